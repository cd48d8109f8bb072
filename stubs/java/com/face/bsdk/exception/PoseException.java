/*
 * Stand-in for the vendor's face-liveness SDK (com.face.bsdk), which no registry serves: only the
 * members this app calls. Thrown when the head turns the wrong way during a liveness step.
 */
package com.face.bsdk.exception;

public class PoseException extends RuntimeException {
    public PoseException(String message) {
        super(message);
    }
}
