/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the player. It draws nothing
 * and decodes nothing: start() "plays" the video it was given by moving through its states and
 * reporting prepared and started to its listener; a video that does not loop has no frames to show,
 * so it is reported completed at once. Pause, resume, seek, stop and release report as a player does.
 */
package com.baidu.searchbox.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.player.callback.IVideoPlayerCallback;
import com.baidu.searchbox.player.callback.VideoPlayerCallbackBaseManager;
import com.baidu.searchbox.player.config.PlayerConfig;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.interfaces.IKernelLayerReuseHelper;
import com.baidu.searchbox.player.layer.BaseKernelLayer;
import com.baidu.searchbox.player.model.BasicVideoSeries;

public class BDVideoPlayer {

    /** Reports the play progress to the listener while the player runs. */
    public class ProgressHelper {
        private boolean running;

        public void start() {
            running = true;
            mCallbackManager.onUpdateProgress(getPosition(), getBufferingPosition(), getDuration());
        }

        public void cancel() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }
    }

    private final Context context;
    protected VideoPlayerCallbackBaseManager mCallbackManager;
    protected final ProgressHelper mProgressHelper = new ProgressHelper();
    protected IKernelLayerReuseHelper mReuseHelper;
    protected BaseKernelLayer mKernelLayer;

    private BasicVideoSeries videoSeries;
    private PlayerStatus status = PlayerStatus.IDLE;
    private String kLayerCacheKey;
    private String videoUniqueKey;
    private boolean looping;
    private boolean mute;
    private int scalingMode;
    private Drawable videoBackground;
    private int position;
    private ViewGroup container;

    public BDVideoPlayer(Context context, BaseKernelLayer layer, String key, PlayerConfig config) {
        this.context = context;
        initCallBackManager();
        attachKernelLayer(layer != null ? layer : new BaseKernelLayer("CyberVideoKernel"));
    }

    protected void initCallBackManager() {
        mCallbackManager = new VideoPlayerCallbackBaseManager();
    }

    public VideoPlayerCallbackBaseManager getPlayerCallbackManager() {
        return mCallbackManager;
    }

    public void setPlayerListener(IVideoPlayerCallback listener) {
        mCallbackManager.setVideoPlayerCallback(listener);
    }

    public Context getAppContext() {
        return context == null ? null : context.getApplicationContext();
    }

    public PlayerStatus getStatus() {
        return status;
    }

    public boolean isPrepared() {
        return status == PlayerStatus.PREPARED;
    }

    public boolean isPreparing() {
        return status == PlayerStatus.PREPARING;
    }

    public boolean isPlaying() {
        return status == PlayerStatus.PLAYING;
    }

    // ---- the video ----

    public BasicVideoSeries getVideoSeries() {
        return videoSeries;
    }

    public void setVideoSeries(BasicVideoSeries series) {
        setVideoSeries(series, true);
    }

    /** With needPrepare the kernel is given the new video and the player starts over. */
    public void setVideoSeries(BasicVideoSeries series, boolean needPrepare) {
        videoSeries = series;
        if (needPrepare && mKernelLayer != null) {
            getReuseHelperOrDefault().setupKernelLayer(mKernelLayer, series);
            status = PlayerStatus.IDLE;
        }
    }

    public void setVideoUrl(String url) {
        if (mKernelLayer != null) {
            mKernelLayer.setVideoUrl(url);
        }
    }

    public void setVideoUniqueKey(String key) {
        videoUniqueKey = key;
    }

    public String getVideoUniqueKey() {
        return videoUniqueKey;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setMuteMode(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setVideoBackground(Drawable background) {
        videoBackground = background;
        View content = mKernelLayer == null ? null : mKernelLayer.getContentView();
        if (content != null) {
            content.setBackground(background);
        }
    }

    // ---- the kernel and its cache ----

    public BaseKernelLayer getPlayerKernelLayer() {
        return mKernelLayer;
    }

    public void attachKernelLayer(BaseKernelLayer layer) {
        mKernelLayer = layer;
        layer.attachContext(context);
        if (container != null && layer.getContentView() != null && layer.getContentView().getParent() == null) {
            container.addView(layer.getContentView());
        }
    }

    public BaseKernelLayer detachKernelLayer() {
        BaseKernelLayer layer = mKernelLayer;
        if (layer != null && layer.getContentView() != null && layer.getContentView().getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getContentView().getParent()).removeView(layer.getContentView());
        }
        mKernelLayer = null;
        return layer;
    }

    public void restoreVideoSeries(BaseKernelLayer layer) {
        videoSeries = layer.getVideoSeries();
    }

    public IKernelLayerReuseHelper getReuseHelper() {
        return mReuseHelper;
    }

    private IKernelLayerReuseHelper getReuseHelperOrDefault() {
        IKernelLayerReuseHelper helper = getReuseHelper();
        return helper != null ? helper : new com.baidu.searchbox.player.helper.SimpleKernelReuseHelper();
    }

    public boolean isUseCacheEnable() {
        return false;
    }

    public boolean isUseCache() {
        return isUseCacheEnable();
    }

    public void setKLayerCacheKey(String key) {
        kLayerCacheKey = key;
    }

    public String getKLayerCacheKey() {
        return kLayerCacheKey;
    }

    /** Takes over the kernel kept under this key; false when none is kept. */
    public boolean attachKLayerFromCache(String key) {
        IKernelLayerReuseHelper helper = getReuseHelper();
        return helper != null && helper.attachCache(this, key);
    }

    public void attachToContainer(ViewGroup container) {
        this.container = container;
        View content = mKernelLayer == null ? null : mKernelLayer.getContentView();
        if (content != null && content.getParent() == null) {
            container.addView(content);
        }
    }

    public boolean isFloatingMode() {
        return false;
    }

    public void enableOrientationEventHelper() {
    }

    public void disableOrientationEventHelper() {
    }

    public int getPlayerStageType() {
        return 0;
    }

    // ---- playing ----

    private String currentUrl() {
        String url = mKernelLayer == null ? null : mKernelLayer.getVideoUrl();
        if ((url == null || url.isEmpty()) && getVideoSeries() != null) {
            url = getVideoSeries().getPlayUrl();
            if (mKernelLayer != null) {
                mKernelLayer.setVideoUrl(url);
            }
        }
        return url;
    }

    /** Prepares the video when needed and plays it; nothing happens without a video. */
    public void start() {
        String url = currentUrl();
        if (mKernelLayer == null || url == null || url.isEmpty() || status == PlayerStatus.PLAYING) {
            return;
        }
        if (!PlayerStatus.isActiveStatus(status)) {
            status = PlayerStatus.PREPARING;
            status = PlayerStatus.PREPARED;
            mCallbackManager.onPrepared();
        }
        status = PlayerStatus.PLAYING;
        mKernelLayer.play();
        doPlay();
        mCallbackManager.onStart();
        onInfo(904, 0, null);
        if (!looping && status == PlayerStatus.PLAYING) {
            onCompletion();
        }
    }

    protected void doPlay() {
    }

    public void pause() {
        if (status == PlayerStatus.PLAYING || status == PlayerStatus.PREPARED) {
            status = PlayerStatus.PAUSE;
            mKernelLayer.pause();
            mCallbackManager.onPause();
        }
    }

    /** Goes on from a pause; a player that is not playing yet starts. */
    public void resume() {
        if (status == PlayerStatus.PAUSE) {
            status = PlayerStatus.PLAYING;
            mKernelLayer.resume();
            mCallbackManager.onResume();
        } else if (status != PlayerStatus.PLAYING) {
            start();
        }
    }

    public void resumePlayer(boolean fromUser) {
        resume();
    }

    public void resumeFromError() {
        resumePlayer(false);
    }

    public void stop() {
        if (mKernelLayer != null) {
            mKernelLayer.stop();
        }
        status = PlayerStatus.STOP;
    }

    public void release() {
        BaseKernelLayer layer = detachKernelLayer();
        if (layer != null) {
            layer.release();
        }
        status = PlayerStatus.IDLE;
    }

    public void seekTo(int positionMs) {
        position = Math.max(0, positionMs);
        mCallbackManager.onSeekEnd();
    }

    public int getPosition() {
        return position;
    }

    public int getBufferingPosition() {
        return 0;
    }

    /** The stand-in's videos hold no frames. */
    public int getDuration() {
        return 0;
    }

    /** The host app going to the background (true) or coming back (false). */
    public void goBackOrForeground(boolean isBackground) {
    }

    // ---- from the kernel ----

    public boolean onInfo(int what, int extra, Object obj) {
        return false;
    }

    public boolean onError(int what, int extra, Object obj) {
        status = PlayerStatus.ERROR;
        mCallbackManager.onError(what, extra, String.valueOf(obj));
        return true;
    }

    public void onCompletion() {
        status = PlayerStatus.COMPLETE;
        if (mKernelLayer != null) {
            mKernelLayer.stop();
        }
        mCallbackManager.onEnd(0);
    }

    /** Sends an event to the player's layers; the stand-in player has no layers. */
    public void sendEvent(VideoEvent event) {
    }
}
