/*
 * Implements ICheckedDialogBuilder by forwarding every setter to a PluginDialogBuilderEntity
 * created in the constructor, then returning itself so calls can be chained. Setters that take a
 * listener also record it in a public field, which the matching getter returns later. Setters
 * without a listener only forward. show and release pass straight through to the entity, and
 * getBuilderEntity exposes the entity itself.
 */
package com.baidu.searchbox.aps.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

public class DefaultPluginDialogBuilder implements ICheckedDialogBuilder{
    public static final String TAG = "PluginDialogBuilder";

    /**
     * Assigned in the constructor. The field is public and not final, so reassigning it redirects
     * every later forwarded call, and a null value makes every forwarding method throw
     * NullPointerException.
     */
    public PluginActivityDialog.PluginDialogBuilderEntity mBuilder;

    /**
     * Holds the listener from the most recent call to either setPositiveButton overload. It stays
     * null until one of them runs.
     */
    public DialogInterface.OnClickListener positiveListener = null;

    public DialogInterface.OnClickListener negativeListener = null;

    public DialogInterface.OnCancelListener cancelListener = null;

    public DialogInterface.OnDismissListener dismissListener = null;

    /**
     * Written only by setCheckListener. Nothing in this class reads it back.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

    @Override
    public DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    @Override
    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    @Override
    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    @Override
    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    @Override
    public void release() {
        // Releases the entity but keeps this builder's recorded listener fields.
        mBuilder.release();
    }

    @Override
    public IDialogBuilder setCheckListener(int textId, CompoundButton.OnCheckedChangeListener listener) {
        // The listener is recorded only after the entity accepts it, so an exception from the
        // entity leaves the field unchanged.
        mBuilder.setCheckListener(textId, listener);
        checkedChangeListener = listener;
        return this;
    }

    @Override
    public IDialogBuilder setContentHeight(int height) {
        mBuilder.setContentHeight(height);
        return this;
    }

    @Override
    public IDialogBuilder setIcon(int drawableId) {
        mBuilder.setIcon(drawableId);
        return this;
    }

    @Override
    public IDialogBuilder setIcon(Drawable drawable) {
        mBuilder.setIcon(drawable);
        return this;
    }

    @Override
    public IDialogBuilder setMessage(int textId) {
        mBuilder.setMessage(textId);
        return this;
    }

    @Override
    public IDialogBuilder setMessage(String text) {
        mBuilder.setMessage(text);
        return this;
    }

    @Override
    public IDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, listener);
        // Both negative-button overloads overwrite the same field, so only the latest listener is
        // returned by getNegativeListener.
        negativeListener = listener;
        return this;
    }

    @Override
    public IDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        negativeListener = listener;
        return this;
    }

    @Override
    public IDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mBuilder.setOnCancelListener(listener);
        // Recorded so that getCancelListener can return it. The entity receives the same instance.
        cancelListener = listener;
        return this;
    }

    @Override
    public IDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mBuilder.setOnDismissListener(listener);
        dismissListener = listener;
        return this;
    }

    @Override
    public IDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(textId, listener);
        positiveListener = listener;
        return this;
    }

    @Override
    public IDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text, listener);
        positiveListener = listener;
        return this;
    }

    @Override
    public IDialogBuilder setPositiveEnabled(boolean enabled) {
        mBuilder.setPositiveEnabled(enabled);
        return this;
    }

    @Override
    public IDialogBuilder setPositiveTextColor(int color) {
        mBuilder.setPositiveTextColor(color);
        return this;
    }

    @Override
    public IDialogBuilder setTitle(int textId) {
        mBuilder.setTitle(textId);
        return this;
    }

    @Override
    public IDialogBuilder setTitle(String text) {
        mBuilder.setTitle(text);
        return this;
    }

    @Override
    public IDialogBuilder setView(View view) {
        mBuilder.setView(view);
        return this;
    }

    @Override
    public IDialogBuilder setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        mBuilder.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
        return this;
    }

    @Override
    public void show(Context context) {
        mBuilder.show(context);
        // The debug log only traces the call, and showing the dialog does not depend on it.
        if (BaseConfiger.isDebug()) {
            Log.e(TAG, "show()");
        }
    }

    /**
     * Every instance starts with a fresh entity, so builders never share dialog state unless
     * mBuilder is reassigned.
     */
    public DefaultPluginDialogBuilder() {
        mBuilder = new PluginActivityDialog.PluginDialogBuilderEntity();
    }

    @Override
    public PluginActivityDialog.PluginDialogBuilderEntity getBuilderEntity() {
        return mBuilder;
    }

}
