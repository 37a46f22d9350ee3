package com.mathworks.supportsoftwarematlabmanagement.api;

import com.mathworks.supportsoftwareinstaller.addons.SupportSoftwareInstallerObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the host's uninstaller API: keeps its observers and tells them what was uninstalled. */
public final class UninstallAPI {
    private static final List<SupportSoftwareInstallerObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    public static void addAddOnObserver(SupportSoftwareInstallerObserver observer) {
        OBSERVERS.add(observer);
    }

    /** Called by the uninstaller's side once it has uninstalled these base codes. */
    public static void notifyUninstalled(String[] baseCodes) {
        for (SupportSoftwareInstallerObserver observer : OBSERVERS) {
            observer.uninstalled(baseCodes);
        }
    }
}
