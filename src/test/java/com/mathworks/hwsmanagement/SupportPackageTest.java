/*
 * Checks the small pieces HwsManager hands out: the setup action's label and engine call, the
 * examples path, identifier agreement between the two package records, and the Java SSI variable's
 * default.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.install.InstalledProduct;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.supportsoftwarematlabmanagement.api.MatlabRefreshApi;

import java.nio.file.Paths;
import java.util.Date;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.*;

public class SupportPackageTest {
    @Test
    public void hardwareSetupActionIsLabelledAndCallsSetupWithTheBaseCode() {
        Object[][] received = new Object[1][];
        MvmContext.get().define("matlabshared.supportpkg.internal.ssi.openHwSetupForBaseCodes", args -> received[0] = args);
        OpenHardwareSetupAction action = new OpenHardwareSetupAction("A");
        assertEquals("Set Up", action.getName());
        action.perform();
        assertEquals(1, received[0].length);
        // The base codes arrive as one String[] argument and are not spread into several
        // arguments.
        assertArrayEquals(new String[]{"A"}, (String[]) received[0][0]);
    }

    @Test
    public void documentationProviderOpensTheExamplesOfItsBaseCode() {
        new SupportPackageDocumentationProvider("A", "/root").callback();
        assertEquals(Paths.get("/root", "A", "examples"), MatlabRefreshApi.lastOpenedExamples);
    }

    @Test
    public void installationIdentifiersAgreeAcrossSources() {
        InstalledSupportPackage spkg = InstalledSupportPackage.getBuilder().baseCode("A").version("1.0")
                .installedDate(new Date(1000)).createInstalledSupportPackage();
        // For the same code, version and date (1000 ms), both ways of making an identifier must
        // give the same string.
        assertEquals(spkg.generateInstallationIdentifier(),
                InstalledSupportPackage.generateInstallationIdentifier(new InstalledProduct("A", "1.0", 1000)));
    }

    @Test
    public void javaSsiVariableIsOffWhereUnset() {
        // Skipped where MW_JAVA_SSI is set in the environment.
        Assume.assumeTrue(System.getenv("MW_JAVA_SSI") == null);
        assertFalse(HwsManager.getMWJAVASSIEnvVarValue());
    }
}
