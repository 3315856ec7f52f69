package com.baidu.thor.sdk.classloader;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

/**
 * Thor ClassLoader
 */
public class ThorClassLoader extends BaseDexClassLoader {

    public ClassLoader mHostClassLoader;

    /**
     * ThorClassLoader Constructor
     *
     * @param dexPath       patch dex path
     * @param dexOutputPath patch dex odex output path
     * @param libSearchPath patch so file path
     * @param definingContext host class loader
     */
    public ThorClassLoader(String dexPath, String dexOutputPath,
                           String libSearchPath, ClassLoader definingContext) {
        // The parent is null, so no parent delegation happens and the patch dex is searched first.
        super(dexPath, new File(dexOutputPath), libSearchPath, null);
        mHostClassLoader = definingContext;
    }

    public Class findOwnClass(String name) throws ClassNotFoundException {
        // A class this loader already defined is returned rather than defined again.
        Class clazz = findLoadedClass(name);
        if (clazz != null) {
            return clazz;
        }

        return super.findClass(name);
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class cls = null;
        try {
            cls = findOwnClass(name);
        } catch (ClassNotFoundException e) {
            // not in own dex, fall back to the host class loader
        }

        if (cls != null) {
            return cls;
        } else {
            // Anything missing from the patch dex comes from the host loader; the resolve flag is
            // not passed on.
            return mHostClassLoader.loadClass(name);
        }
    }
}
