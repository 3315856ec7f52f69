/*
 * Single-method listener whose onChanged receives one boolean, played.
 */
package pelralix;

/**
 * 播放状态监听器
 */
public interface ToggleListener {

    void onChanged(boolean played);
}
