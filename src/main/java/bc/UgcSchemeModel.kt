package bc

/** What a page's link asks of the album panel (AlbumView.setUgcSchemeModel): its empty state, text and mode. */
class UgcSchemeModel(
    @JvmField var emptyStateType: Int = 0,
    @JvmField var schemeText: String? = null,
    @JvmField var isUgcMode: Boolean = false,
    @JvmField var enabled: Boolean = false,
    @JvmField var flag: Boolean = false
)
