package com.mathworks.matlabserver.connector.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the host connector's mark on a method that it calls in a phase of its life. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConnectorLifecycle {
    Phase value();

    enum Phase {
        WORKER_STARTING
    }
}
