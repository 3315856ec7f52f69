/*
 * Static helpers that each check the view for null and do nothing when it is missing, otherwise
 * making the one matching call on it. The colour setters take a colour resource id and resolve it
 * against the view's own context before applying it.
 */
package util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Null-safe view setters for the album screens: a missing view is skipped. */
public final class ViewUtils {
    /**
     * Private constructor: the class is never instantiated and only its static methods are used.
     */
    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) view.setText(text);
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) view.setImageResource(resId);
    }

    /** Same as setImageResource. */
    public static void setDrawableRes(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setBackgroundResource(View view, int resId) {
        if (view != null) view.setBackgroundResource(resId);
    }

    /** Same as setBackgroundResource. */
    public static void setBackgroundRes(View view, int resId) {
        setBackgroundResource(view, resId);
    }

    /**
     * colorRes is a resource id, not a colour value; ContextCompat.getColor resolves it with the
     * view's context, so the view's theme applies.
     */
    public static void setBackgroundColor(View view, int colorRes) {
        if (view != null) view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
    }

    public static void setTextColor(TextView view, int colorRes) {
        if (view != null) view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }

    public static void setLayoutParams(View view, ViewGroup.LayoutParams params) {
        if (view != null) view.setLayoutParams(params);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * A null animation is also skipped, so both arguments must be non-null for anything to happen.
     */
    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) view.startAnimation(animation);
    }

    /**
     * padding is in pixels and sets the gap between the text and its compound drawables.
     */
    public static void setDrawablePadding(TextView view, int padding) {
        if (view != null) view.setCompoundDrawablePadding(padding);
    }

    /**
     * The drawables must already have their bounds set, because TextView uses them as they are; a
     * null drawable leaves that side empty.
     */
    public static void setCompoundDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (view != null) view.setCompoundDrawables(left, top, right, bottom);
    }
}
