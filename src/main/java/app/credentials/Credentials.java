/*
 * Defines read access to five string credentials for the app and its push channel.
 */
package app.credentials;

public interface Credentials {
    String getAppId();

    String getAppKey();

    String getAppSecret();

    String getPushAppId();

    String getSecretKey();
}
