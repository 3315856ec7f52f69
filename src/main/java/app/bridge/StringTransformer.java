package app.bridge;

/**
 * Declares a one-method conversion from one string to another.
 */
public interface StringTransformer {

    String transform(String str);
}
