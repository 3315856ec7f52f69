/*
 * Backs a photo grid whose optional first cell is a camera or header cell and whose other cells
 * show image thumbnails with selection marks. The list shown is chosen by config.reserved through
 * currentList(), and setData() fills allImages. Picks are kept in order in selectedImages, and in
 * agent multi-upload mode also as selectedModels entries. toggleSelection() applies the limits
 * (config.initialized, single mode, network, 20 passed entries) and then rebinds the whole grid.
 * Click listeners and the select consumer reach the private methods through the static
 * toggleSelectionOf and addLoadingModelTo bridges.
 */
package album;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.DeviceUtils;
import com.baidu.newapp.album.interfaces.model.ImageStruct;
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType;
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel;
import com.baidu.searchbox.config.AppConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import album.model.AlbumConfig;
import appcontext.AppContextHolder;
import com.baidu.android.util.connect.NetWorkUtils;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.wantalk.xiaoyan.R;
import util.ImageListProvider;
import util.ImageValidator;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册图片选择适配器
 *
 * <p>用于在相册页面展示图片集，支持图片选择、预览、缩略图加载等功能。</p>
 */
public class AlbumImageAdapter extends RecyclerView.Adapter {
    public static boolean isDebug = AppConfig.isDebug();

    /**
     * 类型相机
     */
    private static final int TYPE_CAPTURE = 0;
    /**
     * 类型图片
     */
    private static final int TYPE_IMAGE = 1;

    /**
     * 图片间隔
     */
    public static int gap = DeviceUtils.ScreenInfo.dp2px(AppContextHolder.getContext(), 2.0f);

    public IntentCallback clickListener;

    public Activity activity;
    /**
     * The default is replaced by the constructor argument.
     */
    public AlbumConfig config = AlbumConfig.Companion.getDEFAULT();
    /**
     * Only allImages is filled in this class, by setData; currentList() picks one of these three
     * lists from config.reserved.
     */
    public List allImages = new ArrayList<>();
    public List photoImages = new ArrayList<>();
    public List recentImages = new ArrayList<>();
    /**
     * When true, position 0 is the camera cell and each image sits one position later, so getItem,
     * getItemCount and getItemViewType all shift by one.
     */
    public boolean hasHeader = false;
    public String headerText;
    public int spanCount;
    public SelectionListener selectionListener;
    /**
     * List order is the selection order; indexOfSelected turns it into the 1-based number badge.
     */
    public ArrayList<ImageStruct> selectedImages = new ArrayList<>();
    /**
     * Holds one entry per pick in agent multi-upload mode, matched back to images by uriStr when a
     * pick is undone.
     */
    public List<AlbumBottomImageSelectModel> selectedModels = Collections.synchronizedList(new ArrayList<>());
    public boolean showCheckboxes = false;
    /**
     * Zero means no click has been accepted yet; shouldThrottle uses it together with
     * clickIntervalMs.
     */
    public long lastClickTime = 0;
    public long clickIntervalMs = 1000;

    /**
     * 缩略图的宽高，取屏幕宽度的三分之一
     */
    public int thumbWidth;
    /**
     * Equal to thumbWidth, so thumbnails are square; updateColumnWidth recomputes only the width.
     */
    public int thumbHeight;


    public AlbumImageAdapter(Activity activity, AlbumConfig albumConfig) {
        this.thumbWidth = DeviceUtils.ScreenInfo.getDisplayWidth(activity) / 3;
        this.thumbHeight = DeviceUtils.ScreenInfo.getDisplayWidth(activity) / 3;
        this.activity = activity;
        this.config = albumConfig;
        selectedImages.clear();
    }


    /**
     * Deselects an image already picked; otherwise selects it unless a limit refuses with a toast.
     * The listener's second argument is 1 for a removal and 0 for an addition.
     */
    private void toggleSelection(ImageStruct model, ImageViewHolder aivh, View view) {
        if (selectedImages.contains(model)) {
            // Drops the first bottom-bar entry with the same uriStr; the break right after remove
            // stops the for-each from advancing over the list it just changed.
            if (config.isAgentMultipleImagesUpload && selectedModels.size() > 0) {
                for (AlbumBottomImageSelectModel lm : (List<AlbumBottomImageSelectModel>) selectedModels) {
                    if (TextUtils.equals(model.uriStr, lm.uriStr)) {
                        selectedModels.remove(lm);
                        break;
                    }
                }
            }
            selectedImages.remove(model);
            if (selectionListener != null) {
                selectionListener.onImageSelected(selectedImages.size(), 1, model);
            }
            ViewUtils.setImageResource(aivh.checkBox, R.drawable.icon_album_index_unselected);
            if (aivh.numberView != null) {
                aivh.numberView.setVisibility(View.GONE);
                aivh.overlay.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        } else if (selectedImages.size() >= config.initialized) {
            if (config.isAgentMultipleImagesUpload) {
                UniversalToast.makeText(AppContextHolder.getContext(), activity.getString(R.string.max_agent_select_image)).show();
            } else {
                UniversalToast.makeText(AppContextHolder.getContext(), String.format(activity.getString(R.string.max_select_image), config.initialized)).show();
            }
        } else {
            // Single mode refuses a second pick; deselecting the current one is handled above.
            if (config.isSupportSingle && selectedImages.size() >= 1) {
                UniversalToast.makeText(AppContextHolder.getContext(), String.format(activity.getString(R.string.max_select_image), 1)).show();
            } else if (ImageValidator.isValid(model)) {
                if (config.isAgentMultipleImagesUpload
                        && !NetWorkUtils.isConnected(activity)) {
                    UniversalToast.makeText(AppContextHolder.getContext(), activity.getString(com.baidu.searchbox.album.R.string.no_network)).show();
                    return;
                }

                // Counts entries whose isPassedData is true; at 20 or more the pick is refused.
                if (countLoadingSelected() >= 20) {
                    UniversalToast.makeText(AppContextHolder.getContext(), activity.getString(R.string.photo_selector_maximum_warning)).show();
                    return;
                }
                if (!config.isSupportSingle) {
                    ViewUtils.setImageResource(aivh.checkBox, R.drawable.icon_album_index_selected);
                    ViewUtils.setVisibility(aivh.numberView, View.VISIBLE);
                    ViewUtils.setText(aivh.numberView, "" + indexOfSelected(model.uri));
                    ViewUtils.setVisibility(aivh.overlay, View.VISIBLE);
                }else {
                    ViewUtils.setImageResource(aivh.checkBox, R.drawable.icon_album_index_single_selected);
                }

                // In single mode the list is emptied first, so it never holds more than one image.
                if (config.isSupportSingle) {
                    selectedImages.clear();
                }
                selectedImages.add(model);
                if (config.isAgentMultipleImagesUpload) {
                    // Created with type LOADING and the image's uriStr, which is what the removal
                    // loop above matches on.
                    AlbumBottomImageSelectModel lm = new AlbumBottomImageSelectModel(AlbumBottomImageSelectType.LOADING, false, model.uriStr, -1, null, -1, null, false, null);
                    selectedModels.add(lm);
                }
                if (selectionListener != null) {
                    selectionListener.onImageSelected(selectedImages.size(), 0, model);
                }

                Animation animation = AnimationUtils.loadAnimation(activity, com.baidu.searchbox.album.R.anim.image_selct);
                ViewUtils.startAnimation(aivh.circleView, animation);

                // A full rebind is needed because adding one pick can change other cells' badges
                // and dimming shadows.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Hands each element to an AlbumSelectConsumer bound to this adapter.
     */
    public void forEachImage(List models) {
        models.forEach(new AlbumSelectConsumer(this));
    }

    /**
     * Returns false with a toast when single mode already has a pick or the count equals
     * config.initialized, and in agent mode when 20 or more entries are marked passed; otherwise
     * true.
     */
    public boolean canSelectMore() {
        if (config.isSupportSingle && selectedImages.size() > 0 || selectedImages.size() == config.initialized) {
            UniversalToast.makeText(AppContextHolder.getContext(), String.format(activity.getString(R.string.max_select_image), config.initialized)).show();
        } else {
            if (config.isAgentMultipleImagesUpload
                    && countLoadingSelected() >= 20) {
                UniversalToast.makeText(AppContextHolder.getContext(), activity.getString(R.string.photo_selector_maximum_warning)).show();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps an adapter position to a list element: with a header, position 0 yields null and
     * position 3 yields list index 2.
     */
    public Object getItem(int position) {
        if (hasHeader) {
            if (position == 0) {
                return null;
            }
            return currentList() != null ? currentList().get(position - 1) : null;
        } else {
            return currentList() != null ? currentList().get(position) : null;
        }
    }

    /**
     * One extra cell for the header; zero when config.reserved maps to no list.
     */
    @Override
    public int getItemCount() {
        if (currentList() == null) {
            return 0;
        }
        return hasHeader ? currentList().size() + 1 : currentList().size();
    }

    /**
     * Only the header position gets the camera type; every other position is an image cell.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_CAPTURE;
        } else {
            return TYPE_IMAGE;
        }
    }


    /**
     * Clears the current image selection.
     */
    public void clearSelection() {
        selectedImages.clear();
    }

    /**
     * reserved 0 gives allImages, 1 or 3 give photoImages, 2 gives recentImages, and any other
     * value gives null, which makes the grid empty.
     */
    public final List currentList() {
        switch (config.reserved) {
            case 0 -> {
                return allImages;
            }
            case 1,
                    3 -> {
                return photoImages;
            }
            case 2 -> {
                return recentImages;
            }
        }
        return null;
    }

    /**
     * Counts entries with isPassedData set, not the LOADING entries themselves.
     */
    public int countLoadingSelected() {
        int n = 0;
        for (AlbumBottomImageSelectModel lm : (List<AlbumBottomImageSelectModel>) selectedModels) {
            if (lm.isPassedData) {
                n += 1;
            }
        }
        return n;
    }

    /**
     * Returns the 1-based position of the first selected image with this uri, or 0 when none
     * matches, e.g. the third pick gives 3.
     */
    public final int indexOfSelected(Uri page) {
        int select = 0;
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageStruct model = (ImageStruct) selectedImages.get(i);
            if (page.equals(model.uri)) {
                select = i + 1;
                break;
            }
        }
        return select;
    }

    /**
     * Returns true when a click may proceed: the first call always passes, and later calls pass
     * only once more than clickIntervalMs has elapsed, e.g. a click 500 ms after an accepted one
     * returns false and leaves lastClickTime unchanged.
     */
    public boolean shouldThrottle() {
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        long now = System.currentTimeMillis();
        if (now - lastClickTime > clickIntervalMs) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Rebinds only when a third of the display width has changed, for example after a rotation.
     */
    public void updateColumnWidth() {
        int ncw = DeviceUtils.ScreenInfo.getDisplayWidth(activity) / 3;
        if (thumbWidth != ncw) {
            thumbWidth = ncw;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Cell height is a third of the display width less two gaps, e.g. width 1080 and gap 6
        // give (1080 - 12) / 3 = 356.
        FrameLayout.LayoutParams flp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (DeviceUtils.ScreenInfo.getDisplayWidth(activity) - gap * 2) / 3
                );

        ViewUtils.setLayoutParams(holder.itemView, flp);
        if (holder instanceof CameraViewHolder) {
            CameraViewHolder cacvh = (CameraViewHolder) holder;
            // With no header text, the label keeps the text it already has.
            if (!TextUtils.isEmpty(headerText)) {
                cacvh.label.setText(headerText);
            }
            View divider = cacvh.divider;
            if (cacvh.cameraIcon != null && divider != null) {
                if (showCheckboxes) {
                    // The divider is shown once no more can be picked, using the same test as
                    // canSelectMore.
                    if (config.isSupportSingle && selectedImages.size() > 0 || selectedImages.size() == config.initialized) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                }
                holder.itemView.setOnClickListener(new ConfirmClickListener(this));
            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder aivh = (ImageViewHolder) holder;
            // Holders are recycled, so badge, overlay and shadow are reset before this position's
            // state is applied.
            aivh.thumbnail.setLayoutParams(flp);
            aivh.thumbnail.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.arg_res_0x7f0603bf, null));
            ViewUtils.setLayoutParams(aivh.unableShadow, flp);
            ViewUtils.setVisibility(aivh.unableShadow, View.GONE);
            ViewUtils.setVisibility(aivh.numberView, View.GONE);
            ViewUtils.setVisibility(aivh.checkedMark, View.VISIBLE);
            ViewUtils.setVisibility(aivh.overlay, View.GONE);

            // Thumbnails and selection marks are bound only when allImages is the list being
            // shown.
            if (config.reserved == 0) {
                ImageStruct image = (ImageStruct) getItem(position);
                // The tag holds the uri string set by loadThumbnail, so a cell already showing
                // this image skips a reload.
                String curPhotoUrl = (String) aivh.thumbnail.getTag();
                if (TextUtils.isEmpty(curPhotoUrl) || !curPhotoUrl.equals(image.uri.toString())) {
                    bindThumbnail(aivh, image);
                }
                if (showCheckboxes) {
                    bindSelectState(aivh, image);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == TYPE_CAPTURE) {
            return new CameraViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.album_camera, viewGroup, false));
        } else {
            return new ImageViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.album_image, viewGroup, false));
        }
    }

    /**
     * Adds without the limit checks that toggleSelection applies.
     */
    public void addSelected(ImageStruct model) {
        selectedImages.add(model);
        notifyDataSetChanged();
    }

    private void addLoadingModel(AlbumBottomImageSelectModel model) {
        selectedModels.add(model);
    }

    /**
     * Decodes at half the cell size, e.g. a 360 px thumbWidth gives a 180 x 180 resize, with local
     * thumbnail previews enabled and automatic rotation.
     */
    public final void loadThumbnail(Uri uri, ImageViewHolder vh) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        ResizeOptions options = new ResizeOptions((int) (thumbWidth / 2.0f), (int) (thumbHeight / 2.0f));
        requestBuilder.setResizeOptions(options);

        requestBuilder.setLocalThumbnailPreviewsEnabled(true);

        requestBuilder.setRotationOptions(RotationOptions.autoRotate());
        requestBuilder.setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build());

        if (vh.thumbnail != null) {
            AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(requestBuilder.build())
                            .setOldController(vh.thumbnail.getController())
                            .build();
            vh.thumbnail.setController(controller);
            // Recorded so onBindViewHolder can tell that this uri is already loaded.
            vh.thumbnail.setTag(uri.toString());
        }
    }

    /**
     * Replaces the contents of allImages rather than the list itself, so earlier references to it
     * see the new data.
     */
    public void setData(List imageModels, boolean hasCameraButton) {
        if (allImages != null && allImages.size() > 0) {
            allImages.clear();
        }
        this.hasHeader = hasCameraButton;
        if (allImages != null) {
            allImages.addAll(imageModels);
        }
        // Passes the same list instance to ImageListProvider.
        ImageListProvider.setList(allImages);
        notifyDataSetChanged();
    }

    /**
     * Resets the cell to unselected, then applies the badge or single-mode mark for a picked
     * image, and dims unpicked cells once the selection is full.
     */
    public final void bindSelectState(ImageViewHolder aivh, ImageStruct model) {
        if (model == null) {
            return;
        }

        ViewUtils.setVisibility(aivh.checkedMark, View.VISIBLE);
        ViewUtils.setImageResource(aivh.checkBox, R.drawable.icon_album_index_unselected);

        if (selectedImages.contains(model)) {
            if (!config.isSupportSingle) {
                ViewUtils.setImageResource(aivh.checkBox, R.drawable.icon_album_index_selected);
                ViewUtils.setVisibility(aivh.numberView, View.VISIBLE);
                ViewUtils.setVisibility(aivh.overlay, View.VISIBLE);
                ViewUtils.setText(aivh.numberView, "" + indexOfSelected(model.uri));
            }else {
                ViewUtils.setImageResource(aivh.checkBox, R.drawable.icon_album_index_single_selected);
            }
        }
        // Full means one pick in single mode or exactly config.initialized picks; picked cells
        // stay undimmed.
        if (config.isSupportSingle && selectedImages.size() == 1 || selectedImages.size() == config.initialized) {
            if (selectedImages.contains(model)) {
                ViewUtils.setVisibility(aivh.unableShadow, View.GONE);
            } else {
                ViewUtils.setVisibility(aivh.unableShadow, View.VISIBLE);
            }
        } else {
            ViewUtils.setVisibility(aivh.unableShadow, View.GONE);
        }
        ViewUtils.setOnClickListener(
                aivh.checkedMark,
                new ItemClickListener(this, model, aivh)
        );
    }

    public final void bindThumbnail(ImageViewHolder aivh, ImageStruct image) {
        // Computed against allImages before the null check, so it is -1 for an image not in that
        // list.
        int pos = allImages.indexOf(image);
        if (image != null) {
            loadThumbnail(image.uri, aivh);
            ViewUtils.setOnClickListener(
                    aivh.thumbnail,
                    new ImageClickListener(this, image, aivh, pos)
            );
        }
    }

    // 供监听器调用私有的选择切换逻辑
    public static void toggleSelectionOf(AlbumImageAdapter adapter, ImageStruct model, ImageViewHolder aivh, View view) {
        adapter.toggleSelection(model, aivh, view);
    }

    // 供监听器调用私有的加载项添加逻辑
    public static void addLoadingModelTo(AlbumImageAdapter adapter, AlbumBottomImageSelectModel model) {
        adapter.addLoadingModel(model);
    }

}
