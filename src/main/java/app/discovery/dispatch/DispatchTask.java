/*
 * A Runnable that carries one prefetch request, an index range over a list, and passes it to the
 * MediaPrefetcher it was built with when run, so the work can be queued on any executor or thread.
 */
package app.discovery.dispatch;

import java.util.List;

public final class DispatchTask implements Runnable {
    public final List items;
    public final MediaPrefetcher processor;
    public final int startIndex;
    public final int endIndex;

    public DispatchTask(MediaPrefetcher processor, int startIndex, int endIndex, List items) {
        this.processor = processor;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.items = items;
    }

    @Override
    public final void run() {
        // The arguments keep the constructor's order: start, end, items.
        processor.doPrefetch(startIndex, endIndex, items);
    }
}
