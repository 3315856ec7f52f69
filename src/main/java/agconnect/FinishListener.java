/*
 * Single-method callback interface; onFinish takes no arguments and returns nothing, so it carries
 * no result data.
 */
package agconnect;

/**
 * 完成监听器
 */
public interface FinishListener {

    void onFinish();

}
