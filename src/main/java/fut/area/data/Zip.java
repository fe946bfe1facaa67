package fut.area.data;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a directory. Failures are logged and thrown as an IOException.
 */
public class Zip {
    private static final int BUFFER_SIZE = 8192; // buffer size to use for unzip

    // unzip a zip file into its content
    public static void unzip(String zipFile, String location) throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            ZipInputStream zin;

            try {
                // Entry names are appended directly to location, so it must end with a separator
                // to place them inside the directory.
                if (!location.endsWith("/")) {
                    location += "/";
                }

                File f = new File(location);
                if (!f.isDirectory()) {
                    f.mkdirs();
                }

                zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), BUFFER_SIZE));
            }
            catch (Exception e) {
                Log.e("ZIP", "Unzip exception", e);
                // If the directory or archive cannot be opened, nothing is extracted and the
                // caller is told.
                throw e;
            }

            try {
                // The trailing separator keeps a sibling such as "out2" from passing the prefix
                // check for "out".
                String canonicalBase = new File(location).getCanonicalPath() + File.separator;
                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    String path = location + entry.getName();
                    File unzipFile = new File(path);

                    // skip entries that would land outside the target directory
                    if (!unzipFile.getCanonicalPath().startsWith(canonicalBase)) {
                        continue;
                    }

                    if (entry.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        // check for and create parent directories if they don't exist
                        File parentDir = unzipFile.getParentFile();
                        if ((parentDir != null) && (!parentDir.isDirectory())) {
                            parentDir.mkdirs();
                        }

                        // false truncates any existing file, so repeated extraction overwrites
                        // earlier content.
                        BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(unzipFile, false), BUFFER_SIZE);
                        try {
                            int size;
                            // copy the entry's content into the file
                            while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
                                fout.write(buffer, 0, size);
                            }

                            zin.closeEntry();
                        }
                        finally {
                            fout.flush();
                            fout.close();
                        }
                    }
                }
            }
            finally {
                zin.close();
            }
        }
        catch (Exception e) {
            Log.e("ZIP", "Unzip exception", e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
