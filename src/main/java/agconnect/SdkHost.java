/*
 * Abstract type whose only member is the shared default instance NONE, created from ny0.a_2.
 */
package agconnect;

public abstract class SdkHost {

    public static final SdkHost NONE = new ny0.a_2();
}
