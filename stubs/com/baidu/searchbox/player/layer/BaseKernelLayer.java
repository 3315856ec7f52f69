/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the kernel that decodes a
 * video into its content view. The stand-in decodes nothing: its content view is an empty view, and
 * it only keeps the video it was given and whether it is playing.
 */
package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.player.callback.InternalKernelCallback;
import com.baidu.searchbox.player.message.IMessenger;
import com.baidu.searchbox.player.model.BasicVideoSeries;

public class BaseKernelLayer {
    private final String kernelType;
    private Context context;
    private View contentView;
    private BasicVideoSeries videoSeries;
    private String videoUrl;
    private boolean playing;
    private IMessenger messenger;
    private InternalKernelCallback kernelCallback;

    public BaseKernelLayer(String kernelType) {
        this.kernelType = kernelType;
    }

    public String getKernelType() {
        return kernelType;
    }

    /** Called by the player that takes this kernel, so the content view can be made. */
    public void attachContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /** The surface the video would be drawn on; null until a player gave the kernel a context. */
    public View getContentView() {
        if (contentView == null && context != null) {
            contentView = new View(context);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return contentView;
    }

    public BasicVideoSeries getVideoSeries() {
        return videoSeries;
    }

    public void setVideoSeries(BasicVideoSeries videoSeries) {
        this.videoSeries = videoSeries;
        if (videoSeries != null) {
            videoUrl = videoSeries.getPlayUrl();
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void attachMessenger(IMessenger messenger) {
        this.messenger = messenger;
    }

    public void setKernelCallBack(InternalKernelCallback callback) {
        this.kernelCallback = callback;
    }

    public void play() {
        playing = true;
    }

    public void resume() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        videoUrl = null;
        videoSeries = null;
    }

    public boolean isPlaying() {
        return playing;
    }
}
