/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the player. It draws nothing
 * and decodes nothing: start() "plays" the video it was given by moving through its states and
 * reporting prepared and started to its listener; a video that does not loop has no frames to show,
 * so it is reported completed at once. Pause, resume, seek, stop and release report as a player does.
 * Its layers (added in setupLayers once the player is put in a container) hear the events of the
 * kinds they subscribe to and its status changes; a layer's seek moves the player; the style switch
 * helper turns the page full screen or back.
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

    /**
     * Reports the play progress to the listener while the player runs, and to the layers: extras 1
     * the position (s), 2 and 3 the duration (s), 13 the position (ms).
     */
    public class ProgressHelper {
        private boolean running;

        public void start() {
            running = true;
            mCallbackManager.onUpdateProgress(getPosition(), getBufferingPosition(), getDuration());
            dispatchEvent(new VideoEvent("control_event_sync_progress", VideoEvent.TYPE_CONTROL)
                    .putExtra(1, getPosition() / 1000).putExtra(2, getDuration() / 1000)
                    .putExtra(3, getDuration() / 1000).putExtra(13, getPosition()), null);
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
    private final java.util.List<com.baidu.searchbox.player.layer.AbsLayer> layers = new java.util.ArrayList<>();
    private com.baidu.searchbox.player.layer.LayerContainer layerContainer;
    private com.baidu.searchbox.player.helper.IPlayerStyleSwitchHelper styleSwitchHelper;
    private boolean fullMode;
    private String source;
    private String[] stageInfo;

    public BDVideoPlayer(Context context, BaseKernelLayer layer, String key, PlayerConfig config) {
        this.context = context;
        initCallBackManager();
        if (config != null && config.getCacheKey() != null) {
            kLayerCacheKey = config.getCacheKey();
        }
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
            changeStatus(PlayerStatus.IDLE);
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
        if (mKernelLayer != null) {
            mKernelLayer.attachContext(container.getContext());
        }
        View content = mKernelLayer == null ? null : mKernelLayer.getContentView();
        if (content != null && content.getParent() == null) {
            container.addView(content);
        }
        if (layerContainer == null) {
            layerContainer = new com.baidu.searchbox.player.layer.LayerContainer(container.getContext());
            setupLayers(container.getContext());
        }
        if (!layers.isEmpty() && layerContainer.getParent() == null) {
            container.addView(layerContainer);
        }
    }

    // ---- layers ----

    /** The player adds its layers here, when it is first put in a container. */
    protected void setupLayers(Context context) {
    }

    public void addLayer(com.baidu.searchbox.player.layer.AbsLayer layer) {
        layers.add(layer);
        layer.attach(this, layerContainer);
        layerContainer.addLayer(layer, false);
        if (container != null && layerContainer.getParent() == null) {
            container.addView(layerContainer);
        }
    }

    public java.util.List<com.baidu.searchbox.player.layer.AbsLayer> getLayers() {
        return layers;
    }

    /** The page the player is shown in (null before it is put in a container). */
    public android.app.Activity getActivity() {
        Context ctx = container == null ? null : container.getContext();
        return ctx instanceof android.app.Activity ? (android.app.Activity) ctx : null;
    }

    /** Hands [event] to the player and to each layer but [sender] that hears its kind. */
    public void dispatchEvent(VideoEvent event, com.baidu.searchbox.player.layer.AbsLayer sender) {
        if ("layer_event_seek".equals(event.getAction())) {
            seekTo(event.getIntExtra(1) * 1000);
        }
        for (com.baidu.searchbox.player.layer.AbsLayer layer : new java.util.ArrayList<>(layers)) {
            if (layer == sender || !hears(layer, event.getType())) {
                continue;
            }
            switch (event.getType()) {
                case VideoEvent.TYPE_PLAYER: layer.onPlayerEventNotify(event); break;
                case VideoEvent.TYPE_CONTROL: layer.onControlEventNotify(event); break;
                case VideoEvent.TYPE_SYSTEM: layer.onSystemEventNotify(event); break;
                default: layer.onLayerEventNotify(event); break;
            }
        }
    }

    private static boolean hears(com.baidu.searchbox.player.layer.AbsLayer layer, int type) {
        for (int t : layer.getSubscribeEvent()) {
            if (t == type) return true;
        }
        return false;
    }

    private void changeStatus(PlayerStatus newStatus) {
        PlayerStatus old = status;
        status = newStatus;
        if (old == newStatus) return;
        for (com.baidu.searchbox.player.layer.AbsLayer layer : new java.util.ArrayList<>(layers)) {
            if (hears(layer, VideoEvent.TYPE_STATUS)) layer.onPlayerStatusChanged(newStatus, old);
        }
    }

    public boolean isPause() {
        return status == PlayerStatus.PAUSE;
    }

    public boolean isComplete() {
        return status == PlayerStatus.COMPLETE;
    }

    public boolean isError() {
        return status == PlayerStatus.ERROR;
    }

    // ---- full screen ----

    public void setStyleSwitchHelper(com.baidu.searchbox.player.helper.IPlayerStyleSwitchHelper helper) {
        styleSwitchHelper = helper;
    }

    public boolean isFullMode() {
        return fullMode;
    }

    public void switchToFull() {
        fullMode = true;
        if (styleSwitchHelper != null) styleSwitchHelper.switchToFullStyle();
        dispatchEvent(com.baidu.searchbox.player.event.LayerEvent.obtainEvent("layer_event_switch_full"), null);
    }

    public void switchToHalf() {
        fullMode = false;
        if (styleSwitchHelper != null) styleSwitchHelper.switchToNormalStyle();
        dispatchEvent(com.baidu.searchbox.player.event.LayerEvent.obtainEvent("layer_event_switch_half"), null);
    }

    // ---- what the host's statistics read ----

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setStageInfo(String type, String source, String extra) {
        stageInfo = new String[] {type, source, extra};
    }

    public String[] getStageInfo() {
        return stageInfo;
    }

    public boolean isFloatingMode() {
        return false;
    }

    public void enableOrientationEventHelper() {
    }

    public void disableOrientationEventHelper() {
    }

    /** The kernel a player falls back to when none is kept for it. */
    public String getBackupKernelType() {
        return "CyberVideoKernel";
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
            changeStatus(PlayerStatus.PREPARING);
            changeStatus(PlayerStatus.PREPARED);
            mCallbackManager.onPrepared();
        }
        changeStatus(PlayerStatus.PLAYING);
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
            changeStatus(PlayerStatus.PAUSE);
            mKernelLayer.pause();
            mCallbackManager.onPause();
        }
    }

    /** Goes on from a pause; a player that is not playing yet starts. */
    public void resume() {
        if (status == PlayerStatus.PAUSE) {
            changeStatus(PlayerStatus.PLAYING);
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
        changeStatus(PlayerStatus.STOP);
    }

    public void release() {
        for (com.baidu.searchbox.player.layer.AbsLayer l : layers) {
            l.onLayerRelease();
        }
        BaseKernelLayer layer = detachKernelLayer();
        if (layer != null) {
            layer.release();
        }
        changeStatus(PlayerStatus.IDLE);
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
        changeStatus(PlayerStatus.ERROR);
        mCallbackManager.onError(what, extra, String.valueOf(obj));
        dispatchEvent(new VideoEvent("player_event_on_error", VideoEvent.TYPE_PLAYER), null);
        return true;
    }

    /** The kernel found the video's size. */
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
    }

    public void onCompletion() {
        changeStatus(PlayerStatus.COMPLETE);
        if (mKernelLayer != null) {
            mKernelLayer.stop();
        }
        mCallbackManager.onEnd(0);
        dispatchEvent(new VideoEvent("player_event_on_complete", VideoEvent.TYPE_PLAYER), null);
    }

    /** Sends an event to the player's layers. */
    public void sendEvent(VideoEvent event) {
        dispatchEvent(event, null);
    }
}
