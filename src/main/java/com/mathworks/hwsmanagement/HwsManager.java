/*
 * Serves support-package add-ons to the add-ons framework. Install and download requests bootstrap
 * the installer in MATLAB, build its client URL, and open that URL modally in the add-ons explorer
 * or send it to the side panel. The instance registers with the install and uninstall APIs, so
 * their installed and uninstalled callbacks can diff a cache of known add-ons against a fresh
 * query and notify observers of what appeared or vanished. getInstalled fills that cache; in
 * MATLAB Online it reads the list preloaded by SpkgInMatlabOnlineUtils instead of querying.
 * Updates either launch the installer for one package or open a MATLAB check-for-updates dialog.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.addons.AddonsLauncher;
import com.mathworks.addons_common.AddonManager;
import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.OpenUrlMessage;
import com.mathworks.addons_common.UpdateMetadata;
import com.mathworks.addons_common.UpdateType;
import com.mathworks.addons_common.matlabonline.Communicator;
import com.mathworks.addons_common.notificationframework.AddOnInstallationObserver;
import com.mathworks.addons_common.util.AddonManagerUtils;
import com.mathworks.addons_common.util.MatlabPlatformUtil;
import com.mathworks.matlabserver.connector.api.Connector;
import com.mathworks.mvm.MVM;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.MvmExecutionException;
import com.mathworks.supportsoftwareclient.SupportSoftwareClient;
import com.mathworks.supportsoftwareinstaller.addons.SupportSoftwareInstallerObserver;
import com.mathworks.supportsoftwareinstaller.api.InstallAPI;
import com.mathworks.supportsoftwareinstaller.context.SSIContextKeys;
import com.mathworks.supportsoftwareinstaller.utilities.SSIWorkFlowType;
import com.mathworks.supportsoftwarematlabmanagement.api.UninstallAPI;
import com.mathworks.supportsoftwarematlabmanagement.utilities.SsiUtils;
import com.mathworks.util.Log;
import com.mathworks.util.ThreadUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HwsManager implements AddonManager, SupportSoftwareInstallerObserver {
    static final String LAUNCH_CHECK_FOR_HARDWARE_SUPPORT_PACKAGE_UPDATES = "matlabshared.supportpkg.internal.toolstrip.launchCheckForHspUpdates";
    static final String LAUNCH_CHECK_FOR_FEATURE_UPDATES =  "matlabshared.supportpkg.internal.toolstrip.launchCheckForAddOnFeatureUpdates";
    /**
     * Post-message channel tag used when the installer chosen for the codes and workflow is the
     * Java one; CPP_CHANNEL is used otherwise, and always for the side panel.
     */
    public static final String JAVA_CHANNEL = "__ssipmc__";
    public static final String CPP_CHANNEL = "__picpmc__";
    public static final String MODAL = "modal";

    static final String ADDON_TYPE_SERVICED_SUPPORT_PACKAGE = "support_package";

    /**
     * Sets compare entries by installation identifier only (see CachedAddOn), so adding the same
     * base code, version and install time twice keeps one entry. Copy-on-write collections allow
     * iteration while another call mutates them.
     */
    private Set<CachedAddOn> cachedAddOns = new CopyOnWriteArraySet<CachedAddOn>();
    private List<AddOnInstallationObserver> addOnInstallationObservers = new CopyOnWriteArrayList<AddOnInstallationObserver>();
    private static String UPDATE_ENTRY_POINT = "manager_update";
    /**
     * One daemon thread shared by all instances, so download requests run one after another and
     * never on the caller's thread.
     */
    private final static ExecutorService executorService = ThreadUtils.newSingleDaemonThreadExecutor(
            "DownloadSupportPackageFromAddOnExplorer");


    /**
     * Registering with both APIs is what lets installed and uninstalled run as observer callbacks;
     * each new instance registers again.
     */
    public HwsManager() {
        InstallAPI.addAddOnObserver(this);
        UninstallAPI.addAddOnObserver(this);
    }

    @Override
    public boolean install(@NotNull final String[] baseCodes, @NotNull final String installerOpenMode, @Nullable final String entryPoint) {
        // Enforces the single-identifier rule before the installer is bootstrapped.
        AddonManagerUtils.confirmThereIsOnlyOneAddonIdentifierIn(baseCodes);
        try {
            bootstrapAndLaunchSSI(baseCodes, SSIWorkFlowType.ADDONSINSTALL);
            // True means the URL was handed to the explorer, not that installation finished.
            return true;
        }
        catch (InterruptedException | MalformedURLException | MvmExecutionException | UnsupportedEncodingException e) {
            Log.logException(e);
        }
        return false;
    }

    @Override
    public boolean installFromSidePanel(@NotNull String baseCodeOrHardwareSupportPackageIID, @NotNull String productNameOrHSPName, @NotNull String entryPoint) throws IOException {
        try {
            String modeCommand = getSSIClientUrlToInstallFromAddOnsSidePanel(new String[]{baseCodeOrHardwareSupportPackageIID});
            // The side panel receives a map shaped like {type: openInstaller, body: {url:
            // <installer URL>}}.
            Map<String, String> body = new HashMap<String, String>();
            body.put("url", modeCommand);
            Map<String, Object> modeCommandMsg = new HashMap<String, Object>();
            modeCommandMsg.put("type", "openInstaller");
            modeCommandMsg.put("body", body);
            Communicator.sendMessageToSidePanel(modeCommandMsg);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void download(@NotNull final String[] baseCodes, @NotNull String entryPoint) {
        AddonManagerUtils.confirmThereIsOnlyOneAddonIdentifierIn(baseCodes);
        // Runs on the shared daemon thread so the caller returns at once; errors can only be
        // logged, since no caller waits on the result.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    bootstrapAndLaunchSSI(baseCodes, SSIWorkFlowType.ADDONSDOWNLOAD);
                } catch (InterruptedException | MalformedURLException | MvmExecutionException | UnsupportedEncodingException e) {
                    Log.logException(e);
                }
            }
        });
    }

    public static boolean getMWJAVASSIEnvVarValue() {
        // True only when MW_JAVA_SSI is set to exactly "1"; unset, empty or any other value gives
        // false.
        return System.getenv().containsKey("MW_JAVA_SSI") &&  "1".equals(System.getenv("MW_JAVA_SSI"));
    }

    /**
     * Returns an empty string after logging if bootstrapping, URL building or the connector lookup
     * throws.
     */
    public static String getSSIClientUrlToInstallFromAddOnsSidePanel(final String[] baseCodes) {
        try {
            String modeCommand = bootstrapAndGetSSIClientUrl(baseCodes, SSIWorkFlowType.ADDONSINSTALL);
            modeCommand += "&entryPoint=AO_SIDEPANEL";
            modeCommand += "&postMsgChannelTag=" + CPP_CHANNEL;
            // Only spaces are percent-encoded, e.g. "a b" becomes "a%20b"; other characters pass
            // through unchanged.
            modeCommand = modeCommand.replaceAll(" ", "%20");
            return Connector.getUrl(modeCommand);
        } catch (Exception e) {
            Log.logException(e);
            return "";
        }

    }

    private static String bootstrapAndGetSSIClientUrl(String[] baseCodes, SSIWorkFlowType workflow)
            throws MvmExecutionException, InterruptedException, MalformedURLException, UnsupportedEncodingException {
        // Bootstraps the installer in MATLAB before the URL is built from the installer root and
        // installation folder; the empty string, context name and two numbers are passed as they
        // stand.
        SupportSoftwareClient.bootstrapSsiInMatlab();
        return SsiUtils.getSsiClientUrl(workflow,
                baseCodes,
                SsiUtils.getRoot(),
                SsiUtils.getInstallationFolder(),
                "",
                SSIContextKeys.SSI_IN_MATLAB.name(),
                550,
                470
        );
    }

    private void bootstrapAndLaunchSSI(String[] baseCodes, SSIWorkFlowType workFlow)
            throws MvmExecutionException, InterruptedException, MalformedURLException, UnsupportedEncodingException {
        String modeCommand = bootstrapAndGetSSIClientUrl(baseCodes, workFlow);
        // The channel depends on both the codes and the workflow, so the same code can be tagged
        // differently for install and download.
        String channelTag = SsiUtils.getIsJAVASSIForBaseCodesAndWorkflow(baseCodes, workFlow) ? JAVA_CHANNEL : CPP_CHANNEL;
        OpenUrlMessage url = OpenUrlMessage.getBuilder(modeCommand).postMessageTag(channelTag).context(MODAL).createMessage();
        AddonsLauncher.openUrlInExplorer(url);
    }


    @Override
    public boolean uninstall(String[] baseCodes) {
        return true;
    }

    @Override
    @NotNull
    public InstalledAddon[] getInstalled() {
        InstalledAddon[] installedAddons;
        // In MATLAB Online the result reflects the last call to
        // SpkgInMatlabOnlineUtils.cacheSupportPackages, not a fresh query.
        if (MatlabPlatformUtil.isMatlabOnline()) {
               installedAddons = SpkgInMatlabOnlineUtils.installedSupportPackages;
       } else
            installedAddons = SupportPackageUtils.getInstalledAddons(getAddonTypeServiced());
        // Only adds to the cache; entries for packages no longer installed stay until installed or
        // uninstalled diffs them out.
        cachedAddOns.addAll(generateCachedAddOns(installedAddons));
        return installedAddons;
    }

    @Override
    @NotNull
    public String getAddonTypeServiced() {
        return ADDON_TYPE_SERVICED_SUPPORT_PACKAGE;
    }

    @Override
    public void addAddOnInstallationObserver(@NotNull AddOnInstallationObserver observer) {
        addOnInstallationObservers.add(observer);
    }

    @Override
    public void installUpdateInAddOnManager(@NotNull String basecode) throws Exception {
    }
    @Override
    public void installed(String[] basecodes) {
        // Diffs in both directions, because an install can replace a package: cache {A|1|t1}
        // against now {A|2|t2} sends an uninstall notice for the old entry and an install notice
        // for the new one.
        Set<CachedAddOn> nowInstalledCachedAddons = generateCachedAddOns(SupportPackageUtils.getInstalledAddons(getAddonTypeServiced()));

        Set<CachedAddOn> removedAddOns = new HashSet<CachedAddOn>(cachedAddOns);
        removedAddOns.removeAll(nowInstalledCachedAddons);
        for (CachedAddOn addOn : removedAddOns) {
            for (AddOnInstallationObserver observer : addOnInstallationObservers) {
                observer.notifyUninstalled(addOn.getInstalledAddon());
            }
        }
        Set<CachedAddOn> newAddOns = new HashSet<CachedAddOn>(nowInstalledCachedAddons);
        newAddOns.removeAll(cachedAddOns);
        for (CachedAddOn addOn : newAddOns) {
            for (AddOnInstallationObserver observer : addOnInstallationObservers) {
                observer.notifyInstalled(addOn.getInstalledAddon());
            }
        }
        // The cache changes only after all notices are sent, so both diffs are taken against the
        // same old cache.
        cachedAddOns.addAll(newAddOns);
        cachedAddOns.removeAll(removedAddOns);
    }

    @Override
    public void updateInAddOnManager(@NotNull UpdateMetadata[] updateMetadata) {
        try {
            // One item opens the installer for that identifier; several items open one dialog
            // whose kind comes from the first item only. An empty array throws when indexed and is
            // logged.
            if (updateMetadata.length == 1) {
                launchUpdateInstaller(updateMetadata[0].getIdentifier());
            }
            else {
                String updateType = getUpdateType(updateMetadata);
                launchCheckForUpdatesDialog(updateType);
            }
        } catch (Exception e) {
            Log.logException(e);
        }

    }

    private static String getUpdateType(@NotNull UpdateMetadata[] updateMetadata) {
        return updateMetadata[0].getUpdateType();
    }

    private static void launchUpdateInstaller(@NotNull String baseCode) throws Exception {
        // Reuses the package-install workflow, tagged with the manager_update entry point.
        SsiUtils.launchSsiInManager(new String[]{baseCode}, SSIWorkFlowType.MLPKGINSTALL, UPDATE_ENTRY_POINT);
    }

    private static void launchCheckForUpdatesDialog(@NotNull String updateType) {
        MVM mvm = MvmContext.get();
        // Case-insensitive match on the hardware-support type; any other value, including unknown
        // ones, opens the feature-updates dialog.
        if (updateType.equalsIgnoreCase(UpdateType.HARDWARE_SUPPORT.toString()))
            mvm.eval(LAUNCH_CHECK_FOR_HARDWARE_SUPPORT_PACKAGE_UPDATES);
        else
            mvm.eval(LAUNCH_CHECK_FOR_FEATURE_UPDATES);
    }

    @Override
    public void uninstalled(String[] baseCodes) {
        // Only looks for removals: packages that newly appear here are neither announced nor
        // cached.
        InstalledAddon[] nowInstalledAddOns = SupportPackageUtils.getInstalledAddons(getAddonTypeServiced());

        Set<CachedAddOn> removedAddOns = new HashSet<CachedAddOn>(cachedAddOns);
        removedAddOns.removeAll(generateCachedAddOns(nowInstalledAddOns));
        for (CachedAddOn addOn : removedAddOns) {
            for (AddOnInstallationObserver observer : addOnInstallationObservers) {
                observer.notifyUninstalled(addOn.getInstalledAddon());
            }
        }
        cachedAddOns.removeAll(removedAddOns);
    }

    /**
     * Identifiers that occur more than once collapse to a single entry in the returned set.
     */
    private static Set<CachedAddOn> generateCachedAddOns(InstalledAddon[] installedAddons) {
        Set<CachedAddOn> addOnSet = new HashSet<CachedAddOn>();
        for (InstalledAddon installedAddon : installedAddons) {
            addOnSet.add(new CachedAddOn(installedAddon));
        }
        return addOnSet;
    }

    /**
     * Set key for an installed add-on. Equality and hash use only the installation identifier
     * (base code, version, install time), so the same package reinstalled at another time counts
     * as a different add-on.
     */
    private static class CachedAddOn {
        private final String installationIdentifier;
        private InstalledAddon installedAddon;

        CachedAddOn(InstalledAddon addOn) {
            this.installationIdentifier = addOn.getInstallationIdentifier();
            this.installedAddon = addOn;
        }

        String getInstallationIdentifier() {
            return installationIdentifier;
        }

        InstalledAddon getInstalledAddon() {
            return installedAddon;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (other == null || getClass() != other.getClass())
                return false;

            CachedAddOn that = (CachedAddOn) other;

            return installationIdentifier.equals(that.installationIdentifier);
        }

        @Override
        public int hashCode() {
            return installationIdentifier.hashCode();
        }
    }
}
