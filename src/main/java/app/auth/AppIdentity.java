/*
 * All five fields are final and set once by the constructor. MessengerShareService copies them
 * into a mini program object as its web page URL, user name, path and program type.
 */
package app.auth;

/**
 * The messenger mini program that opens a shared web page (InfoValidator checks it): its fallback
 * page (appId), original id (appName), page path (packageName), cover (signature) and kind
 * (identityType: 0 release, 1 test, 2 preview).
 */
public final class AppIdentity {
    public final String appId;
    public final String appName;
    public final String packageName;
    public final String signature;
    public final int identityType;

    public AppIdentity(String appId, String appName, String packageName, String signature, int identityType) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.signature = signature;
        this.identityType = identityType;
    }
}
