/*
 * Stand-in for the PAG animation SDK's file (org.libpag). The real library renders through native code
 * built only for devices, so this plain stand-in only checks that the file is there and gives it a fixed
 * frame count; it draws nothing.
 */
package org.libpag;

import java.io.File;

public class PAGFile {
    public static final int DEFAULT_FRAMES = 60;

    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** Returns null when the file does not exist, as the SDK does for an unreadable file. */
    public static PAGFile Load(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return new PAGFile(path);
    }

    public String path() {
        return path;
    }

    public int numFrames() {
        return DEFAULT_FRAMES;
    }
}
