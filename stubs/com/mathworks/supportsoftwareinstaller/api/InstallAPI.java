package com.mathworks.supportsoftwareinstaller.api;

import com.mathworks.supportsoftwareinstaller.addons.SupportSoftwareInstallerObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the host installer's API: keeps its observers and tells them what was installed. */
public final class InstallAPI {
    private static final List<SupportSoftwareInstallerObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    public static void addAddOnObserver(SupportSoftwareInstallerObserver observer) {
        OBSERVERS.add(observer);
    }

    /** Called by the installer's side once it has installed these base codes. */
    public static void notifyInstalled(String[] baseCodes) {
        for (SupportSoftwareInstallerObserver observer : OBSERVERS) {
            observer.installed(baseCodes);
        }
    }
}
