/*
 * Stand-in for the avatar SDK's crop-data helper: copies the figure's crop data file to its new place.
 */
package com.baidu.vis.core.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CropDataUtil {
    public static boolean updateData(Context context, String sourcePath, String targetPath) {
        if (sourcePath == null || targetPath == null) {
            return false;
        }
        File source = new File(sourcePath);
        File target = new File(targetPath);
        if (!source.isFile()) {
            return false;
        }
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
