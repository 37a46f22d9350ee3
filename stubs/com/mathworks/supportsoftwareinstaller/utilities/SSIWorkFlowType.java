package com.mathworks.supportsoftwareinstaller.utilities;

/** Stand-in for the host installer's workflows. */
public enum SSIWorkFlowType {
    ADDONSINSTALL, ADDONSDOWNLOAD, MLPKGINSTALL
}
