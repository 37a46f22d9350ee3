package com.mathworks.addons_common;

/** Stand-in for the host's interface that opens an installed add-on's documentation. */
public interface DocumentationProvider {
    void callback();
}
