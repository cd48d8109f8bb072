package unnamed;

import java.io.File;

/**
 * Result of FileUploadBuilder, called on the main thread.
 */
public interface FileUploadCallback {
    /** Compression is starting. */
    void onStart();

    /** The compressed copy, ready to upload. */
    void onSuccess(File file);

    void onError(Throwable error);
}
