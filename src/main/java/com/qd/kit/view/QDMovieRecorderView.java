/*
 * Wraps a full-size SurfaceView whose holder callbacks open the camera preview when the surface
 * appears and release everything when it goes. record() checks camera and microphone permission,
 * creates the output file, starts the clock, starts a MediaRecorder on the open camera and
 * schedules a timeout on the main looper. stopRecord() cancels that timeout, freezes the elapsed
 * time, releases the recorder and locks the camera again. The camera, recorder, recording flag and
 * start time are shared by these paths, and the camera must be opened and unlocked before the
 * recorder can take it.
 */
package com.qd.kit.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldanix.base.config.QDStorePath;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview and short-video recorder of QDShootActivity. record() records the camera (with
 * sound) into a new .mp4 file for at most MAX_MILLIS, then reports onRecordFinish; stopRecord()
 * ends it earlier. getTimeCount() is the length recorded so far in hundredths of a second.
 * The recording is written by the platform's MediaRecorder: where the device gives no camera or
 * the platform writes nothing (as under Robolectric), the file stays as created (empty).
 */
public class QDMovieRecorderView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "QDMovieRecorderView";
    /** Longest clip, 8 s, as QDShootActivity's ring (800 hundredths) shows. */
    public static final long MAX_MILLIS = 8000;

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    /** Told when the screen has no camera or microphone permission; the default does nothing. */
    public interface OnNoPermissionClickListener {
        default void onNoPermissionClick() {
        }
    }

    private final SurfaceView surfaceView;
    /**
     * Main-looper handler, so maxReached runs on the UI thread and stopRecord can cancel it with
     * removeCallbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * The facing constant (back 0, front 1) is used directly as the camera index for Camera.open
     * and CamcorderProfile.get.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder recorder;
    private File recordFile;
    private OnRecordFinishListener finishListener;
    private OnNoPermissionClickListener noPermissionListener;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not alter the measured length.
     */
    private long startTime;
    /**
     * Length frozen at stop; getTimeCount reads it once recording is false.
     */
    private long recordedMillis;
    private boolean recording;

    /**
     * Fires MAX_MILLIS after record() and only notifies, and only while still recording;
     * stopRecord also removes it, so an earlier stop means no callback.
     */
    private final Runnable maxReached = new Runnable() {
        @Override
        public void run() {
            if (recording && finishListener != null) {
                finishListener.onRecordFinish();
            }
        }
    };

    public QDMovieRecorderView(Context context) {
        this(context, null);
    }

    public QDMovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public void setNoPermissionClickListener(OnNoPermissionClickListener listener) {
        noPermissionListener = listener;
    }

    /** Starts recording into a new file; listener hears when the longest clip length is reached. */
    public void record(OnRecordFinishListener listener) {
        // A second call while recording is ignored, keeping the first file and timer.
        if (recording) {
            return;
        }
        if (!hasPermissions()) {
            if (noPermissionListener != null) {
                noPermissionListener.onNoPermissionClick();
            }
            return;
        }
        finishListener = listener;
        recordFile = newFile();
        recordedMillis = 0;
        startTime = SystemClock.elapsedRealtime();
        // The flag is set before the recorder starts, so the time count and timeout run even when
        // startRecorder logs a failure and leaves recorder null.
        recording = true;
        startRecorder();
        handler.postDelayed(maxReached, MAX_MILLIS);
    }

    /** Ends the recording; the time count keeps the recorded length. */
    public void stopRecord() {
        // Removed before the recording check, so a pending timeout is cleared even when this is
        // called while idle.
        handler.removeCallbacks(maxReached);
        if (!recording) {
            return;
        }
        recording = false;
        // Stopping after 3456 ms keeps 3456 (count 345); stopping after 9000 ms is clamped to 8000
        // (count 800).
        recordedMillis = Math.min(SystemClock.elapsedRealtime() - startTime, MAX_MILLIS);
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // e.g. a stop right after start; release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop failed", e);
            }
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Takes the camera back from the recorder, which was given it by unlock in
            // startRecorder.
            camera.lock();
        }
    }

    /** Recorded length in hundredths of a second (8 s at most). */
    public int getTimeCount() {
        // While recording the value is live: 2.5 s after start gives 2500 ms, returned as 250.
        long millis = recording ? Math.min(SystemClock.elapsedRealtime() - startTime, MAX_MILLIS) : recordedMillis;
        return (int) (millis / 10);
    }

    public File getmRecordFile() {
        return recordFile;
    }

    /** Front and back camera, when the device has both. */
    public void switchCamera() {
        // Disabled while recording because the recorder holds the open camera.
        if (recording || Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        closeCamera();
        openCamera();
    }

    private boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private File newFile() {
        // Falls back to the app cache directory when the store path is not set.
        String dir = QDStorePath.MSG_VIDEO_PATH != null ? QDStorePath.MSG_VIDEO_PATH : getContext().getCacheDir().getPath();
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            file.getParentFile().mkdirs();
            // Created ahead, so getmRecordFile names an existing file even if recording fails.
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "cannot create " + file, e);
        }
        return file;
    }

    private void startRecorder() {
        if (camera == null) {
            // Opens here if no camera is open yet; on failure camera stays null and the recorder
            // is set up without setCamera.
            openCamera();
        }
        recorder = new MediaRecorder();
        try {
            if (camera != null) {
                // The camera must be unlocked before MediaRecorder.setCamera can use it.
                camera.unlock();
                recorder.setCamera(camera);
            }
            // Both sources must be set before setProfile, which sets output format, encoders and
            // frame size.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
            // Matches the portrait display orientation of 90; the front camera is mirrored, hence
            // 270.
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            // The recorder itself also stops writing at the longest clip length.
            recorder.setMaxDuration((int) MAX_MILLIS);
            if (holder != null) {
                recorder.setPreviewDisplay(holder.getSurface());
            }
            recorder.setOutputFile(recordFile.getPath());
            // prepare must come before start; any failure in the chain releases the recorder and
            // leaves it null, so stopRecord skips it.
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot record", e);
            recorder.release();
            recorder = null;
        }
    }

    private void openCamera() {
        // An already open camera is kept, and without permissions Camera.open is not attempted.
        if (camera != null || !hasPermissions()) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(90);
            // The preview starts only when a surface is known.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            Log.e(TAG, "no camera", e);
            // Left null so a later call can try again.
            camera = null;
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recording is stopped before the camera is closed because the recorder is using it.
        stopRecord();
        closeCamera();
        this.holder = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same teardown when the view leaves the window.
        stopRecord();
        closeCamera();
    }
}
