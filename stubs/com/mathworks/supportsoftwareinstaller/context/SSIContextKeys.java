package com.mathworks.supportsoftwareinstaller.context;

/** Stand-in for the host installer's contexts. */
public enum SSIContextKeys {
    SSI_IN_MATLAB
}
