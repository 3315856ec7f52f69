/*
 * Static helpers for the inference code: a null-or-empty list check, logging under one tag, and
 * extraction of a zip archive into a directory. Every log call, including the trace messages
 * inside unzip, depends on the DEBUG flag, which is read from AppConfig when the class loads.
 */
package com.baidu.searchbox.ai.inference.impl;

import android.util.Log;

import com.baidu.searchbox.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InferenceUtil {
    /**
     * Public and non-final, so it can be changed at runtime; it gates every log call in this
     * class.
     */
    public static boolean DEBUG = AppConfig.isDebug();

    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    public static void logDebug(String info) {
        if (DEBUG) {
            Log.d("AI_INFERENCE", info);
        }
    }

    public static void logError(String info) {
        if (DEBUG) {
            Log.e("AI_INFERENCE", info);
        }
    }

    /**
     * Reads the archive entry by entry and writes each one under targetDir, keeping its relative
     * path. Any I/O failure goes to the caller.
     */
    public static void unzip(String zipFile, String targetDir) throws Exception {
        int BUFFER = 1024;
        String strEntry; // 保存每个zip的条目名称
        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry entry; // 每个zip条目的实例
        while ((entry = zis.getNextEntry()) != null) {
            strEntry = entry.getName();
            // An entry name containing "../" stops the whole extraction with an exception, and
            // files already written stay on disk.
            if (strEntry.contains("../")) {
                throw new Exception("AI_INFERENCE Error 1");
            }
            if (entry.isDirectory()) {
                // 直接新建对应的目录结构
                String filePath = strEntry.substring(0, strEntry.length() - 1);
                // A directory entry's name ends with a separator, which is dropped before the
                // directory is created, e.g. "model/" becomes targetDir/model.
                new File(targetDir + File.separator + filePath).mkdirs();
            } else {
                String outPath = targetDir + File.separator + strEntry; //文件输入到目录中去
                if (DEBUG) {
                    Log.d("AI_INFERENCE", outPath);
                }
                File outFile = new File(outPath);
                //判断文件是否存在，如果不存在就创建，否则覆盖
                if (!outFile.exists()) {
                    if (DEBUG) {
                        Log.d("AI_INFERENCE", "Create the file:" + outPath);
                    }
                    // Parent directories are created here because a file entry may come before its
                    // directory entry, or with no directory entry at all.
                    outFile.getParentFile().mkdirs();
                    outFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(outFile);
                int count;
                byte[] data = new byte[BUFFER];
                // zis.read returns -1 at the end of the current entry, not of the whole archive,
                // so this loop copies exactly one file.
                while ((count = zis.read(data)) != -1) {
                    fos.write(data, 0, count);
                    fos.flush();
                }
                fos.close();
            }
        }
        // 释放资源
        zis.close();
    }
}
