package album;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 相册列表 item 的 viewHolder
 */
public class AlbumItemHolder {

    /**
     * internal view
     */
    public SimpleDraweeView thumbnail;
    /**
     * Filled by AlbumAdapter.getView when a row is first inflated, then read back from the row
     * view's tag on reuse.
     */
    public TextView titleView;
    public TextView numberView;
    public View shadowView;
    public View lineView;

    /**
     * outer reference
     */
    public AlbumAdapter adapter;

    /**
     * Constructor
     *
     * @param adapter owner adapter
     */
    public AlbumItemHolder(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
