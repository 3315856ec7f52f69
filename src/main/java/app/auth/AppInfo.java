/*
 * Read and write access to the app id, plus AppIdHolder's shared instance as an interface
 * constant.
 */
package app.auth;

public interface AppInfo {
    AppIdHolder instance = AppIdHolder.instance;

    String getAppId();

    void setAppId(String appId);
}
