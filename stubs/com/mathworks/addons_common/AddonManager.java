package com.mathworks.addons_common;

import com.mathworks.addons_common.notificationframework.AddOnInstallationObserver;

import java.io.IOException;

/** Stand-in for the host's add-on manager interface, which the host calls for one type of add-on. */
public interface AddonManager {
    boolean install(String[] baseCodes, String installerOpenMode, String entryPoint);

    boolean installFromSidePanel(String identifier, String name, String entryPoint) throws IOException;

    void download(String[] baseCodes, String entryPoint);

    boolean uninstall(String[] baseCodes);

    InstalledAddon[] getInstalled();

    String getAddonTypeServiced();

    void addAddOnInstallationObserver(AddOnInstallationObserver observer);

    void installUpdateInAddOnManager(String baseCode) throws Exception;

    void updateInAddOnManager(UpdateMetadata[] updateMetadata);
}
