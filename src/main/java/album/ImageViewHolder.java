/*
 * Holds the child views of one image cell, looked up once when the holder is created so binding
 * can reuse them, plus a reference to the owning AlbumImageAdapter.
 */
package album;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wantalk.xiaoyan.R;

/**
 * ViewHolder of ImageStruct
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    /**
     * internal views
     */
    public ImageView checkBox;

    public SimpleDraweeView thumbnail;

    public TextView numberView;

    public View checkedMark;

    public View circleView;

    public ImageView overlay;

    public ImageView unableShadow;

    /**
     * outer reference
     */
    public AlbumImageAdapter selector;

    /**
     * Constructor
     *
     * @param itemView my view
     */
    public ImageViewHolder(AlbumImageAdapter selector, View itemView) {
        super(itemView);
        this.selector = selector;
        this.thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.ugc_img);
        this.checkBox = (ImageView) itemView.findViewById(R.id.ugc_list_item_cb);
        this.numberView = (TextView) itemView.findViewById(R.id.ugc_select_number);
        // A stroke width of 1 with FILL_AND_STROKE both fills and outlines the number's glyphs,
        // making them slightly heavier than a plain fill; a missing view or paint just skips this
        // step.
        if (numberView != null) {
            Paint paint = numberView.getPaint();
            if (paint != null) {
                paint.setStrokeWidth(1f);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }
        this.checkedMark = itemView.findViewById(R.id.ugc_selected_check);
        this.circleView = itemView.findViewById(R.id.ugc_select_circle_view);
        // Either of these lookups yields null if its id is absent from the layout.
        this.unableShadow = (ImageView) itemView.findViewById(R.id.ugc_unable_shadow);
        this.overlay = (ImageView) itemView.findViewById(R.id.ugc_shadow);
    }
}
