/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the video a player plays.
 */
package com.baidu.searchbox.player.model;

public class BasicVideoSeries {
    private String playUrl;
    private boolean needPrepare;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /** A series is playable once it has an address. */
    public boolean isValid() {
        return playUrl != null && !playUrl.isEmpty();
    }

    public boolean getNeedPrepare() {
        return needPrepare;
    }

    public void setNeedPrepare(boolean needPrepare) {
        this.needPrepare = needPrepare;
    }

    /** The series' video list as the player keys it: here its one address. */
    public String getListVideoInfo() {
        return playUrl;
    }
}
