/*
 * Asks the host to get an image by camera (1) or album (2) at the given width and height,
 * answering through the result.
 */
package com.baidu.sapi2;

/**
 * 点击选择图片，通过此回调，通知宿主进行显示图片选择框
 *
 */
public interface SapiWebView$PickPhotoCallback {

    public final static int PICK_IMAGE_PHOTO = 1; //拍照

    public final static int PICK_IMAGE_ALBUM = 2; //从相册取

    public void onPickImage(int type, int width, int height, SapiWebView$PickPhotoResult result);

}
