/*
 * Per-picture options with defaults: only save is on, while share, edit, character and more start
 * off. The fields are boxed, so one can also be null.
 */
package browsemodel;

/**
 * What the picture page offers for one picture: its text and source, and which of the bottom bar's
 * buttons (save, share, set as background, go to chat, more) it shows.
 */
public class PictureItemExtra {
    public String displayText = "";
    public String sourceId = "";
    public Boolean saveEnabled = Boolean.TRUE;
    public Boolean shareEnabled = Boolean.FALSE;
    public Boolean editEnabled = Boolean.FALSE;
    public Boolean characterEnabled = Boolean.FALSE;
    public Boolean moreEnabled = Boolean.FALSE;
}
