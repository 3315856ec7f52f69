package com.baidu.texas.context.support;

import bridge.InputModeBridge;

public class AnnotationGeneratorUtils {

    private AnnotationGeneratorUtils() {
    }

    /**
     * Loads the class with the given fully qualified name.
     *
     * @throws IllegalArgumentException if the class cannot be found
     */
    public static Class castToActionClassFrom(String qualifiedName) {
        try {
            // Class.forName also initializes the class, so its static initializers run here.
            return Class.forName(qualifiedName);

        } catch (ClassNotFoundException e) {
            // reported by the exception thrown below
        }

        // Reached only when the lookup threw ClassNotFoundException.
        throw new IllegalArgumentException("class " + qualifiedName + " is not found or is not instance of " + InputModeBridge.class);
    }
}
