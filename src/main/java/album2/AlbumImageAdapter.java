/*
 * Backs a RecyclerView image grid: an optional header row, an optional second row of view type 2,
 * then images taken from one of three lists chosen by config.listType. Binding sizes each cell
 * from the display width, loads thumbnails through Fresco and, in select mode, paints selection
 * marks, order numbers and limit masks from selectedImages. The private tap handlers toggleSelect
 * and openPreview, reachable through static forwarders, update selectedImages, selectedPositions
 * and selectModels, notify the listeners, then call notifyDataSetChanged so every row is rebound.
 * Limits come from AlbumConfig: maxSelectCount, single-select mode, a common-select remainder and
 * a cap of 20 uploaded models. Each public instance method other than the constructor first asks
 * the static interceptor $ic and returns its non-null result in place of its own body.
 */
package album2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.DensityUtils;
import com.baidu.newapp.album.activity.LocalPhotoPreviewActivity;
import com.baidu.newapp.album.interfaces.model.ImageStruct;
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType;
import com.baidu.newapp.album.model.AlbumBottomImageSelectModel;
import com.baidu.newapp.publisher.CommunityImageStruct;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import dc.AlbumConfig;

import app.support.ConnectionUtils;

import ec.AlbumViewUtils;
import ec.ImageFilter;
import ec.ImageListHelper;
import ec.ImageStructConverter;

import fw0.ImageDecodeUtil;
import fw0.RotationOptionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import vc.ClickUtils;

import yw.AppContextHolder;

public class AlbumImageAdapter extends RecyclerView.Adapter {
    /**
     * When set, methods that check it pass their call to it and use its non-null result instead of
     * running their own code; it is assigned in the static initializer.
     */
    public static /* synthetic */ Interceptable $ic = null;

    public static boolean DEBUG;
    /**
     * Grid padding in pixels, set to 2dp by the static initializer; onBindViewHolder subtracts it
     * twice from the display width before dividing by three.
     */
    public static int padding;
    public transient /* synthetic */ FieldHolder $fh;
    public Activity activity;

    /**
     * List shown when config.listType is 0; setData refills it, and only this list gets thumbnails
     * and select marks bound.
     */
    public List<ImageStruct> imageList = new ArrayList<>();

    /**
     * Returned by getCurrentList for listType 1 and for listType 3.
     */
    public List<ImageStruct> secondaryList = new ArrayList<>();

    /**
     * Returned by getCurrentList for listType 2.
     */
    public List<ImageStruct> tertiaryList = new ArrayList<>();

    /**
     * hasHeader puts a header row at position 0; hasSecondHeader adds a view type 2 row at
     * position 1, and counts only when hasHeader is also true.
     */
    public boolean hasHeader = false;
    public boolean hasSecondHeader = false;
    public String headerText;
    public boolean isCustomSelect = false;
    public CameraListener cameraListener;
    public ImageSelectListener imageSelectListener;
    public PreviewListener previewListener;
    public SelectListener selectionListener;

    public AlbumConfig config = AlbumConfig.Companion.getInstance();

    /**
     * Selected images in selection order; getSelectedIndex turns this order into the 1-based
     * numbers drawn on cells, and ImageStruct equality decides membership.
     */
    public ArrayList<ImageStruct> selectedImages = new ArrayList<>();

    /**
     * Layout positions of the selected cells, kept in step with selectedImages by toggleSelect and
     * openPreview.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public int fromType;

    /**
     * Models for agent multi-upload selections; getSelectedCount counts only those marked
     * uploaded, which feeds the cap of 20.
     */
    public List<AlbumBottomImageSelectModel> selectModels = Collections.synchronizedList(new ArrayList());

    /**
     * When false, image cells hide their select button and a thumbnail tap replaces the selection
     * with that one image in openPreview.
     */
    public boolean selectMode = false;
    /**
     * Throttle state for allowRefresh: 0 means nothing allowed yet, otherwise the millisecond time
     * of the last allowed refresh.
     */
    public long lastRefreshTime = 0;
    public long clickIntervalMs = 1000;
    /**
     * Cell size used, halved, for the Fresco resize request; updateColumnWidth recomputes only
     * itemWidth.
     */
    public int itemWidth = DensityUtils.getDisplayWidth(this.activity) / 3;
    public int itemHeight = DensityUtils.getDisplayWidth(this.activity) / 3;
    public boolean isTitleShown = false;

    /**
     * Stable ids are enabled and getItemId returns the position, so each row's id is its adapter
     * position.
     */
    public AlbumImageAdapter(Activity activity, AlbumConfig builder) {
        this.activity = activity;
        this.config = builder;
        setHasStableIds(true);
        this.selectedImages.clear();
        this.selectedPositions.clear();
    }

    private void addLoadingModel(AlbumBottomImageSelectModel albumBottomImageSelectModel) {
        this.selectModels.add(albumBottomImageSelectModel);
    }

    /**
     * Handles a tap on an image thumbnail. In select mode a visible mask means a limit is hit, so
     * it can only toast; otherwise it builds a preview Intent with the config and current
     * selection and passes it to previewListener without starting it. Outside select mode it
     * replaces the selection with this one image and reports it.
     */
    private Unit openPreview(ImageViewHolder imageViewHolder, int position, ImageStruct imageStruct) {
        boolean reachedLimit;
        if (this.selectMode) {
            // 0 is View.VISIBLE; bindSelectState shows the mask only on unselected cells once a
            // limit is reached.
            if (imageViewHolder.mask.getVisibility() == 0) {
                // Common-select limit: with maxSelectCount 9 and selectedImageCount 3 it is
                // reached at 6 images here; it applies only when maxSelectCount is at least
                // selectedImageCount.
                if (this.config.isCommonSelectImage && this.config.maxSelectCount >= this.config.selectedImageCount && this.selectedImages.size() == this.config.maxSelectCount - this.config.selectedImageCount) {
                    reachedLimit = true;
                } else {
                    reachedLimit = false;
                }
                // Toasts when single mode already has a pick, the overall max is reached or the
                // common-select limit is hit; a masked tap never builds the preview.
                if ((this.config.isSupportSingle && this.selectedImages.size() > 0) || this.selectedImages.size() == this.config.maxSelectCount || reachedLimit) {
                    UniversalToast.makeText(AppContextHolder.getAppContext(), String.format(this.activity.getString(2132216344), Integer.valueOf(this.config.maxSelectCount))).show();
                }
            } else {
                Intent intent = new Intent(this.activity, LocalPhotoPreviewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("from", "album");
                intent.putExtra("isSupportSingle", this.config.isSupportSingle);
                intent.putExtra("maxSelectCount", this.config.maxSelectCount);
                intent.putParcelableArrayListExtra("selectedImages", this.selectedImages);
                intent.putExtra("from_type", this.fromType);
                intent.putExtra("agent_multiple_images_upload", this.config.isAgentMultipleUpload);
                // passedSelectCount is the uploaded-model count from getSelectedCount, not the
                // size of selectedImages.
                intent.putExtra("passedSelectCount", getSelectedCount());
                intent.putExtra("fromSource", this.config.fromSource);
                intent.putExtra("selectedImageCount", this.config.selectedImageCount);
                intent.putExtra("isHookSelectImage", this.config.isHookSelectImage);
                intent.putExtra("isCommonSelectImage", this.config.isCommonSelectImage);
                // A later putExtra with the same key replaces the earlier value, so custom select
                // forces this flag to true.
                if (this.isCustomSelect) {
                    intent.putExtra("isCommonSelectImage", true);
                }
                PreviewListener previewListener = this.previewListener;
                if (previewListener != null) {
                    previewListener.onPreview(intent);
                }
            }
        } else {
            // Selection and positions are reset to exactly this image before the listener hears
            // about it.
            this.selectedImages.clear();
            this.selectedImages.add(imageStruct);
            this.selectedPositions.clear();
            this.selectedPositions.add(Integer.valueOf(imageViewHolder.getLayoutPosition()));
            SelectListener selectListener = this.selectionListener;
            if (selectListener != null) {
                // Here reachedLimit is reused to mean common-select or agent upload is on; only
                // when both are off is the tapped thumbnail view attached to the image.
                if (!this.config.isCommonSelectImage && !this.config.isAgentMultipleUpload) {
                    reachedLimit = false;
                } else {
                    reachedLimit = true;
                }
                if (!reachedLimit) {
                    imageStruct.thumbnailView = imageViewHolder.thumbnail;
                }
                // Second argument 0 reports an addition; toggleSelect passes 1 on removal.
                selectListener.onSelectChanged(this.selectedImages.size(), 0, imageStruct);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Relies on cameraListener being set; onBindViewHolder installs the camera click listener only
     * when it is non-null.
     */
    private void onCameraClick(View view) {
        this.cameraListener.onCameraItemClick();
    }

    /**
     * Toggles the image in or out of the selection. Removal always proceeds; adding runs ordered
     * checks (overall max unless common-select, single mode, ImageFilter, connectivity, the
     * 20-upload cap, the common-select remainder) and stops at the first failure, usually with a
     * toast, changing nothing.
     */
    private void toggleSelect(ImageStruct imageStruct, ImageViewHolder imageViewHolder, View view) {
        if (this.selectedImages.contains(imageStruct)) {
            // Drops only the first loading model whose path matches, so one model goes per
            // deselection.
            if (this.config.isAgentMultipleUpload && this.selectModels.size() > 0) {
                Iterator<AlbumBottomImageSelectModel> iterator = this.selectModels.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(imageStruct.path, iterator.next().path)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            this.selectedImages.remove(imageStruct);
            // selectedPositions holds Integer values, so the stored layout position is found with
            // indexOf and removed by that index; remove with the raw int position would delete by
            // index instead.
            int indexOf = this.selectedPositions.indexOf(Integer.valueOf(imageViewHolder.getLayoutPosition()));
            if (indexOf >= 0) {
                this.selectedPositions.remove(indexOf);
            }
            if (this.config.isCommonSelectImage) {
                ImageSelectListener imageSelectListener = this.imageSelectListener;
                if (imageSelectListener != null) {
                    imageSelectListener.onImageUnselected(ImageStructConverter.toCommunityImageStruct(imageStruct));
                }
            }
            SelectListener selectListener = this.selectionListener;
            if (selectListener != null) {
                selectListener.onSelectChanged(this.selectedImages.size(), 1, imageStruct);
            }
            // Resets the mark and hides the order number; the full rebind below renumbers the
            // cells still selected.
            AlbumViewUtils.setImageResource(imageViewHolder.selectState, 2131494673);
            if (imageViewHolder.countText != null) {
                imageViewHolder.countText.setVisibility(8);
                if (imageViewHolder.badge != null) {
                    imageViewHolder.badge.setVisibility(8);
                }
            }
            notifyDataSetChanged();
            return;
        }
        // With common-select on, this overall check is skipped and the remainder check further
        // down applies instead.
        if (this.selectedImages.size() >= this.config.maxSelectCount && !this.config.isCommonSelectImage) {
            if (this.config.isAgentMultipleUpload) {
                UniversalToast.makeText(AppContextHolder.getAppContext(), this.activity.getString(2132216336)).show();
                return;
            } else {
                UniversalToast.makeText(AppContextHolder.getAppContext(), String.format(this.activity.getString(2132216344), Integer.valueOf(this.config.maxSelectCount))).show();
                return;
            }
        }
        // Single mode already holding an image: toast formatted with 1 and select nothing.
        if (this.config.isSupportSingle && this.selectedImages.size() >= 1) {
            UniversalToast.makeText(AppContextHolder.getAppContext(), String.format(this.activity.getString(2132216344), Integer.valueOf(1))).show();
        } else if (!ImageFilter.isAllowed(imageStruct, this.config.fromSource)) {
            // Image rejected by the filter: nothing to select
        } else {
            // Agent upload and custom select need a network connection before an image can be
            // added.
            if ((this.config.isAgentMultipleUpload || this.isCustomSelect) && !ConnectionUtils.isConnected()) {
                UniversalToast.makeText(AppContextHolder.getAppContext(), this.activity.getString(2132215393)).show();
                return;
            }
            // Cap on uploaded models counted by getSelectedCount, not on the size of
            // selectedImages.
            if (getSelectedCount() >= 20) {
                UniversalToast.makeText(AppContextHolder.getAppContext(), this.activity.getString(2132216327)).show();
                return;
            }
            if (this.config.isCommonSelectImage && this.config.maxSelectCount >= this.config.selectedImageCount && this.selectedImages.size() == this.config.maxSelectCount - this.config.selectedImageCount) {
                UniversalToast.makeText(AppContextHolder.getAppContext(), String.format(this.activity.getString(2132216344), Integer.valueOf(this.config.maxSelectCount))).show();
                return;
            }
            // The notifyDataSetChanged at the end rebinds this cell through bindSelectState, which
            // sets its number from the list after the add.
            if (!this.config.isSupportSingle) {
                if (this.config.isHookSelectImage) {
                    AlbumViewUtils.setImageResource(imageViewHolder.selectState, 2131494672);
                } else {
                    AlbumViewUtils.setImageResource(imageViewHolder.selectState, 2131494671);
                    AlbumViewUtils.setVisibility(imageViewHolder.countText, 0);
                    AlbumViewUtils.setText(imageViewHolder.countText, "" + getSelectedIndex(imageStruct.uri));
                    if (imageViewHolder.badge != null) {
                        AlbumViewUtils.setVisibility(imageViewHolder.badge, 0);
                    }
                }
            } else {
                AlbumViewUtils.setImageResource(imageViewHolder.selectState, 2131494672);
            }
            // In single mode both lists are emptied first so they hold only this image afterwards.
            if (this.config.isSupportSingle) {
                this.selectedImages.clear();
                this.selectedPositions.clear();
            }
            this.selectedImages.add(imageStruct);
            this.selectedPositions.add(Integer.valueOf(imageViewHolder.getLayoutPosition()));
            if (this.config.isCommonSelectImage) {
                CommunityImageStruct communityImageStruct = ImageStructConverter.toCommunityImageStruct(imageStruct);
                ImageSelectListener imageSelectListener = this.imageSelectListener;
                if (imageSelectListener != null) {
                    imageSelectListener.onImageSelected(communityImageStruct);
                }
            }
            // Each agent-upload selection starts as a LOADING model with the image path;
            // getSelectedCount ignores it until it is marked uploaded.
            if (this.config.isAgentMultipleUpload) {
                AlbumBottomImageSelectModel loadingModel = new AlbumBottomImageSelectModel(AlbumBottomImageSelectType.LOADING, false, imageStruct.path, -1L, null, -1, null, false, null);
                this.selectModels.add(loadingModel);
            }
            SelectListener selectListener = this.selectionListener;
            if (selectListener != null) {
                selectListener.onSelectChanged(this.selectedImages.size(), 0, imageStruct);
            }
            // The select animation plays only when neither common-select nor agent upload is on.
            if (!this.config.isCommonSelectImage && !this.config.isAgentMultipleUpload) {
                AlbumViewUtils.startAnimation(imageViewHolder.animatedView, AnimationUtils.loadAnimation(this.activity, 2130837599));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Paints one cell's selection state from selectedImages: default mark first, then the selected
     * look, then the mask. Example: maxSelectCount 3 with 3 selected masks every unselected cell;
     * in single mode one pick masks all others. The select button listener is installed again on
     * every bind.
     */
    public final void bindSelectState(ImageViewHolder imageViewHolder, ImageStruct imageStruct) {
        boolean singleSelected;
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048576, this, imageViewHolder, imageStruct) != null) {
            return;
        }
        if (imageStruct == null) {
            return;
        }
        AlbumViewUtils.setVisibility(imageViewHolder.selectButton, 0);
        AlbumViewUtils.setImageResource(imageViewHolder.selectState, 2131494673);
        if (this.selectedImages.contains(imageStruct)) {
            if (!this.config.isSupportSingle) {
                if (this.config.isHookSelectImage) {
                    AlbumViewUtils.setImageResource(imageViewHolder.selectState, 2131494672);
                } else {
                    AlbumViewUtils.setImageResource(imageViewHolder.selectState, 2131494671);
                    AlbumViewUtils.setVisibility(imageViewHolder.countText, 0);
                    if (imageViewHolder.badge != null) {
                        AlbumViewUtils.setVisibility(imageViewHolder.badge, 0);
                    }
                    AlbumViewUtils.setText(imageViewHolder.countText, "" + getSelectedIndex(imageStruct.uri));
                }
            } else {
                AlbumViewUtils.setImageResource(imageViewHolder.selectState, 2131494672);
            }
        }
        if (this.config.isSupportSingle && this.selectedImages.size() == 1) {
            singleSelected = true;
        } else {
            singleSelected = false;
        }
        if (singleSelected || this.selectedImages.size() == this.config.maxSelectCount) {
            if (this.selectedImages.contains(imageStruct)) {
                AlbumViewUtils.setVisibility(imageViewHolder.mask, 8);
            } else {
                AlbumViewUtils.setVisibility(imageViewHolder.mask, 0);
            }
        } else {
            AlbumViewUtils.setVisibility(imageViewHolder.mask, 8);
        }
        // The common-select remainder rule can also mask cells, overriding the result above; it
        // needs selectedImageCount above zero.
        if (this.config.isCommonSelectImage && this.config.selectedImageCount > 0 && this.config.maxSelectCount >= this.config.selectedImageCount && this.selectedImages.size() == this.config.maxSelectCount - this.config.selectedImageCount) {
            if (this.selectedImages.contains(imageStruct)) {
                AlbumViewUtils.setVisibility(imageViewHolder.mask, 8);
            } else {
                AlbumViewUtils.setVisibility(imageViewHolder.mask, 0);
            }
        }
        AlbumViewUtils.setOnClickListener(imageViewHolder.selectButton, new ImageClickListener(this, imageStruct, imageViewHolder));
    }

    /**
     * Returns true at most once per clickIntervalMs. Example: last allowed at 5000 ms, a call at
     * 5800 gives 800, not over 1000, so false; a call at 6200 gives true and stores 6200.
     */
    public boolean allowRefresh() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048591, this)) != null) {
            return invokeV.booleanValue;
        }
        // The first call always passes and starts the clock.
        if (this.lastRefreshTime == 0) {
            this.lastRefreshTime = System.currentTimeMillis();
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastRefreshTime > this.clickIntervalMs) {
            this.lastRefreshTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    /**
     * Checks whether another image may be selected, toasting the reason when not. Order: single
     * mode or overall max first, then the 20-upload cap for agent upload, then the common-select
     * remainder.
     */
    public boolean canSelectMore() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048583, this)) != null) {
            return invokeV.booleanValue;
        }
        if ((!this.config.isSupportSingle || this.selectedImages.size() <= 0) && this.selectedImages.size() != this.config.maxSelectCount) {
            if (this.config.isAgentMultipleUpload && getSelectedCount() >= 20) {
                UniversalToast.makeText(AppContextHolder.getAppContext(), this.activity.getString(2132216327)).show();
                return false;
            } else if (this.config.isCommonSelectImage && this.config.maxSelectCount >= this.config.selectedImageCount && this.selectedImages.size() == this.config.maxSelectCount - this.config.selectedImageCount) {
                UniversalToast.makeText(AppContextHolder.getAppContext(), String.format(this.activity.getString(2132216344), Integer.valueOf(this.config.maxSelectCount))).show();
                return false;
            } else {
                return true;
            }
        }
        UniversalToast.makeText(AppContextHolder.getAppContext(), String.format(this.activity.getString(2132216344), Integer.valueOf(this.config.maxSelectCount))).show();
        return false;
    }

    /**
     * Only selectedImages is emptied; selectedPositions and selectModels stay as they are and no
     * rebind is requested.
     */
    public void clearSelection() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048584, this) != null) {
            return;
        }
        this.selectedImages.clear();
    }

    /**
     * Maps config.listType to a list: 0 is imageList, 1 and 3 share secondaryList, 2 is
     * tertiaryList, and any other value gives null, which getItemCount treats as empty.
     */
    public final List<ImageStruct> getCurrentList() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048585, this)) != null) {
            return (List) invokeV.objValue;
        }
        int listType = this.config.listType;
        if (listType != 0) {
            if (listType != 1) {
                if (listType == 2) {
                    return this.tertiaryList;
                }
                if (listType != 3) {
                    return null;
                }
            }
            return this.secondaryList;
        }
        return this.imageList;
    }

    /**
     * Maps an adapter position to an image, or null for header rows. With one header, position 3
     * reads list index 2; with two headers, index 1. Without headers a position past the list end
     * yields null.
     */
    public Object getItem(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048578, this, position)) != null) {
            return invokeI.objValue;
        }
        if (this.hasHeader) {
            if (position != 0) {
                if (!(this.hasSecondHeader && position == 1)) {
                    if (getCurrentList() != null) {
                        return getCurrentList().get(position - getHeaderCount());
                    }
                    return null;
                }
                return null;
            }
            return null;
        } else if (getCurrentList() != null && getCurrentList().size() > position) {
            return getCurrentList().get(position);
        } else {
            return null;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048580, this, position)) != null) {
            return invokeI.longValue;
        }
        return position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048581, this, position)) != null) {
            return invokeI.intValue;
        }
        // Type 0 is the header, 2 the second row, 1 every image cell; onCreateViewHolder uses the
        // same numbers.
        if (this.hasHeader) {
            if (position == 0) {
                return 0;
            }
            if (position == 1 && this.hasSecondHeader) {
                return 2;
            }
        }
        return 1;
    }

    public void addItems(List<AlbumBottomImageSelectModel> list) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048582, this, list) != null) {
            return;
        }
        // Hands each model to a SelectModelConsumer built on this adapter.
        list.forEach(new SelectModelConsumer(this));
    }

    public void addSelectedImage(ImageStruct imageStruct) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048593, this, imageStruct) != null) {
            return;
        }
        // Adds without any of the limit checks toggleSelect applies, then rebinds every row.
        this.selectedImages.add(imageStruct);
        notifyDataSetChanged();
    }

    // Number of non-image items shown before the images
    public final int getHeaderCount() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048590, this)) != null) {
            return invokeV.intValue;
        }
        if (this.hasHeader) {
            if (this.hasSecondHeader) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048579, this)) != null) {
            return invokeV.intValue;
        }
        if (getCurrentList() == null) {
            return 0;
        }
        // List size plus header rows; 10 images with both headers gives 12.
        return getCurrentList().size() + getHeaderCount();
    }

    /**
     * Builds a Fresco request decoded at half the cell size, so itemWidth 360 asks for 180 by 180,
     * with auto rotation and preview-frame decoding. Passing the old controller lets Fresco reuse
     * it, and the uri string tag lets onBindViewHolder skip reloading the same image.
     */
    public final void loadImage(Uri uri, ImageViewHolder imageViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048594, this, uri, imageViewHolder) != null) {
            return;
        }
        ImageRequestBuilder newBuilderWithSource = ImageRequestBuilder.newBuilderWithSource(uri);
        newBuilderWithSource.setResizeOptions(new ResizeOptions((int) (this.itemWidth / 2.0f), (int) (this.itemHeight / 2.0f)));
        newBuilderWithSource.setLocalThumbnailPreviewsEnabled(true);
        newBuilderWithSource.setRotationOptions(RotationOptionsUtil.autoRotate());
        newBuilderWithSource.setImageDecodeOptions(ImageDecodeUtil.newBuilder().setDecodePreviewFrame(true).build());
        // Without a thumbnail view no request is attached and no tag is set.
        if (imageViewHolder.thumbnail != null) {
            AbstractDraweeController build = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(newBuilderWithSource.build())).setOldController(imageViewHolder.thumbnail.getController())).build();
            imageViewHolder.thumbnail.setController(build);
            imageViewHolder.thumbnail.setTag(uri.toString());
        }
    }

    public final void loadThumbnail(ImageViewHolder imageViewHolder, ImageStruct imageStruct) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048577, this, imageViewHolder, imageStruct) != null) {
            return;
        }
        // Index in imageList, -1 if absent, computed before the null check and handed to the tap
        // task.
        int indexOf = this.imageList.indexOf(imageStruct);
        if (imageStruct != null) {
            loadImage(imageStruct.uri, imageViewHolder);
            // ClickUtils.setSafeClickListener is given a 300 ms interval for thumbnail taps.
            ClickUtils.setSafeClickListener(imageViewHolder.thumbnail, 300L, new LoadThumbnailTask(this, imageViewHolder, indexOf, imageStruct));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLI(1048587, this, viewHolder, position) != null) {
            return;
        }
        // Every row gets full width (-1 is MATCH_PARENT) and a height of the display width minus
        // both paddings, divided by three; 1080 px with padding 6 gives (1080 - 12) / 3 = 356.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (DensityUtils.getDisplayWidth(this.activity) - (padding * 2)) / 3);
        AlbumViewUtils.setLayoutParams(viewHolder.itemView, layoutParams);
        if (viewHolder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            headerHolder.icon.setImageDrawable(ResourcesCompat.getDrawable(this.activity.getResources(), 2131494659, null));
            headerHolder.titleText.setTextColor(ResourcesCompat.getColor(this.activity.getResources(), 2131362737, null));
            headerHolder.container.setBackground(ResourcesCompat.getDrawable(this.activity.getResources(), 2131494616, null));
            if (!TextUtils.isEmpty(this.headerText)) {
                headerHolder.titleText.setText(this.headerText);
            }
            View hintView = headerHolder.hint;
            if (headerHolder.icon != null && hintView != null) {
                // The header hint follows the limit rules of bindSelectState: shown once single
                // mode has a pick or the maximum is reached, with the common-select remainder rule
                // deciding last when it applies.
                if (this.selectMode) {
                    if ((this.config.isSupportSingle && this.selectedImages.size() > 0) || this.selectedImages.size() == this.config.maxSelectCount) {
                        hintView.setVisibility(0);
                    } else {
                        hintView.setVisibility(8);
                    }
                    if (this.config.isCommonSelectImage && this.config.selectedImageCount > 0 && this.config.maxSelectCount >= this.config.selectedImageCount) {
                        if (this.selectedImages.size() == this.config.maxSelectCount - this.config.selectedImageCount) {
                            hintView.setVisibility(0);
                        } else {
                            hintView.setVisibility(8);
                        }
                    }
                }
                headerHolder.itemView.setOnClickListener(new ItemClickListener(this));
            }
        } else if (viewHolder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) viewHolder;
            footerHolder.footerText.setTextColor(ResourcesCompat.getColor(this.activity.getResources(), 2131362738, null));
            footerHolder.footerBackground.setBackground(ResourcesCompat.getDrawable(this.activity.getResources(), 2131494616, null));
            if (this.cameraListener != null) {
                footerHolder.footerButton.setOnClickListener(new CameraClickListener(this));
            }
        } else if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            imageViewHolder.thumbnail.setLayoutParams(layoutParams);
            imageViewHolder.thumbnail.setBackgroundColor(ResourcesCompat.getColor(this.activity.getResources(), 2131364416, null));
            AlbumViewUtils.setLayoutParams(imageViewHolder.mask, layoutParams);
            AlbumViewUtils.setVisibility(imageViewHolder.mask, 8);
            AlbumViewUtils.setVisibility(imageViewHolder.countText, 8);
            AlbumViewUtils.setVisibility(imageViewHolder.selectButton, 0);
            if (imageViewHolder.badge != null) {
                AlbumViewUtils.setVisibility(imageViewHolder.badge, 8);
            }
            // Image data is bound only for listType 0; other list types get just the layout and
            // visibility reset above.
            if (this.config.listType == 0) {
                ImageStruct imageStruct = (ImageStruct) getItem(position);
                String shownUri = (String) imageViewHolder.thumbnail.getTag();
                // The tag holds the uri last loaded by loadImage, so a recycled cell already
                // showing this uri is not reloaded.
                if (TextUtils.isEmpty(shownUri) || !shownUri.equals(imageStruct.uri.toString())) {
                    imageStruct.thumbnailView = imageViewHolder.thumbnail;
                    loadThumbnail(imageViewHolder, imageStruct);
                }
                if (this.selectMode) {
                    // Attaching thumbnailView here keeps it set even when the load above was
                    // skipped.
                    imageStruct.thumbnailView = imageViewHolder.thumbnail;
                    bindSelectState(imageViewHolder, imageStruct);
                } else {
                    AlbumViewUtils.setVisibility(imageViewHolder.selectButton, 8);
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        InterceptResult invokeLI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLI = interceptable.invokeLI(1048588, this, viewGroup, viewType)) != null) {
            return (RecyclerView.ViewHolder) invokeLI.objValue;
        }
        if (viewType == 0) {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            return new HeaderHolder(this, LayoutInflater.from(this.activity).inflate(2131886630, viewGroup, false));
        } else if (2 == viewType) {
            return new FooterHolder(LayoutInflater.from(this.activity).inflate(2131886622, viewGroup, false));
        } else {
            View inflate = LayoutInflater.from(this.activity).inflate(2131886633, viewGroup, false);
            return new ImageViewHolder(this, inflate);
        }
    }

    // 1-based position of the uri among the selected images, 0 if not selected
    public final int getSelectedIndex(Uri uri) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048589, this, uri)) != null) {
            return invokeL.intValue;
        }
        // Compares by uri, so with selected uris a, b, c the uri c gives 3.
        for (int index = 0; index < this.selectedImages.size(); index++) {
            if (uri.equals(this.selectedImages.get(index).uri)) {
                return index + 1;
            }
        }
        return 0;
    }

    public int getSelectedCount() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048586, this)) != null) {
            return invokeV.intValue;
        }
        // Counts uploaded models only; an empty selectModels gives 0.
        int count = 0;
        for (AlbumBottomImageSelectModel albumBottomImageSelectModel : this.selectModels) {
            if (albumBottomImageSelectModel.uploaded) {
                count++;
            }
        }
        return count;
    }

    /**
     * Refills the same imageList object in place and always clears hasSecondHeader, so
     * getHeaderCount is 0 or 1 after this call.
     */
    public void setData(List<ImageStruct> list, boolean hasHeader) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLZ(1048595, this, list, hasHeader) != null) {
            return;
        }
        List<ImageStruct> oldList = this.imageList;
        if (oldList != null && oldList.size() > 0) {
            this.imageList.clear();
        }
        this.hasSecondHeader = false;
        this.hasHeader = hasHeader;
        List<ImageStruct> currentList = this.imageList;
        if (currentList != null) {
            currentList.addAll(list);
        }
        ImageListHelper.prepare(this.imageList);
        notifyDataSetChanged();
    }

    public void updateColumnWidth() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048592, this) != null) {
            return;
        }
        // Only itemWidth is recomputed, and rows rebind only when it changes; itemHeight keeps its
        // earlier value.
        int width = DensityUtils.getDisplayWidth(this.activity) / 3;
        if (this.itemWidth != width) {
            this.itemWidth = width;
            notifyDataSetChanged();
        }
    }

    /**
     * Static forwarders that expose the private handlers to code outside the class.
     */
    public static void performCameraClick(AlbumImageAdapter adapter, View view) {
        adapter.onCameraClick(view);
    }

    public static void performAddLoadingModel(AlbumImageAdapter adapter, AlbumBottomImageSelectModel model) {
        adapter.addLoadingModel(model);
    }

    public static Unit performPreview(AlbumImageAdapter adapter, ImageViewHolder imageViewHolder, int position, ImageStruct imageStruct) {
        return adapter.openPreview(imageViewHolder, position, imageStruct);
    }

    public static void performToggleSelect(AlbumImageAdapter adapter, ImageStruct imageStruct, ImageViewHolder imageViewHolder, View view) {
        adapter.toggleSelect(imageStruct, imageViewHolder, view);
    }

    static {
        // If the interceptor storage returns a result with flag bit 1 set, its post hook runs and
        // the default setup below is skipped, leaving padding 0 and DEBUG false.
        boolean intercepted = false;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult invokeClinit = interceptable.invokeClinit(-2010902520, "Lrb/f;");
            if (invokeClinit != null) {
                Interceptable interceptor = invokeClinit.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((invokeClinit.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2010902520, "Lrb/f;");
                    intercepted = true;
                }
            }
        }
        if (!intercepted) {
            // padding is 2dp converted to pixels for the app context's display.
            padding = DensityUtils.dp2px(AppContextHolder.getAppContext(), 2.0f);
            DEBUG = AppConfig.isDebug();
        }
    }
}
