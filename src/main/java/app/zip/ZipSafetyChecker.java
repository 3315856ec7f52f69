/*
 * Scans a zip archive's entries to reject names that could climb out of an extraction directory.
 * The file's absolute path is captured at construction. isSafe streams through every entry and
 * answers false on the first non-directory name containing "../", on an empty path, or on any read
 * error.
 */
package app.zip;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipSafetyChecker {
    public String path;

    /**
     * Only the path string is stored; the file is opened anew on each check.
     */
    public ZipSafetyChecker(File file) {
        this.path = file.getAbsolutePath();
    }

    public boolean isSafe() {
        return checkZipEntries();
    }

    public final boolean checkZipEntries() {

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        FileInputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            inputStream = new FileInputStream(file);
            zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // Directory entries are skipped, so only file entry names are tested.
                if (entry.isDirectory()) {
                    continue;
                }
                final String entryName = entry.getName();
                if (entryName.contains("../")) {
                    return false;
                }
            }
            // Reached only after every entry has been read without a match; an archive with no
            // entries also gives true.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after any exception, making an unreadable or malformed archive count as unsafe.
        return false;
    }
}
