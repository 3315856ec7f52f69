/*
 * Declares a scroll tracker that supplies a RecyclerView scroll listener, accepts a callback for
 * FpsResultModel values, and can be released.
 */
package app.guide2;

import androidx.recyclerview.widget.RecyclerView;

import fps.FpsResultModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ScrollTracker {
    void setScrollCallback(Function1<? super FpsResultModel, Unit> callback);
    RecyclerView.OnScrollListener getScrollListener();
    void release();
}
