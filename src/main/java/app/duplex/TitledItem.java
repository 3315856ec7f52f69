/*
 * Panel item with three public, mutable text fields that are set in the constructor, which also
 * passes true to the PanelItem constructor.
 */
package app.duplex;

import panel.PanelItem;

/**
 * 由 [ItemBuilder.buildItems] 在动态视频分支产生，
 * 携带 figureUrl、md5 和 dynamicVideoPackageName。
 */
public final class TitledItem extends PanelItem {
    public String title;
    public String subtitle;
    public String footer;

    /**
     * buildItems passes a figure URL, an md5 and a package name, in that order, and any of them
     * may be null.
     */
    public TitledItem(String title, String subtitle, String footer) {
        super(true);
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }
}
