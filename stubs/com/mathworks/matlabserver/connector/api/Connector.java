package com.mathworks.matlabserver.connector.api;

/** Stand-in for the host's local connector. Setting: host.connectorUrl, its address. */
public final class Connector {
    public static String getUrl(String path) {
        return System.getProperty("host.connectorUrl", "http://localhost:31415") + "/" + path;
    }
}
