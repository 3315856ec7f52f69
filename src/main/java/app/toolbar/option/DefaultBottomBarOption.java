/*
 * Bottom bar configuration that lists exactly two elements, back and the first function button, in
 * that order.
 */
package app.toolbar.option;

import com.baidu.searchbox.unifiedtoolbar.base.BottomBarElementID;
import com.baidu.searchbox.unifiedtoolbar.option.UnifiedBottomBarOption;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DefaultBottomBarOption extends UnifiedBottomBarOption {
    /**
     * Builds a fresh two-element list on every call instead of caching one.
     */
    @Override
    public List getElementOptions() {
        return CollectionsKt.listOf(new BottomBarElementOption(BottomBarElementID.ELEMENT_ID_BACK),
                new BottomBarElementOption(BottomBarElementID.ELEMENT_ID_FUNC_BUTTON_1));
    }
}
