/*
 * An abstract FrameLayout base whose lifecycle-style hooks, onCreate through onDestroy, do nothing
 * but optional debug logging, except that onResume and onPause toggle the paused flag.
 * setArguments unpacks a FragmentArguments object into the barcode config and result callback
 * fields that subclasses read. Activity-level work such as startActivityForResult is forwarded to
 * the Activity found from the view's context. Slide animation ids are looked up by resource name
 * on each call.
 */
package com.baidu.searchbox.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import utils.ChatChunk;
import utils.ContextUtils;
import utils.KeepScreenOnTask;
import utils.TtsSettings;
import config.BarcodeConfig;
import callback.ResultCallback;

/**
 * 扫一扫场控的抽象
 */
public abstract class FragmentView extends FrameLayout {
    /**
     * Holds whatever was last passed to setArguments, which may be null.
     */
    public FragmentArguments arguments;
    /**
     * Static, so one value is shared by every FragmentView instance.
     */
    public static boolean debugMode;
    /**
     * 是否显示日志
     */
    public static boolean logEnabled;
    /**
     * Set true by onPause and false by onResume; starts false, so a view that has not been paused
     * counts as active.
     */
    public boolean paused = false;
    /**
     * barcodeConfig and resultCallback are filled only by setArguments and stay null until then.
     */
    public BarcodeConfig barcodeConfig;
    public ResultCallback resultCallback;

    public FragmentView(Context context) {
        super(context);
    }

    public FragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Validity comes only from the ContextUtils check on the hosting context, not from any state
     * of the view itself.
     */
    public boolean isFragmentValid() {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
        return ContextUtils.isContextValid(getContext());
    }

    /**
     * Base answer is true for every subclass that does not override it.
     */
    public boolean shouldInterceptBack() {
      return true;
    }

    /**
     * Base version only logs the subclass name; request code, result code and intent are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
    }

    public boolean onBackPressed() {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
        return false;
    }

    public void onCreate(Bundle bundle) {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
    }

    public void onStart() {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
    }

    public void onResume() {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
        // Cleared after the log call, so a subclass override that calls super sees paused false
        // once super returns.
        paused = false;
    }

    public int getAnimIn() {
        // Resolved by name through TtsSettings.getResId at each call, not through a compiled
        // resource constant.
        return TtsSettings.getResId(getContext(), "barcode_slide_in_from_right");
    }

    public int getAnimOut() {
        return TtsSettings.getResId(getContext(), "barcode_slide_out_to_left");
    }

    public FragmentArguments getArgument() {
        return arguments;
    }

    /**
     * Portrait unless a subclass overrides it.
     */
    public int getDefaultOrientation() {
        return Configuration.ORIENTATION_PORTRAIT;
    }

    public void onPause() {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
        paused = true;
    }

    public void onPostCreate(Bundle bundle) {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
    }

    public void onStop() {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
    }

    public void onDestroy() {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // If no Activity can be found from the context, the request is dropped without any error
        // or callback.
        Activity activity = ContextUtils.getActivity(getContext());
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public boolean hasPermission() {
        // Depends only on the static KeepScreenOnTask.isEnabled result, so all instances give the
        // same answer.
        return KeepScreenOnTask.isEnabled();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Logs before calling super, so the message is written while the view is still attached.
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
        // Only adds logging; key handling is left entirely to FrameLayout.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (logEnabled) {
            Log.d("Base", ChatChunk.buildMessage(getClass().getSimpleName()));
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setArguments(FragmentArguments fragmentArguments) {
        // Null input clears arguments but leaves barcodeConfig and resultCallback at their
        // previous values.
        arguments = fragmentArguments;
        if (fragmentArguments != null) {
            // Routed through setBarcodeConfig so a subclass overriding it sees each new config.
            setBarcodeConfig(fragmentArguments.barcodeConfig);
            this.resultCallback = fragmentArguments.resultCallback;
        }
    }

    /**
     * Overridable hook; setArguments also calls it.
     */
    public void setBarcodeConfig(BarcodeConfig barcodeConfig2) {
        barcodeConfig = barcodeConfig2;
    }
}
