/*
 * Receives item-list callbacks and forwards each batch, with its mode and range, to a lazily
 * created MediaPrefetcher through scheduleLoad. Before forwarding, it casts each element of a
 * non-null list to ConfigModel.
 */
package app.discovery.dispatch;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt__LazyJVMKt;
import kotlin.collections.CollectionsKt__CollectionsKt;

import listener.ItemListListener;
import model.ConfigModel;

public final class ItemDispatcher implements ItemListListener {

    /**
     * Built on the first getProcessor call from AggregatorFactory.INSTANCE; Kotlin's lazy()
     * defaults to synchronized initialization, so concurrent first calls share one processor.
     */
    public Lazy lazyProcessor = LazyKt__LazyJVMKt.lazy(AggregatorFactory.INSTANCE);

    @Override
    public void dispatchItems(List models, int mode, int from, int to) {
        if (models != null) {
            // Walks the items only to check their type; the index is not used further.
            int index = 0;
            for (Object obj : models) {
                int next = index + 1;
                // The index goes negative only after wrapping past Integer.MAX_VALUE elements, and
                // that is reported as an index overflow.
                if (index < 0) {
                    CollectionsKt__CollectionsKt.throwIndexOverflow();
                }
                // A non-ConfigModel element throws ClassCastException here, so no load is
                // scheduled for that batch.
                ConfigModel model = (ConfigModel) obj;
                index = next;
            }
        }
        // A null list skips the check but is still handed to scheduleLoad.
        getProcessor().scheduleLoad(models, mode, from, to);
    }

    public final MediaPrefetcher getProcessor() {
        return (MediaPrefetcher) this.lazyProcessor.getValue();
    }
}
