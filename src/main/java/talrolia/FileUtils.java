package talrolia;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app writes itself (photos, thumbnails, shared cards, materials), all kept in its
 * private files directory, which the FileProvider shares.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The named file in the app's files directory; null without a context. The file is not created.
     */
    public static File getFile(Context context, String name) {
        return context == null ? null : new File(context.getFilesDir(), name);
    }

    /**
     * Deletes the file; a directory only when recursive, then with everything in it.
     */
    public static boolean delete(File file, boolean recursive) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        return file.delete();
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Empties the files and cache directories; with databases true, the app's databases are
     * deleted as well.
     */
    public static void clearFiles(Context context, boolean databases) {
        for (File dir : new File[]{context.getFilesDir(), context.getCacheDir()}) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        if (databases) {
            for (String name : context.databaseList()) {
                context.deleteDatabase(name);
            }
        }
    }

    /** Empties every SharedPreferences file of the app (the clear-data shortcut). */
    public static void clearPreferences(Context context) {
        String[] names = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        if (names != null) {
            for (String name : names) {
                context.getSharedPreferences(name.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }
}
