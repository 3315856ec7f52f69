/*
 * Each setter returns the builder itself, so calls chain; a field left unset is 0 in the built
 * style, and build can be called again to get another style.
 */
package app.style

/** Builds a [BannerStyle] field by field. */
class BannerStyleBuilder {
    private var backgroundColor = 0
    private var horizontalPadding = 0
    private var textColor = 0
    private var height = 0
    private var topMargin = 0
    private var bottomMargin = 0
    private var gravity = 0
    private var accentColor = 0

    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
    fun setHorizontalPadding(padding: Int) = apply { horizontalPadding = padding }
    fun setTextColor(color: Int) = apply { textColor = color }
    fun setHeight(value: Int) = apply { height = value }
    fun setTopMargin(margin: Int) = apply { topMargin = margin }
    fun setBottomMargin(margin: Int) = apply { bottomMargin = margin }
    fun setGravity(value: Int) = apply { gravity = value }
    fun setAccentColor(color: Int) = apply { accentColor = color }

    /**
     * Arguments follow BannerStyle's constructor order; since all of them are Int, a swapped pair
     * would still compile.
     */
    fun build() = BannerStyle(backgroundColor, horizontalPadding, textColor, height, topMargin, bottomMargin, gravity, accentColor)
}
