/*
 * Runnable that keeps the six arguments of one UploadRequest.writeFile call and makes exactly that
 * call when run. This lets the write be handed around as a task and repeated with unchanged
 * inputs.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;
import java.io.File;

public final class FileWriteTask implements Runnable {
    public final UploadRequest owner;
    public final boolean compress;
    public final File file;
    public final String fileName;
    public final String mimeType;
    public final int partNumber;
    public final ResultCallback callback;

    public FileWriteTask(
            UploadRequest owner,
            boolean compress,
            File file,
            String fileName,
            String mimeType,
            int partNumber,
            ResultCallback callback) {
        this.owner = owner;
        this.compress = compress;
        this.file = file;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.partNumber = partNumber;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The fields are final, so every run passes the same values, including the same callback.
        owner.writeFile(compress, file, fileName, mimeType, partNumber, callback);
    }
}
