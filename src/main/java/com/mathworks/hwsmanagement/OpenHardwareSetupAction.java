/*
 * Extra action for an installed support package that has hardware setup. Its label comes from a
 * resource bundle, and performing it runs a MATLAB function on the package's base code and blocks
 * until that call ends.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.addons_common.AdditionalAction;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.mvm.exec.FutureFevalResult;
import com.mathworks.mvm.exec.MatlabExecutor;
import com.mathworks.mvm.exec.MatlabFevalRequest;
import com.mathworks.mvm.exec.MvmExecutionException;

import java.util.ResourceBundle;

public class OpenHardwareSetupAction implements AdditionalAction {
    private final String baseCode;
    private static final String OPEN_HW_SETUP_COMMAND = "matlabshared.supportpkg.internal.ssi.openHwSetupForBaseCodes";

    public OpenHardwareSetupAction(String baseCode) {
        this.baseCode = baseCode;
    }

    @Override
    public String getName() {
        ResourceBundle bundle = ResourceBundle
                .getBundle("com.mathworks.hwsmanagement.resources.RES_AddOns_SupportPackage");
        return bundle.getString("SetupButton.Label");
    }

    @Override
    public void perform() {
        MatlabExecutor executor = MvmContext.get().getExecutor();
        // The function gets one argument, a one-element string array, and is asked for zero
        // outputs.
        Object[] args = new Object[] { new String[] { baseCode } };
        FutureFevalResult result = executor.submit(new MatlabFevalRequest(OPEN_HW_SETUP_COMMAND, 0, args));
        try {
            // Interruption or a MATLAB error is printed to standard error, and the action then
            // returns normally.
            result.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (MvmExecutionException e) {
            e.printStackTrace();
        }
    }
}
