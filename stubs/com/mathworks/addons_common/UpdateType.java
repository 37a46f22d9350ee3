package com.mathworks.addons_common;

/** Stand-in for the host's kinds of add-on update. */
public enum UpdateType {
    HARDWARE_SUPPORT
}
