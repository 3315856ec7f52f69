/*
 * Holds one mutable address, which is null until set; the getter returns it unchanged.
 */
package series;

/**
 * One video to play: its address (a URL or a local path).
 */
public class VideoSeriesModel {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
