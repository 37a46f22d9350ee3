/*
 * Exercises HwsManager against the stub host. setUp answers the installed-package query with
 * whatever the packages field holds at that moment and records the thread each query runs on. It
 * also points the support package root at a fresh temporary folder and registers an observer that
 * logs events into heard. Each test swaps packages between calls and checks the listing, the
 * message a stub captured or the events heard. tearDown clears the properties and the static
 * online cache so that settings do not leak into the next test.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.addons.AddonsLauncher;
import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.OpenUrlMessage;
import com.mathworks.addons_common.UpdateMetadata;
import com.mathworks.addons_common.matlabonline.Communicator;
import com.mathworks.addons_common.notificationframework.AddOnInstallationObserver;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.supportsoftwareinstaller.api.InstallAPI;
import com.mathworks.supportsoftwarematlabmanagement.api.UninstallAPI;
import com.mathworks.supportsoftwarematlabmanagement.utilities.SsiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class HwsManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Volatile because the query function reads it on the thread HwsManager queries from, which
     * the last test shows is not the event thread.
     */
    private volatile InstalledSupportPackage[] packages = new InstalledSupportPackage[0];
    private final List<String> heard = new ArrayList<>();
    /**
     * Copy-on-write because the query function appends from that other thread while the test reads
     * the list.
     */
    private final List<Boolean> queriedOnEventThread = new CopyOnWriteArrayList<>();
    private HwsManager manager;

    @Before
    public void setUp() {
        MvmContext.get().define(GetInstalledSupportPackagesTask.GET_INSTALLED_SUPPORT_PACKAGES_INFO_COMMAND, args -> {
            queriedOnEventThread.add(SwingUtilities.isEventDispatchThread());
            return packages;
        });
        System.setProperty("host.supportPackageRoot", folder.getRoot().getPath());
        // The stub keeps the last message in a static field, so it is reset here to keep an
        // earlier test's launch out of view.
        AddonsLauncher.lastOpened = null;
        manager = new HwsManager();
        manager.addAddOnInstallationObserver(new AddOnInstallationObserver() {
            @Override
            public void notifyInstalled(InstalledAddon addon) {
                heard.add("installed " + addon.getInstallationIdentifier());
            }

            @Override
            public void notifyUninstalled(InstalledAddon addon) {
                heard.add("uninstalled " + addon.getInstallationIdentifier());
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("host.online");
        System.clearProperty("host.javaSsi");
        System.clearProperty("host.supportPackageRoot");
        SpkgInMatlabOnlineUtils.installedSupportPackages = null;
    }

    /**
     * The fixed date of 1000 ms makes each installation identifier end in |1000, for example
     * A|1.0|1000.
     */
    private static InstalledSupportPackage spkg(String code, String version, boolean visible, boolean setup) {
        return InstalledSupportPackage.getBuilder().baseCode(code).version(version).fullName(code + " package")
                .installedDate(new Date(1000)).isVisible(visible).hasHwSetup(setup).createInstalledSupportPackage();
    }

    @Test
    public void desktopListingShowsVisiblePackagesWithTheirExtras() {
        assertTrue(new File(folder.getRoot(), "A/examples").mkdirs());
        packages = new InstalledSupportPackage[]{spkg("A", "1.0", true, true), spkg("B", "2.0", true, false),
                spkg("H", "1.0", false, true)};
        InstalledAddon[] addons = manager.getInstalled();
        // H is hidden, so only A and B are listed, in the order the query returned them.
        assertEquals(2, addons.length);
        InstalledAddon a = addons[0];
        InstalledAddon b = addons[1];
        assertEquals("support_package", a.getType());
        assertEquals("A|1.0|1000", a.getInstallationIdentifier());
        assertTrue(a.canUninstall() && b.canUninstall());
        // A has hardware setup and an examples folder, while B has neither, and only A gets an
        // action and a documentation provider.
        assertTrue(a.getAdditionalAction() instanceof OpenHardwareSetupAction);
        assertNull(b.getAdditionalAction());
        assertNotNull(a.getDocumentationProvider());
        assertNull(b.getDocumentationProvider());
    }

    @Test
    public void onlineListingReturnsTheCachedPackagesWithoutUninstallOrSetup() throws Exception {
        System.setProperty("host.online", "true");
        packages = new InstalledSupportPackage[]{spkg("A", "1.0", true, true)};
        SpkgInMatlabOnlineUtils.fetchInstalledProductsAsynchronously();
        // Polls up to 100 times 50 ms, which is five seconds, for the asynchronous fetch to fill
        // the cache.
        for (int i = 0; i < 100 && SpkgInMatlabOnlineUtils.installedSupportPackages == null; i++) {
            Thread.sleep(50);
        }
        // Emptying the query's answer shows that the listing comes from the cache rather than from
        // a new query.
        packages = new InstalledSupportPackage[0];
        InstalledAddon[] addons = manager.getInstalled();
        assertEquals(1, addons.length);
        assertFalse(addons[0].canUninstall());
        assertNull(addons[0].getAdditionalAction());
    }

    @Test
    public void installOpensTheInstallerForExactlyOneCode() {
        assertTrue(manager.install(new String[]{"A"}, HwsManager.MODAL, "test"));
        OpenUrlMessage message = AddonsLauncher.lastOpened;
        // The trailing & checks that A is the whole baseCodes value and not a prefix.
        assertTrue(message.getUrl().contains("workflow=ADDONSINSTALL&baseCodes=A&"));
        assertEquals(HwsManager.MODAL, message.getContext());
        assertEquals(HwsManager.CPP_CHANNEL, message.getPostMessageTag());

        // With host.javaSsi set, the same call switches the tag from the C++ channel to the Java
        // one.
        System.setProperty("host.javaSsi", "true");
        manager.install(new String[]{"A"}, HwsManager.MODAL, "test");
        assertEquals(HwsManager.JAVA_CHANNEL, AddonsLauncher.lastOpened.getPostMessageTag());

        AddonsLauncher.lastOpened = null;
        try {
            manager.install(new String[]{"A", "B"}, HwsManager.MODAL, "test");
            fail();
        } catch (IllegalArgumentException expected) {
            // Two codes are refused before anything is opened.
            assertNull(AddonsLauncher.lastOpened);
        }
    }

    @Test
    public void downloadOpensTheDownloadWorkflowLater() throws Exception {
        manager.download(new String[]{"A"}, "test");
        // The message arrives later, so this waits up to five seconds for it.
        for (int i = 0; i < 100 && AddonsLauncher.lastOpened == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(AddonsLauncher.lastOpened.getUrl().contains("workflow=ADDONSDOWNLOAD&baseCodes=A&"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void installFromSidePanelSendsTheEncodedConnectorUrl() throws Exception {
        // Replaces setUp's root with a path holding a space, which must reach the URL encoded as
        // %20.
        System.setProperty("host.supportPackageRoot", "/tmp/with space");
        assertTrue(manager.installFromSidePanel("A", "A package", "test"));
        Map<String, Object> message = Communicator.lastMessage;
        assertEquals("openInstaller", message.get("type"));
        String url = ((Map<String, String>) message.get("body")).get("url");
        assertTrue(url.startsWith("http://localhost:31415/"));
        assertTrue(url.contains("with%20space"));
        assertTrue(url.endsWith("&entryPoint=AO_SIDEPANEL&postMsgChannelTag=" + HwsManager.CPP_CHANNEL));
    }

    @Test
    public void installedCallbackReportsRemovalsThenAdditions() {
        packages = new InstalledSupportPackage[]{spkg("A", "1.0", true, false), spkg("B", "1.0", true, false)};
        // This listing is the baseline that the notification compares the new answer against.
        manager.getInstalled();
        packages = new InstalledSupportPackage[]{spkg("B", "1.0", true, false), spkg("C", "1.0", true, false)};
        InstallAPI.notifyInstalled(new String[]{"C"});
        // Removals come before additions, and B, present both times, is not reported.
        assertEquals(Arrays.asList("uninstalled A|1.0|1000", "installed C|1.0|1000"), heard);

        heard.clear();
        packages = new InstalledSupportPackage[]{spkg("B", "1.0", true, false), spkg("C", "2.0", true, false)};
        InstallAPI.notifyInstalled(new String[]{"C"});
        // The identifier includes the version, so C going from 1.0 to 2.0 is heard as the old
        // identifier removed and the new one installed.
        assertEquals(Arrays.asList("uninstalled C|1.0|1000", "installed C|2.0|1000"), heard);
    }

    @Test
    public void uninstalledCallbackReportsRemovalsOnly() {
        packages = new InstalledSupportPackage[]{spkg("A", "1.0", true, false)};
        manager.getInstalled();
        packages = new InstalledSupportPackage[]{spkg("B", "1.0", true, false)};
        UninstallAPI.notifyUninstalled(new String[]{"A"});
        UninstallAPI.notifyUninstalled(new String[]{"A"});
        // Only A's removal is heard: B's arrival is not reported, and the repeated notification
        // adds nothing.
        assertEquals(Arrays.asList("uninstalled A|1.0|1000"), heard);
    }

    @Test
    public void updateLaunchesTheInstallerForOneEntryAndADialogForSeveral() {
        List<String> evaluated = new ArrayList<>();
        MvmContext.get().define(HwsManager.LAUNCH_CHECK_FOR_HARDWARE_SUPPORT_PACKAGE_UPDATES, args -> evaluated.add("hardware"));
        MvmContext.get().define(HwsManager.LAUNCH_CHECK_FOR_FEATURE_UPDATES, args -> evaluated.add("feature"));

        manager.updateInAddOnManager(new UpdateMetadata[]{new UpdateMetadata("A", "feature")});
        // A single entry goes to the installer through SsiUtils and not to either launch function.
        assertEquals("MLPKGINSTALL [A] from manager_update", SsiUtils.lastLaunch);

        manager.updateInAddOnManager(new UpdateMetadata[]{new UpdateMetadata("A", "hardware_support"),
                new UpdateMetadata("B", "feature")});
        manager.updateInAddOnManager(new UpdateMetadata[]{new UpdateMetadata("A", "feature"),
                new UpdateMetadata("B", "HARDWARE_SUPPORT")});
        manager.updateInAddOnManager(new UpdateMetadata[0]);
        // Across the two two-entry calls and the empty one, exactly the hardware launch and then
        // the feature launch ran.
        assertEquals(Arrays.asList("hardware", "feature"), evaluated);
    }

    @Test
    public void queryRunsOffTheEventThreadAndFailuresListNothing() throws Exception {
        packages = new InstalledSupportPackage[]{spkg("A", "1.0", true, false)};
        InstalledAddon[][] listed = new InstalledAddon[1][];
        SwingUtilities.invokeAndWait(() -> listed[0] = manager.getInstalled());
        assertEquals(1, listed[0].length);
        // getInstalled ran on the event thread, yet its one query did not.
        assertEquals(Arrays.asList(false), queriedOnEventThread);
        // The helper thread must end within 40 times 50 ms, which is two seconds.
        for (int wait = 0; wait < 40 && helperThreadAlive(); wait++)
            Thread.sleep(50);
        assertFalse(helperThreadAlive());

        packages = null;
        assertEquals(0, manager.getInstalled().length);
        MvmContext.get().define(GetInstalledSupportPackagesTask.GET_INSTALLED_SUPPORT_PACKAGES_INFO_COMMAND, args -> {
            throw new IllegalStateException("query failed");
        });
        // A null answer and a query that throws both give an empty listing instead of an
        // exception.
        assertEquals(0, manager.getInstalled().length);
    }

    /**
     * Finds the helper thread by its name among all live threads.
     */
    private static boolean helperThreadAlive() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().equals("InstalledHardwareSupportPackages"));
    }
}
