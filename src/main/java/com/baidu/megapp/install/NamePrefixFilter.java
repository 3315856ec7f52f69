/*
 * Accepts files whose names begin with a fixed prefix; ApkInstaller.deleteData uses it to select a
 * package's database and preference files.
 */
package com.baidu.megapp.install;

import java.io.File;
import java.io.FileFilter;

public class NamePrefixFilter implements FileFilter {

    public String prefix;

    public NamePrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.getName().startsWith(prefix);
    }

}
