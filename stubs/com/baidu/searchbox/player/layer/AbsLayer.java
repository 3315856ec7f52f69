/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): a layer drawn over the player's
 * video. The player gives it its context and a main-thread handler, tells it the events of the kinds it
 * subscribes to and its status changes; what it sends goes to the player and its other layers.
 */
package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;

public abstract class AbsLayer {
    protected Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleLayerMessage(msg);
        }
    };
    private BDVideoPlayer player;
    private LayerContainer hostLayerGroup;

    /** Called by the player that takes this layer. */
    public void attach(BDVideoPlayer player, LayerContainer group) {
        this.player = player;
        this.hostLayerGroup = group;
        this.mContext = group.getContext();
        initLayer();
    }

    public BDVideoPlayer getBindPlayer() {
        return player;
    }

    public LayerContainer getHostLayerGroup() {
        return hostLayerGroup;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract View getContentView();

    public void initLayer() {
    }

    /** The kinds of event (VideoEvent.TYPE_*) the layer hears. */
    public int[] getSubscribeEvent() {
        return new int[0];
    }

    public void sendEvent(VideoEvent event) {
        if (player != null) {
            player.dispatchEvent(event, this);
        }
    }

    public void onLayerEventNotify(VideoEvent event) {
    }

    public void onPlayerEventNotify(VideoEvent event) {
    }

    public void onControlEventNotify(VideoEvent event) {
    }

    public void onSystemEventNotify(VideoEvent event) {
    }

    public void onPlayerStatusChanged(PlayerStatus newStatus, PlayerStatus oldStatus) {
    }

    public void handleLayerMessage(Message msg) {
    }

    public void onContainerDetach() {
    }

    public void onLayerRelease() {
    }
}
