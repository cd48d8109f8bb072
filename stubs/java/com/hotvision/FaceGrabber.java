/*
 * Stand-in for the vendor's native face engine (com.hotvision), which no registry serves: only the
 * members this app's face-SDK code calls. The engine is not rebuilt: it finds no face, no eyes, no
 * blink, smile or pose, and scores every frame 0.
 */
package com.hotvision;

import com.hotvision.utility.ImageBuffer;

import unnamed.FaceData;

public class FaceGrabber {
    public void Create(int mode, String modelPath) {
    }

    public void SetGrabberParam(int a, int b, int c) {
    }

    public void Release() {
    }

    /** Number of faces written into faces (at most max): always 0. */
    public int FaceDetection(ImageBuffer image, FaceData[] faces, int max) {
        return 0;
    }

    public boolean EyeDetection(ImageBuffer image, FaceData face) {
        return false;
    }

    /** -1 = no result. */
    public int BlinkDetection(ImageBuffer image, FaceData face) {
        return -1;
    }

    public int SmileDetection(ImageBuffer image, FaceData face) {
        return 0;
    }

    public boolean PoseEstimation(ImageBuffer image, FaceData face) {
        return false;
    }

    public byte[] ExtractFaceData(ImageBuffer image, FaceData face) {
        return new byte[0];
    }

    public int GetBlurScore(ImageBuffer image, FaceData face) {
        return 0;
    }

    public float GetFrontalScore(ImageBuffer image, FaceData face) {
        return 0f;
    }

    public float IsQualifiedFace(float frontal, int blur, int blink) {
        return 0f;
    }

    public boolean IsBacklighting(ImageBuffer image, FaceData face) {
        return false;
    }
}
