/*
 * Holds the views of the camera entry item, looked up once in the constructor so binding can reuse
 * them, and keeps the owning AlbumImageAdapter.
 */
package album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wantalk.xiaoyan.R;

/**
 * Camera entry item view holder
 */
public class CameraViewHolder extends RecyclerView.ViewHolder {

    /**
     * internal view
     */
    public View divider;

    public ImageView cameraIcon;

    public TextView label;

    public View cameraEnter;

    /**
     * outer reference
     */
    public AlbumImageAdapter selector;

    /**
     * Constructor
     *
     * @param itemView item wrapper
     */
    public CameraViewHolder(AlbumImageAdapter selector, View itemView) {
        // An id missing from the inflated layout leaves its field null, so code reading these
        // fields must tolerate null views.
        super(itemView);
        this.selector = selector;
        label = (TextView) itemView.findViewById(R.id.ugc_label);
        cameraEnter = itemView.findViewById(R.id.ugc_camera_enter);
        cameraIcon = (ImageView) itemView.findViewById(R.id.ugc_camera_icon);
        divider = itemView.findViewById(R.id.ugc_image_divide_linelayout);
    }
}
