/*
 * Declares what an image search plugin offers the host: searches by intent, by image URL, by an
 * uploaded resized file, by image text or by direct recognition; barcode decoding and result
 * viewing; cache size and clearing; reading, updating and deleting local history; a preview
 * bitmap; and dispatch of united-scheme jumps. Eleven of its twenty methods report through a
 * callback argument instead of a return value, while base64ToToken and saveToImageSearchCache
 * return strings directly. The preview bitmap is stored and read back through a matching setter
 * and getter.
 */
package com.baidu.searchbox.imagesearch.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.searchbox.imagesearch.common.param.UnitedSchemeParams;
import com.baidu.searchbox.imagesearch.plugin.callback.ClearCacheCallback;
import com.baidu.searchbox.imagesearch.plugin.callback.DecodeBarcodeCallback;
import com.baidu.searchbox.imagesearch.plugin.callback.DeleteHistoryCallback;
import com.baidu.searchbox.imagesearch.plugin.callback.DirectRegImgCallback;
import com.baidu.searchbox.imagesearch.plugin.callback.GetCacheSizeCallback;
import com.baidu.searchbox.imagesearch.plugin.callback.GetHistoryCallback;
import com.baidu.searchbox.imagesearch.plugin.callback.ImageSearchCallback;
import com.baidu.searchbox.imagesearch.plugin.callback.ImageTextSearchCallback;
import com.baidu.searchbox.imagesearch.plugin.callback.UpdateHistoryCallback;

/**
 * 搜图插件接口
 */
public interface IImageSearchPlugin {
    /**
     * Constant ServiceReference built from the strings image_search and plugin, shared by every
     * implementation because interface fields are static and final.
     */
    ServiceReference SERVICE_REFERENCE = new ServiceReference("image_search", "plugin");

    /**
     * 搜图，结果通过回调返回
     */
    void imageSearch(Context context, Intent intent, ImageSearchCallback callback);

    /**
     * Variant taking only an image URL, with no Context or Intent, and delivering its result
     * through the same callback type.
     */
    void imageSearch(String imageUrl, ImageSearchCallback callback);

    /**
     * 解析条形码
     */
    void decodeBarcode(Intent intent, DecodeBarcodeCallback callback);

    /**
     * 预加载插件配置
     */
    void preloadPluginConfig();

    /**
     * 通知 AR 关闭
     */
    void arCloseNotify();

    /**
     * 获取缓存大小
     */
    void getCacheSize(Intent intent, GetCacheSizeCallback callback);

    /**
     * 清理缓存
     */
    void clearCache(Intent intent, ClearCacheCallback callback);

    /**
     * 获取本地搜索历史
     */
    void getHistoryFromLocal(int maxLineCount, GetHistoryCallback callback);

    /**
     * 更新搜索历史记录
     */
    void updateHistory(long id, UpdateHistoryCallback callback);

    /**
     * 删除搜索历史
     */
    void deleteHistory(boolean isClearAll, long historyId, DeleteHistoryCallback callback);

    /**
     * 查看条码搜索结果
     */
    void viewBarcodeResult(Intent intent);

    /**
     * 缩放图片后上传图搜，回调中处理搜索结果。
     */
    void uploadResizeImage(Context context, String imgPath, String imgFrom, int jpegQuality, ImageSearchCallback callback);

    /**
     * 获取图搜的预览图
     */
    Bitmap getPreviewBitmap();

    /**
     * 设置图搜的预览图
     */
    void setPreviewBitmap(Bitmap bitmap);

    /**
     * 统一接口framework分发过来的uri跳转逻辑
     */
    void handleUnitedScheme(UnitedSchemeParams unitedSchemeParams);

    /**
     * 关闭搜图插件内部执行的所有任务
     */
    void close();

    /**
     * 图片文字搜索
     */
    void imageTextSearch(Intent intent, ImageTextSearchCallback callback);

    /**
     * 将传过来的base64保存成token
     */
    String base64ToToken(String imageBase64);

    /**
     * 将内容保存到图搜缓存
     */
    String saveToImageSearchCache(Context context,String prefix, String content);

    /**
     * 直接识别图片
     */
    void directRecognizeImage(Intent intent, DirectRegImgCallback callback);
}
