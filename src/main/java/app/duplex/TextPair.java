package app.duplex;

/**
 * Carries a pair of texts (title, subtitle) that [ItemBuilder.buildItems]
 * passes to the VIS_KOL message item.
 */
public final class TextPair {
    public String title;
    public String subtitle;

    /**
     * In VIS_KOL items, title holds kol.visName and subtitle holds kol.visPackageName; either may
     * be null.
     */
    public TextPair(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
