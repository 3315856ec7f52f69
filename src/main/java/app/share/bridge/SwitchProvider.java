/*
 * Boolean switch lookup by key with a passed boolean; DEFAULT is SwitchImpl.
 */
package app.share.bridge;

public interface SwitchProvider {
    SwitchProvider DEFAULT = new SwitchImpl();

    boolean getSwitch(String key, boolean value);
}
