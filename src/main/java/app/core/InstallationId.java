/*
 * Provides a per-installation id. The first call creates the file INSTALLATION in the app's files
 * directory holding a random UUID's text if that file does not exist yet, then reads the whole
 * file and caches its contents in a static field. Later calls return the cached value. The method
 * is synchronized, so concurrent first calls cannot race on the cache.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId
{
    private static String cachedId;
    
    static {
        InstallationId.cachedId = null;
    }
    
    public static synchronized String getInstallationId(final Context context) {
        if (InstallationId.cachedId == null) {
            // The file persists across process restarts, so the id stays the same until the app's
            // files are removed.
            final File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists()) {
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(UUID.randomUUID().toString().getBytes());
                    fileOutputStream.close();
                }
                final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
                // The entire file content, whatever its length, becomes the id.
                final byte[] buffer = new byte[(int)randomAccessFile.length()];
                randomAccessFile.readFully(buffer);
                randomAccessFile.close();
                InstallationId.cachedId = new String(buffer);
            }
            catch (Exception ex) {
                // Any I/O failure surfaces as an unchecked exception; cachedId stays null, so the
                // next call tries again.
                throw new RuntimeException(ex);
            }
        }
        return InstallationId.cachedId;
    }
}
