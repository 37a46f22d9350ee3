/*
 * Immutable record of one installed support package, built through its Builder from the MATLAB
 * query result. toInstalledAddon converts it into the framework's InstalledAddon with an icon, an
 * optional hardware-setup action and an optional examples provider. Its installation identifier
 * joins base code, version and install time. The static overload builds the same string from an
 * InstalledProduct so the two can be matched.
 */
package com.mathworks.hwsmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.util.AddonManagerUtils;
import com.mathworks.addons_common.util.ImageUtils;
import com.mathworks.install.InstalledProduct;
import com.mathworks.jmi.Matlab;
import com.mathworks.matlab.environment.context.Util;
import com.mathworks.supportsoftwarematlabmanagement.api.MatlabRefreshApi;
import com.mathworks.supportsoftwarematlabmanagement.utilities.SsiUtils;
import com.mathworks.util.Log;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class InstalledSupportPackage {
    /**
     * Resolved once under the MATLAB root when the class loads, and passed to ImageUtils along
     * with the base code.
     */
    private final static Path DEFAULT_IMAGE_PATH = Paths.get(
            Matlab.matlabRoot(), "/toolbox/matlab/supportpackagemanagement/images-supportpackage/thumb_addons_mw_white_80x60.png");

    private final String baseCode;
    private final String version;
    private final String fullName;
    private final Date installedDate;
    private final String author;
    private final String displayType;
    private final boolean isMathWorksSupported;
    private final boolean canUninstall;
    private final boolean isVisible;
    private final boolean hasHwSetup;
    /**
     * Unset fields keep these defaults: empty strings, the build time as install date, hidden, and
     * no hardware setup. Author, the support flag and the uninstall flag have no setters, so every
     * package gets their defaults.
     */
    public static class Builder {
        private String baseCode = "";
        private String version = "";
        private String fullName = "";
        private Date installedDate = new Date();
        private String author = "MathWorks";
        private String displayType = "";
        private boolean isMathWorksSupported = true;
        private boolean canUninstall = true;
        private boolean isVisible = false;
        private boolean hasHwSetup = false;
        public Builder() {}

       public Builder baseCode(@NotNull String baseCode) {
            this.baseCode = baseCode;
            return this;
        }

        public Builder version(@NotNull String version) {
            this.version = version;
            return this;
        }

        public Builder fullName(@NotNull String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder installedDate(@NotNull Date installedDate) {
            // Copies the date so later changes to the caller's Date cannot alter the built
            // package.
            this.installedDate = new Date(installedDate.getTime());
            return this;
        }

        @NotNull
        public InstalledSupportPackage createInstalledSupportPackage() {
            return new InstalledSupportPackage(this);
        }
        public Builder isVisible(boolean isVisible) {
            this.isVisible = isVisible;
            return this;
        }
        public Builder hasHwSetup(boolean hasHwSetup) {
            this.hasHwSetup = hasHwSetup;
            return this;
        }

        public Builder displayType(@NotNull String displayType) {
            this.displayType = displayType;
            return this;
        }
    }

    @NotNull
    public static Builder getBuilder() {
        return new Builder();
    }

    private InstalledSupportPackage(@NotNull Builder builder) {
        this.baseCode = builder.baseCode;
        this.fullName = builder.fullName;
        this.version = builder.version;
        this.installedDate = builder.installedDate;
        this.author = builder.author;
        this.displayType = builder.displayType;
        this.isMathWorksSupported = builder.isMathWorksSupported;
        this.canUninstall = builder.canUninstall;
        this.isVisible = builder.isVisible;
        this.hasHwSetup = builder.hasHwSetup;
    }

    InstalledAddon toInstalledAddon(String addOnType) {
        BufferedImage icon = ImageUtils.getImageFor(baseCode, DEFAULT_IMAGE_PATH);
        icon = AddonManagerUtils.scaleImage(icon);
        InstalledAddon.Builder builder = InstalledAddon.getBuilder(addOnType, baseCode, fullName, version, author)
                .installedDate(installedDate)
                .installationIdentifier(generateInstallationIdentifier())
                .displayType(displayType)
                .isMathWorksSupported(isMathWorksSupported)
                .canUninstall(canUninstall)
                .image(icon);
        // All extras share one try, so a failure is logged and the add-on is still returned with
        // what was set before it. For example, if the examples query throws, any setup action
        // stays, no documentation provider is added, and canUninstall remains true even in MATLAB
        // Online.
        try {
            boolean isMatlabOnline = Util.isMATLABOnline();
            // Hardware setup is offered only outside MATLAB Online.
            if(hasHwSetup && !isMatlabOnline)
                builder.additionalAction(new OpenHardwareSetupAction(baseCode));
            String[] baseCodes = {baseCode};
            String root = SsiUtils.getInstallationFolder();
            String[] baseCodesWithExamples = MatlabRefreshApi.getBaseCodesHavingExamples(baseCodes,root);
            // A provider is added only when the examples query returns exactly this one base code.
            if ((baseCodesWithExamples != null) && (baseCodesWithExamples.length == 1) && baseCodesWithExamples[0].equals(baseCode))
               builder.documentationProvider(new SupportPackageDocumentationProvider(baseCode, root));
            // MATLAB Online overrides the uninstall flag set above to false.
            if(isMatlabOnline)
                builder.canUninstall(false);
        } catch (Exception e) {
          Log.logException(e);
        }
        return builder.createInstalledAddon();
    }

    public String getBaseCode() {
        return baseCode;
    }

    @NotNull
    public String getVersion() {
        return version;
    }

    @NotNull
    public Date getInstalledDate() {
        // Returns a copy so callers cannot change the stored date.
        return (Date) installedDate.clone();
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    @NotNull
    public String generateInstallationIdentifier() {
        // For example, base code X, version 1.2 and a date of 1000 ms give "X|1.2|1000".
        return baseCode + '|' + version + '|' + installedDate.getTime();
    }

    /**
     * Same format; here the product's install date already arrives as a long.
     */
    public static String generateInstallationIdentifier(InstalledProduct installedProduct) {
        long installedDate = installedProduct.getInstalledDate();
        return installedProduct.getBaseCode() + '|' + installedProduct.getVersion() + '|' + installedDate;
    }
}
