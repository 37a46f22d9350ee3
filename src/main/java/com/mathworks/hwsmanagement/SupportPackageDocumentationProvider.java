/*
 * Documentation callback for a support package that has examples. It opens the examples for its
 * one base code under the given installation root, and logs instead of throwing on failure.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.addons_common.DocumentationProvider;
import com.mathworks.supportsoftwarematlabmanagement.api.MatlabRefreshApi;
import com.mathworks.util.Log;

public final class SupportPackageDocumentationProvider implements DocumentationProvider {
    private final String baseCode;
    private final String supportPackageRoot;

    SupportPackageDocumentationProvider(String baseCode, String supportPackageRoot) {
        this.baseCode = baseCode;
        this.supportPackageRoot = supportPackageRoot;
    }

    @Override
    public void callback() {
        try {
           MatlabRefreshApi.openExamplesForBaseCodes(new String[]{baseCode}, supportPackageRoot);
        } catch (Exception e) {
           Log.logException(e);
        }
    }
}
