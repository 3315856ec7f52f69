/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): one part of an element layer
 * (a title, a progress bar ...), told what its layer hears.
 */
package com.baidu.searchbox.player.element;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.ElementLayer;

public abstract class AbsElement {
    protected ElementLayer mParent;

    public void attach(ElementLayer parent) {
        mParent = parent;
        initElement();
    }

    public Context getContext() {
        return mParent.getContext();
    }

    public BDVideoPlayer getVideoPlayer() {
        return mParent.getBindPlayer();
    }

    public abstract void initElement();

    public abstract View getContentView();

    public void sendEvent(VideoEvent event) {
        mParent.sendEvent(event);
    }

    public void onEventNotify(VideoEvent event) {
    }

    public void onParentVisibleChanged(int parentVisibility) {
    }

    public void onPlayerStatusChanged(PlayerStatus newStatus, PlayerStatus oldStatus) {
    }

    /** A message its layer queued for its elements (the layer's sendDelayedMessage). */
    public void handleLayerMessage(Message msg) {
    }

    public void onContainerDetach() {
    }

    public void onLayerRelease() {
    }
}
