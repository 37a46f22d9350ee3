/*
 * Fetches the installed support packages by running a fixed MATLAB function with no arguments on
 * an AddonsMatlabWorker. It casts the worker's result to an InstalledSupportPackage array.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.addons_common.util.AddonsMatlabWorker;
import com.mathworks.mvm.exec.MvmExecutionException;

import java.util.concurrent.Callable;

final class GetInstalledSupportPackagesTask implements Callable<InstalledSupportPackage[]> {
    static final String GET_INSTALLED_SUPPORT_PACKAGES_INFO_COMMAND = "matlab.supportpackagemanagement.internal.getInstalledSupportPackagesInfo";
    static final Object[] EMPTY_ARGS = new Object[0];

    public InstalledSupportPackage[] call() throws MvmExecutionException, InterruptedException {
        AddonsMatlabWorker worker = new AddonsMatlabWorker(
                GET_INSTALLED_SUPPORT_PACKAGES_INFO_COMMAND, EMPTY_ARGS);
        worker.start();
        // Blocks until the worker finishes; a result of any other type throws ClassCastException
        // here.
        return (InstalledSupportPackage[]) worker.get();
    }
}
