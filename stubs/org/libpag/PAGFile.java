/*
 * Stand-in for the PAG animation SDK's file (org.libpag). The real library renders through native code
 * built only for devices, so this plain stand-in only checks that the file is there and gives it a fixed
 * frame count; it draws nothing.
 */
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    public static final int DEFAULT_FRAMES = 60;

    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** Returns null when the file does not exist, as the SDK does for an unreadable file. */
    public static PAGFile Load(String path) {
        // An existing file that is not a valid animation still gives a PAGFile here; the SDK
        // decodes it and gives null.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return new PAGFile(path);
    }

    /** Loads from the app's assets; null when the asset is missing, as the SDK does. */
    public static PAGFile Load(AssetManager assets, String fileName) {
        if (assets == null || fileName == null) {
            return null;
        }
        try (InputStream in = assets.open(fileName)) {
            return new PAGFile("assets://" + fileName);
        } catch (IOException e) {
            return null;
        }
    }

    public String path() {
        return path;
    }

    public int numFrames() {
        return DEFAULT_FRAMES;
    }
}
