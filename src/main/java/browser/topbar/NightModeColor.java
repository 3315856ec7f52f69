/*
 * Pairs a day color with a night color and picks one according to the current night mode; equality
 * and hashing cover both colors.
 */
package browser.topbar;

import com.baidu.searchbox.skin.NightModeHelper;

/**
 * 夜间模式颜色简单包装，通过当前夜间模式选择对应颜色
 */
public final class NightModeColor {
    public int lightColor;
    public int nightColor;

    public NightModeColor(int lightColor, int darkColor) {
        this.lightColor = lightColor;
        this.nightColor = darkColor;
    }

    public int getCurrentColor() {
        // The mode is read on each call, so a mode switch shows up the next time the color is
        // taken.
        return NightModeHelper.isNightMode() ? nightColor : lightColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NightModeColor)) {
            return false;
        }
        NightModeColor other = (NightModeColor) o;
        if (lightColor != other.lightColor) {
            return false;
        }
        return nightColor == other.nightColor;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal pairs hash alike; for
        // example, (1, 2) gives 1 * 31 + 2 = 33.
        return Integer.hashCode(lightColor) * 31 + Integer.hashCode(nightColor);
    }

    @Override
    public String toString() {
        return "NightModeColor(lightColor=" + lightColor + ", nightColor=" + nightColor + ")";
    }
}
