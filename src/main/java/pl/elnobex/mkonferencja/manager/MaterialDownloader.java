/*
 * Downloads a list of agenda attachments one after another on an AsyncTask into a per-user
 * materials folder, reporting per-item progress and a final result to a DownloadListener. download
 * stores the listener and starts the task. For each item, the task streams the URL into a
 * temporary file and picks the final name from Content-Disposition or from the material name and
 * URL. It then records that name through the group manager and on the attachment, and copies the
 * temporary file to the final path. The static helpers build the folder and file paths used by
 * both the task and outside callers.
 */
package pl.elnobex.mkonferencja.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import talrolia.FileUtils;
import app.model.AgendaAttachment;
import pl.elnobex.mkonferencja.MKApp;

public final class MaterialDownloader {
    public final Context context;
    public DownloadTask task;
    /**
     * Set by download before the task runs; the task reads it for progress and for the final
     * result.
     */
    public DownloadListener listener;

    public MaterialDownloader(Context context) {
        this.context = context;
    }

    /**
     * materials must hold at least one item: the first name is reported at 0 right after the task
     * starts, and get(0) throws on an empty list.
     */
    public final void download(DownloadListener listener, ArrayList<AgendaAttachment> materials) {
        this.listener = listener;
        (task = new DownloadTask(materials)).execute(new String[0]);
        listener.onDownloadProgress(0, materials.get(0).name);
    }

    /** Same as download. */
    public final void startDownload(DownloadListener listener, ArrayList<AgendaAttachment> materials) {
        download(listener, materials);
    }

    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * Fixed at construction, so items added to the list afterwards are not downloaded.
         */
        public final int total;
        public final ArrayList<AgendaAttachment> materials;
        public File file;
        public int index = 0;
        public boolean failed;

        public DownloadTask(ArrayList<AgendaAttachment> arrayList) {
            this.materials = arrayList;
            this.total = arrayList.size();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(String... strArr) {
            // index moves forward by one per item whether the item succeeds or fails, and the loop
            // stops early once the task is cancelled.
            while (this.index < this.total && !isCancelled()) {
                AgendaAttachment material = this.materials.get(this.index);
                String guessFileName = URLUtil.guessFileName(material.url, null, null);
                // The temporary name is the URL-guessed name joined directly to the suffix, e.g.
                // report.pdf becomes report.pdftemp inside the materials folder.
                File materialFileWithSuffix = getMaterialFileWithSuffix(MaterialDownloader.this.context, guessFileName, "temp");
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(material.url);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setInstanceFollowRedirects(true);
                    httpURLConnection.connect();
                    String contentType = httpURLConnection.getHeaderField("Content-Type");
                    // Default final name is the material name, an underscore and the URL's last
                    // path segment, e.g. Slides with a URL ending in /a.pdf gives Slides_a.pdf. A
                    // Content-Disposition header replaces this name entirely.
                    String name = material.name + "_" + material.url.substring(material.url.lastIndexOf("/") + 1);
                    String contentDisposition = httpURLConnection.getHeaderField("Content-Disposition");
                    if (contentDisposition != null) {
                        if (contentDisposition.lastIndexOf(";") == contentDisposition.length() - 1) {
                            contentDisposition = contentDisposition.substring(0, contentDisposition.length() - 1);
                        }
                        name = URLUtil.guessFileName(url.getPath(), contentDisposition, contentType);
                    }
                    MKApp mkApp = MKApp.instance;
                    File materialDir = getMaterialsDir(MaterialDownloader.this.context, mkApp.getSessionManager().getUserId());
                    File target = new File(materialDir.getPath() + File.separator + name);
                    // Canonical paths are compared, so a name such as ../x.pdf resolves above the
                    // folder and the item fails through the catch below.
                    if (!isInsideDir(materialDir, target)) {
                        throw new IOException("Material file name outside materials directory: " + name);
                    }
                    this.file = target;
                    MKApp app = MKApp.instance;
                    // The name is recorded before any data arrives, and a later failure does not
                    // undo this call or the fileName set next.
                    app.getGroupManager().setMaterialFileName(material.id, name);
                    material.fileName = name;
                    int contentLength = httpURLConnection.getContentLength();
                    // The data is read from the same connection that supplied the headers and
                    // content length.
                    try (BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream(), 1024);
                         FileOutputStream fileOutputStream = new FileOutputStream(materialFileWithSuffix)) {
                        long downloaded = 0;
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = bufferedInputStream.read(buffer);
                            if (read == -1 || isCancelled()) {
                                break;
                            }
                            downloaded += read;
                            // The percentage is computed in long, so 512000 of 1024000 bytes is
                            // published as "50". An unknown or zero length publishes no percentage.
                            if (contentLength > 0) {
                                publishProgress("" + ((int) ((100 * downloaded) / ((long) contentLength))));
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                    // Data reaches the final name only after the stream ends. After a cancel
                    // mid-stream the partial data is still copied and index still advances, and
                    // the cleanup after the loop then deletes that file.
                    FileUtils.copyFile(materialFileWithSuffix, this.file);
                    if (materialFileWithSuffix.exists()) {
                        materialFileWithSuffix.delete();
                    }
                    this.index++;
                } catch (Exception e) {
                    // Any exception, including the path check, marks the whole run as failed and
                    // removes the partial temporary file.
                    this.failed = true;
                    if (materialFileWithSuffix.exists()) {
                        materialFileWithSuffix.delete();
                    }
                    // index is incremented only after a successful copy, so it is below total
                    // here and the failed item is skipped.
                    int i = this.index;
                    if (i == this.total) {
                        MaterialDownloader.this.listener.onDownloadFinished(false);
                        continue;
                    }
                    this.index = i + 1;
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
            // Only the most recent target file is deleted on cancel; files from earlier completed
            // items stay.
            if (isCancelled() && this.file != null && this.file.exists()) {
                this.file.delete();
            }
            return null;
        }

        @Override
        public final void onProgressUpdate(String... strArr) {
            if (MaterialDownloader.this.listener != null) {
                // Progress is published from the background thread and handled later on the main
                // thread, by which time index may already equal the size. It is clamped to the
                // last item so get stays in range.
                int i = index == this.materials.size() ? this.materials.size() - 1 : this.index;
                MaterialDownloader.this.listener.onDownloadProgress(Integer.parseInt(strArr[0]), this.materials.get(i).name);
            }
        }

        @Override
        public final void onPostExecute(String str) {
            // index equals the size once the loop has passed every item, failed ones included. A
            // failed item, or a cancel before the end, gives false.
            MaterialDownloader.this.listener.onDownloadFinished(index == this.materials.size() && !failed);
        }
    }

    public interface DownloadListener {
        void onDownloadFinished(boolean z);

        void onDownloadProgress(int i, String str);
    }


    /**
     * Appending a separator to the base keeps a sibling such as materials/123 from passing as
     * inside materials/12.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Builds materials/<userId> under the app's private files folder and creates it on first use;
     * the folder is returned whether or not mkdirs succeeded.
     */
    public static File getMaterialsDir(Context context, String userId) {
        File file = new File(context.getFilesDir(), "materials/" + userId);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * A null or empty name returns false without touching the disk; otherwise the file in the
     * current user's folder is checked.
     */
    public static boolean isMaterialDownloaded(Context context, String fileName) {
        if (fileName != null && !fileName.isEmpty()) {
            return getMaterialFile(context, fileName).exists();
        }
        return false;
    }

    public static File getMaterialFile(Context context, String fileName) {
        return getMaterialFileWithSuffix(context, fileName, "");
    }

    /**
     * str and str2 are joined with no separator; getMaterialFile passes an empty suffix and the
     * task passes temp. The user folder comes from the session manager's user id.
     */
    public static File getMaterialFileWithSuffix(Context context, String str, String str2) {
        MKApp mkApp = MKApp.instance;
        File materialsDir = getMaterialsDir(context, mkApp.getSessionManager().getUserId());
        return new File(materialsDir.getPath() + File.separator + str + str2);
    }

}
