package com.baidu.searchbox.picture;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.searchbox.picture.params.LaunchParams;

import java.util.List;

public interface PictureBrowserManager {

    /**
     * Interface fields are implicitly public static final, so every caller shares this single
     * reference built from "picture" and "light_picture_browser".
     */
    ServiceReference SERVICE_REFERENCE = new ServiceReference("picture", "light_picture_browser");

    /**
     * open picture browser(slide list pictures)
     */
    void open(Context context, List imageWrappers);

    /**
     * open picture browser(slide list pictures)
     */
    void open(Context context, LaunchParams launchParams);

    /**
     * open picture browser(Single image preview)
     */
    void open(Context context, String string, boolean fullScreenImage);

    void openUrl(Context context, String string);

}
