/*
 * A mutable picture record. The constructor turns a null url into an empty string and uses the url
 * as the id as well.
 */
package browsemodel;

/**
 * One picture of a picture browser: its address, its place in the list and what the page may do
 * with it (extra).
 */
public class PictureItem {
    public String id = "";
    public String url = "";
    public PictureItemExtra extra;
    public int groupIndex;
    public int position;
    public int originalPosition;
    public int totalCount;
    public boolean itemFlag;
    public boolean selected;

    public PictureItem(String url, PictureItemExtra extra) {
        // For example, a null url leaves both url and id as "".
        this.url = url == null ? "" : url;
        this.id = this.url;
        this.extra = extra;
    }

    /** The key the page remembers a shown picture by: its address. */
    public String getImageKey() {
        return url;
    }
}
