package com.mathworks.supportsoftwareinstaller.addons;

/** Stand-in for the host installer's interface that hears which base codes were installed or uninstalled. */
public interface SupportSoftwareInstallerObserver {
    void installed(String[] baseCodes);

    void uninstalled(String[] baseCodes);
}
