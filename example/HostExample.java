import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.UpdateMetadata;
import com.mathworks.addons_common.notificationframework.AddOnInstallationObserver;
import com.mathworks.hwsmanagement.HwsManager;
import com.mathworks.hwsmanagement.InstalledSupportPackage;
import com.mathworks.hwsmanagement.SpkgInMatlabOnlineUtils;
import com.mathworks.mvm.MVM;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.supportsoftwareinstaller.api.InstallAPI;
import com.mathworks.supportsoftwarematlabmanagement.api.UninstallAPI;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays the host's add-on manager: defines the host's engine functions, loads one HwsManager and
 * runs the commands read from standard input, one a line.
 */
public final class HostExample {
    private static final String USAGE = "usage: list | install CODE... | download CODE... | sidepanel CODE NAME"
            + " | uninstall CODE | update CODE:TYPE... | add CODE VERSION NAME [hidden] [setup] | remove CODE"
            + " | setup CODE | examples CODE | online";
    /**
     * Fake installed packages keyed by base code. A second add with the same code replaces the
     * first entry, and the query function returns the values in no set order.
     */
    private static final Map<String, InstalledSupportPackage> packages = new ConcurrentHashMap<>();

    public static void main(String[] arguments) {
        MVM mvm = MvmContext.get();
        // Every engine function is defined before the manager exists, so any call the manager
        // makes through the engine reaches these lambdas.
        mvm.define("matlab.supportpackagemanagement.internal.getInstalledSupportPackagesInfo",
                args -> packages.values().toArray(new InstalledSupportPackage[0]));
        // The setup action passes its base codes as one String[] argument, so for code A this
        // prints [[A]].
        mvm.define("matlabshared.supportpkg.internal.ssi.openHwSetupForBaseCodes",
                args -> print("Hardware setup opens for " + Arrays.deepToString(args)));
        mvm.define("matlabshared.supportpkg.internal.toolstrip.launchCheckForHspUpdates",
                args -> print("Check for hardware support package updates opens"));
        mvm.define("matlabshared.supportpkg.internal.toolstrip.launchCheckForAddOnFeatureUpdates",
                args -> print("Check for feature updates opens"));

        HwsManager manager = new HwsManager();
        manager.addAddOnInstallationObserver(new AddOnInstallationObserver() {
            @Override
            public void notifyInstalled(InstalledAddon addon) {
                print("installed: " + addon.getInstallationIdentifier());
            }

            @Override
            public void notifyUninstalled(InstalledAddon addon) {
                print("uninstalled: " + addon.getInstallationIdentifier());
            }
        });
        print("MW_JAVA_SSI set: " + HwsManager.getMWJAVASSIEnvVarValue());

        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            // An empty line splits to one empty word, which no branch matches, so it prints the
            // usage.
            String[] words = input.nextLine().trim().split("\\s+");
            try {
                run(manager, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (Exception e) {
                print("error: " + e);
            }
        }
    }

    /**
     * Each branch checks its own argument count. A known command with too few words, such as
     * sidepanel A, drops to the usage text.
     */
    private static void run(HwsManager manager, String command, String[] args) throws Exception {
        if (command.equals("list")) {
            for (InstalledAddon addon : manager.getInstalled()) {
                print(addon.getInstallationIdentifier() + " | " + addon.getName() + " | " + addon.getVersion()
                        + " | " + addon.getType() + " | uninstall: " + addon.canUninstall() + " | action: "
                        + (addon.getAdditionalAction() == null ? "none" : addon.getAdditionalAction().getName())
                        + " | documentation: " + (addon.getDocumentationProvider() != null));
            }
        } else if (command.equals("install") && args.length > 0) {
            print("install returned " + manager.install(args, HwsManager.MODAL, "example"));
        } else if (command.equals("download") && args.length > 0) {
            manager.download(args, "example");
        } else if (command.equals("sidepanel") && args.length > 1) {
            // NAME is a single word because the line was split on whitespace, and any words after
            // it are ignored.
            print("installFromSidePanel returned " + manager.installFromSidePanel(args[0], args[1], "example"));
        } else if (command.equals("uninstall") && args.length > 0) {
            print("uninstall returned " + manager.uninstall(args));
        } else if (command.equals("update") && args.length > 0) {
            UpdateMetadata[] updates = new UpdateMetadata[args.length];
            for (int i = 0; i < args.length; i++) {
                // The limit of 2 splits only at the first colon: A:hardware_support gives A and
                // hardware_support, A:x:y gives A and x:y, and a word with no colon gets an empty
                // type.
                String[] pair = args[i].split(":", 2);
                updates[i] = new UpdateMetadata(pair[0], pair.length > 1 ? pair[1] : "");
            }
            manager.updateInAddOnManager(updates);
        } else if (command.equals("add") && args.length > 2) {
            // Flags are the words after NAME. With exactly three arguments, subList(3, 3) is
            // empty, so the package is visible and has no setup.
            List<String> flags = Arrays.asList(args).subList(3, args.length);
            packages.put(args[0], InstalledSupportPackage.getBuilder().baseCode(args[0]).version(args[1])
                    .fullName(args[2]).installedDate(new Date())
                    .isVisible(!flags.contains("hidden"))
                    .hasHwSetup(flags.contains("setup")).createInstalledSupportPackage());
            // The map changes before the notification, so the manager's re-query already sees the
            // new package.
            InstallAPI.notifyInstalled(new String[]{args[0]});
        } else if (command.equals("remove") && args.length > 0) {
            packages.remove(args[0]);
            UninstallAPI.notifyUninstalled(new String[]{args[0]});
        } else if (command.equals("setup") && args.length > 0) {
            find(manager, args[0]).getAdditionalAction().perform();
        } else if (command.equals("examples") && args.length > 0) {
            find(manager, args[0]).getDocumentationProvider().callback();
        } else if (command.equals("online")) {
            // The property is never cleared here, so after this command the platform check reports
            // online for the rest of the run.
            System.setProperty("host.online", "true");
            SpkgInMatlabOnlineUtils.fetchInstalledProductsAsynchronously();
        } else {
            print(USAGE);
        }
    }

    /**
     * Searches a fresh listing, so a package added as hidden, like any unlisted code, ends in the
     * exception.
     */
    private static InstalledAddon find(HwsManager manager, String baseCode) {
        for (InstalledAddon addon : manager.getInstalled()) {
            if (addon.getIdentifier().equals(baseCode)) {
                return addon;
            }
        }
        throw new IllegalArgumentException("No listed add-on " + baseCode);
    }

    /**
     * Returns Object, always null, so the define lambdas can return this call directly.
     */
    private static Object print(String line) {
        System.out.println(line);
        return null;
    }
}
