/*
 * Value object with mutable status and height fields, which equality, hashing and printing all
 * use.
 */
package app.agent;

/**
 * 发布预览区域的高度事件，携带状态与高度。
 */
public final class PublisherPreviewHeightEvent {
    public int status;
    public int height;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof PublisherPreviewHeightEvent)) {
            return false;
        }
        PublisherPreviewHeightEvent other = (PublisherPreviewHeightEvent) o;
        if (status != other.status) {
            return false;
        }
        return height == other.height;
    }

    @Override
    public int hashCode() {
        // Computes status*31+height; for example, status 1 and height 200 give 231. The fields are
        // mutable, so changing one after the event is stored as a hash key breaks lookup.
        return Integer.hashCode(status) * 31 + Integer.hashCode(height);
    }

    @Override
    public String toString() {
        return "PublisherPreviewHeightEvent(status=" + status + ", height=" + height + ")";
    }
}
