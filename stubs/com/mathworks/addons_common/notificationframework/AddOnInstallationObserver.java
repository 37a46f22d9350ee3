package com.mathworks.addons_common.notificationframework;

import com.mathworks.addons_common.InstalledAddon;

/** Stand-in for the host's interface that hears of add-ons installed or uninstalled. */
public interface AddOnInstallationObserver {
    void notifyInstalled(InstalledAddon addon);

    void notifyUninstalled(InstalledAddon addon);
}
