/*
 * Preloads the installed support packages for MATLAB Online so HwsManager.getInstalled can return
 * them without querying MATLAB.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.matlabserver.connector.api.ConnectorLifecycle;
import com.mathworks.util.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class SpkgInMatlabOnlineUtils {

    /**
     * Holds null until the background fetch has run cacheSupportPackages.
     */
    static InstalledAddon[] installedSupportPackages;

    static void cacheSupportPackages() {
        installedSupportPackages = SupportPackageUtils.getInstalledAddons(HwsManager.ADDON_TYPE_SERVICED_SUPPORT_PACKAGE);
    }

    /**
     * Runs when the connector worker starts. The fetch uses a new daemon thread, and shutdown lets
     * that thread end after its single task instead of blocking here. The thread stays alive five
     * seconds after caching.
     */
    @ConnectorLifecycle(ConnectorLifecycle.Phase.WORKER_STARTING)
    public static void fetchInstalledProductsAsynchronously() {
        ExecutorService executor = ThreadUtils.newSingleDaemonThreadExecutor("Fetch installed support packages");
        executor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                SpkgInMatlabOnlineUtils.cacheSupportPackages();
                Thread.sleep(5000);
                return null;
            }
        });
        executor.shutdown();
    }


}
