/*
 * Callbacks for an album picker panel. They report open, close, dismiss and show, the selection
 * count, progress and retry. A confirm call delivers the chosen images, an origin image and an int
 * type.
 */
package app.album;

import com.baidu.newapp.album.interfaces.model.ImageStruct;

import java.util.List;

import kotlin.ReplaceWith;

/**
 * Marked deprecated, with the replacement listener interface named in replaceWith.
 */
@kotlin.Deprecated(
        message = "迁移到 lib-album-interface",
        replaceWith = @ReplaceWith(
                expression = "com.baidu.newapp.album.interfaces.IAlbumListener",
                imports = {}
        )
)
public interface AlbumListener {

    void onOpen();

    void onClose();

    void onDismiss();

    boolean isShowing();

    void onSelect(int selectCount);

    void onProgress(float progress);

    void onShow();

    void onRetry();

    void onConfirm(List<ImageStruct> selectedDataList, ImageStruct originSource, int type);

    // The panel's folder list opened or closed.
    default void onBucketListToggle() {
    }
}
