/*
 * Event carrying a status and a height; equals, hashCode and toString all use both fields, so
 * changing a field after storing the event in a hashed collection changes its hash.
 */
package app.talk;

public final class PublisherPreviewHeightEvent {
    public int status;
    public int height;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PublisherPreviewHeightEvent)) return false;
        PublisherPreviewHeightEvent that = (PublisherPreviewHeightEvent) other;
        if (this.status != that.status) return false;
        if (this.height != that.height) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so status 1 and height 2 give 31 * 1 + 2 =
        // 33.
        int result = Integer.hashCode(status);
        result = 31 * result + Integer.hashCode(height);
        return result;
    }

    @Override
    public String toString() {
        return "PublisherPreviewHeightEvent(status=" + status + ", height=" + height + ")";
    }
}
