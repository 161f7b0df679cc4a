package com.nordetix.selfiecamera.exceptions;

/**
 * Thrown when the camera cannot be opened or configured.
 */
public class ConnectCameraFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * No cause is attached, so callers cannot tell which camera step failed.
     */
    public ConnectCameraFailedException() {
        super("connect camera failed");
    }
}
