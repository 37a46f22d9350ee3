package com.mathworks.supportsoftwarematlabmanagement.utilities;

import com.mathworks.jmi.Matlab;
import com.mathworks.supportsoftwareinstaller.utilities.SSIWorkFlowType;

import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stand-in for the host installer's helpers. Settings (system properties): host.supportPackageRoot,
 * the installation folder; host.javaSsi, true selects the Java installer.
 */
public final class SsiUtils {
    /** The last launch in the manager, for tests to read. */
    public static volatile String lastLaunch;

    public static String getSsiClientUrl(SSIWorkFlowType workflow, String[] baseCodes, String root,
            String installFolder, String text, String context, int width, int height) {
        return "ssi/index.html?workflow=" + workflow + "&baseCodes=" + String.join(",", baseCodes)
                + "&root=" + root + "&installFolder=" + installFolder + "&text=" + text
                + "&context=" + context + "&width=" + width + "&height=" + height;
    }

    public static String getRoot() {
        return Matlab.matlabRoot();
    }

    public static String getInstallationFolder() {
        return System.getProperty("host.supportPackageRoot",
                Paths.get(System.getProperty("java.io.tmpdir"), "host", "SupportPackages").toString());
    }

    public static boolean getIsJAVASSIForBaseCodesAndWorkflow(String[] baseCodes, SSIWorkFlowType workflow) {
        return Boolean.getBoolean("host.javaSsi");
    }

    /** The installer window: prints what it would open. */
    public static void launchSsiInManager(String[] baseCodes, SSIWorkFlowType workflow, String entryPoint) {
        lastLaunch = workflow + " " + Arrays.toString(baseCodes) + " from " + entryPoint;
        System.out.println("Installer opens " + lastLaunch);
    }
}
