/*
 * Extends core.ChatPostRunnable with view-holder creation from an int and Context, and
 * string-to-int index lookup.
 */
package app.ui2;

import android.content.Context;

import com.baidu.searchbox.feed.detail.arch.ext.NestedViewHolder;

import core.ChatPostRunnable;

public interface NestedViewFactory extends ChatPostRunnable {
    NestedViewHolder createViewHolder(int i, Context context);

    int indexOf(String str);
}
