package com.mathworks.addons_common.matlabonline;

import java.util.Map;

/** Stand-in for the host's channel to the add-ons side panel: prints the message instead of sending it. */
public final class Communicator {
    /** The last message handed in, for tests to read. */
    public static volatile Map<String, Object> lastMessage;

    public static void sendMessageToSidePanel(Map<String, Object> message) {
        lastMessage = message;
        System.out.println("Side panel receives " + message);
    }
}
