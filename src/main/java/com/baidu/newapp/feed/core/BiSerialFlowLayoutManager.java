/*
 * StaggeredGridLayoutManager subclass whose only change is to override detaching from the
 * RecyclerView's window, leaving all other layout logic to the superclass.
 */
package com.baidu.newapp.feed.core;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class BiSerialFlowLayoutManager extends StaggeredGridLayoutManager {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        Interceptable interceptable = $ic;
        // The default detach handling is deliberately skipped.
        if (interceptable == null || interceptable.invokeLL(1048576, this, view, recycler) == null) {
            // Neither path calls super, so without a patch this method does nothing.
            return;
        }
    }

    protected BiSerialFlowLayoutManager() {
        super(0, 0);
    }
}
