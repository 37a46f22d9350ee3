/*
 * Queries MATLAB for installed support packages and converts the visible ones into InstalledAddon
 * objects. When called on the Swing event dispatch thread, the query runs on a separate daemon
 * thread while the caller still waits for its result. Every exception in the query becomes an
 * empty array.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.util.Log;
import com.mathworks.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import javax.swing.SwingUtilities;

final class SupportPackageUtils {

    private SupportPackageUtils() {
    }

    /**
     * Hidden packages are skipped, and a package whose conversion throws is logged and left out.
     * Three packages with one hidden and one failing yield a one-element array.
     */
    public static InstalledAddon[] getInstalledAddons(String addOnType) {
        InstalledSupportPackage[] installedSupportPackages = getInstalledSupportPackages();
        if (installedSupportPackages == null || installedSupportPackages.length == 0)
            return new InstalledAddon[0];
        List<InstalledAddon> addOns = new ArrayList<InstalledAddon>();
        for (int i = 0; i < installedSupportPackages.length; i++) {
            if(installedSupportPackages[i].getIsVisible()) {
                try {
                    addOns.add(installedSupportPackages[i].toInstalledAddon(addOnType));
                } catch(Exception e) {
                    Log.log("Failed to create installedAddon object for support package with baseCode: " + installedSupportPackages[i].getBaseCode());
                    Log.logException(e);
                }
            }
        }
        return addOns.toArray(new InstalledAddon[addOns.size()]);

    }

    /**
     * Interruption yields an empty array without logging; any other exception is logged and also
     * yields an empty array.
     */
    static InstalledSupportPackage[] getInstalledSupportPackages() {
        Callable<InstalledSupportPackage[]> task = new GetInstalledSupportPackagesTask();

        try {
            if (SwingUtilities.isEventDispatchThread()) {
                return runOnNonEdt(task);
            }
            else {
                return task.call();
            }
        }
        catch (InterruptedException e) {
            return new InstalledSupportPackage[0];
        } catch (Exception e) {
            Log.logException(e);
            return new InstalledSupportPackage[0];
        }
    }

    /**
     * Each call creates a new single-thread executor, waits on it and shuts it down.
     */
    static InstalledSupportPackage[] runOnNonEdt(
            Callable<InstalledSupportPackage[]> task) {
        ExecutorService executor = ThreadUtils.newSingleDaemonThreadExecutor("InstalledHardwareSupportPackages");
        try {
            // Runs the task on a new daemon thread and waits for its result.
            return executor.submit(task)
                    .get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can see it; the method then
            // returns an empty array.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Log.logException(e);
        } finally {
            // Shut down on every path so the thread created for this call does not linger.
            executor.shutdown();
        }

        return new InstalledSupportPackage[0];
    }
}
