package album;

import com.baidu.newapp.album.model.AlbumBottomImageSelectModel;

import java.util.function.Consumer;

/**
 * Consumer of bottom image selection models, forwarding them to AlbumImageAdapter
 */
public final class AlbumSelectConsumer implements Consumer<AlbumBottomImageSelectModel> {

    /**
     * outer reference
     */
    public final AlbumImageAdapter selector;

    /**
     * Constructor
     *
     * @param selector outer reference
     */
    public AlbumSelectConsumer(AlbumImageAdapter selector) {
        this.selector = selector;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void accept(AlbumBottomImageSelectModel model) {
        // Hands each model, with the stored adapter, to the adapter's static helper; this consumer
        // keeps no state of its own.
        AlbumImageAdapter.addLoadingModelTo(selector, model);
    }
}
