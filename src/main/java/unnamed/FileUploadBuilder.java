/*
 * onStart runs on the thread that calls launch, before the worker thread starts. A missing path,
 * an unreadable picture, a folder that cannot be made or a failed write all reach onError on the
 * main thread. Shrinking takes two steps: a power-of-two subsample while decoding keeps memory
 * low, then an exact scale brings the longer side down to MAX_SIDE. Each launch writes a new file
 * named by the current time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a picked picture before it is uploaded: FileUploadBuilder.with(context).load(path)
 * .setCallback(callback).launch(). The picture is decoded at most MAX_SIDE pixels on its longer
 * side and written as a JPEG into the app's cache folder on a background thread; the callback runs
 * on the main thread.
 */
public class FileUploadBuilder {

    /**
     * Longest side, in pixels, of the written picture.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress.
     */
    private static final int QUALITY = 80;

    private final Context context;
    private String path;
    private FileUploadCallback callback;

    private FileUploadBuilder(Context context) {
        // The application context is kept, so the worker thread holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    public static FileUploadBuilder with(Context context) {
        return new FileUploadBuilder(context);
    }

    public FileUploadBuilder load(String path) {
        this.path = path;
        return this;
    }

    public FileUploadBuilder setCallback(FileUploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void launch() {
        // Callbacks are posted to the main looper, whichever thread calls launch.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(file);
                            }
                        }
                    });
                } catch (final Throwable error) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(error);
                            }
                        }
                    });
                }
            }
        }, "FileUploadBuilder").start();
    }

    private File compress() throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no such file: " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no bitmap is returned; a file that is
        // not a picture leaves the size at zero or below.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sampleSize = 1;
        // Doubles the sample while half the current size still reaches MAX_SIDE; a 4000x3000
        // picture gives 4000/2 = 2000 ≥ 1280, so 2, then 4000/4 = 1000 < 1280 stops, and it
        // decodes at about 2000x1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            // For a decoded 2000x1500, scale is 1280/2000 = 0.64, giving 1280x960.
            float scale = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return the same bitmap, so the source is recycled only when a
            // new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), "upload");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            // The stream is closed and the bitmap freed whether or not the JPEG write succeeded.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
