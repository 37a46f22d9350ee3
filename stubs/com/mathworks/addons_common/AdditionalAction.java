package com.mathworks.addons_common;

/** Stand-in for the host's interface of an extra action offered on an installed add-on. */
public interface AdditionalAction {
    String getName();

    void perform();
}
