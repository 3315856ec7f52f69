/*
 * Backs an AdapterView listing album buckets: each row shows a bucket's name, its count followed
 * by a string resource, and a cover thumbnail loaded through Fresco, plus a shadow view shown only
 * on the row whose bucket id equals selectedId. Rows are recycled through an AlbumItemHolder
 * stored as the row view's tag. The thumbnail view's own tag remembers the last cover URI
 * requested, so an unchanged cover is not requested again. setItems and setSelectedId both rebind
 * every visible row through notifyDataSetChanged.
 */
package album;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.android.util.devices.DeviceUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wantalk.xiaoyan.R;

import model.AlbumBucketItem;
import android.net.Uri;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表 adapter
 */
public class AlbumAdapter extends BaseAdapter {

    /**
     * Bucket id whose row shows the shadow; null or empty selects no row.
     */
    private String selectedId;
    public Activity activity;
    public List items = new ArrayList<AlbumBucketItem>();

    /**
     * The list passed in becomes the backing list itself, so a later setItems clears and refills
     * that same list object.
     */
    public AlbumAdapter(Activity context, List data) {
        activity = context;
        items = data;

    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * The rows are bound again, so the shadow moves to the newly selected bucket.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and keeps the current rows; otherwise the contents are replaced
     * in place, so an empty list removes every row.
     */
    public void setItems(List buckets) {
        if (buckets == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(buckets);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null rather than throwing, e.g. position 5 with 5 items.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AlbumItemHolder holder;
        View view;
        // A new row inflates the layout and caches its child views in a holder kept as the view's
        // tag; a recycled row reads that holder back, so the findViewById lookups run once per row
        // view.
        if (convertView == null) {
            holder = new AlbumItemHolder(this);
            view = View.inflate(activity, 2131886549, null);
            holder.thumbnail = (SimpleDraweeView) view.findViewById(R.id.ugc_img);
            holder.titleView = (TextView) view.findViewById(R.id.ugc_title);
            holder.numberView = (TextView) view.findViewById(R.id.ugc_number);
            holder.shadowView = view.findViewById(R.id.ugc_album_list_shadow);
            holder.lineView = view.findViewById(R.id.ugc_album_line);

            ViewUtils.setTextColor(holder.titleView, 2131364320);
            ViewUtils.setTextColor(holder.numberView, 2131364315);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AlbumItemHolder)view.getTag();
        }
        ViewUtils.setBackgroundColor(holder.lineView, 2131362630);
        ViewUtils.setTextColor(holder.titleView, 2131362727);
        ViewUtils.setTextColor(holder.numberView, 2131362731);
        ViewUtils.setBackgroundResource(view, 2131494492);
        AlbumBucketItem bucketItem = (AlbumBucketItem)items.get(position);

        // Both sides are 50dp converted to pixels; the resize below asks for half of each, e.g.
        // 150px at density 3 gives a 75x75 decode.
        int thumbnailWidth = DeviceUtils.ScreenInfo.dp2px(activity, 50.0F);
        int thumbnailHeight = DeviceUtils.ScreenInfo.dp2px(activity, 50.0F);
        // A null bucket returns after styling only, so a recycled row keeps its previous title,
        // count, thumbnail and shadow.
        if (bucketItem == null) {
            return view;
        }
        ViewUtils.setText(holder.titleView, bucketItem.name);
        // The count is concatenated with a string resource, e.g. count 12 becomes "12" followed by
        // that text.
        String number = bucketItem.count + activity.getString(2132216170);
        ViewUtils.setText(holder.numberView, number);
        if (holder.thumbnail != null && bucketItem.coverUri != null) {
            String prevImgUrl = (String)holder.thumbnail.getTag();

            // A recycled row whose tag already equals this cover skips building a new request for
            // the same image.
            if (prevImgUrl == null || !prevImgUrl.equals(bucketItem.coverUri)) {
                ImageRequestBuilder builder =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(bucketItem.coverUri));
                builder.setResizeOptions(new ResizeOptions((int)(thumbnailWidth / 2.0F),
                    (int)(thumbnailHeight / 2.0F)));
                builder.setLocalThumbnailPreviewsEnabled(true);
                ImageRequest request = builder.build();

                PipelineDraweeControllerBuilder draweeController =
                    (PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder();
                // Passing the view's current controller lets Fresco reuse it instead of starting
                // from scratch on each bind; animations are not auto-played.
                DraweeController controller =
                    draweeController.setAutoPlayAnimations(false).setImageRequest(request)
                        .setOldController(holder.thumbnail.getController()).build();
                if (holder.thumbnail != null) {
                    holder.thumbnail.setController(controller);
                    // The tag is set only after the controller, so it always names the URI last
                    // requested on this view.
                    holder.thumbnail.setTag(bucketItem.coverUri);
                }

            }
        }

        // An empty selectedId hides the shadow on every row, even one whose bucket id is also
        // empty.
        if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, bucketItem.id)) {
            ViewUtils.setVisibility(holder.shadowView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(holder.shadowView, View.GONE);
        }
        return view;
    }
}
