/*
 * Source of an int value; DEFAULT is a ZeroValueProvider instance.
 */
package app.miterex;

public interface ValueProvider {
    public static final ValueProvider DEFAULT = new ZeroValueProvider();
    
    int getValue();
}
