/*
 * Joins the action bar host contract with the unified bottom bar extension contract.
 */
package toolbar;

import com.baidu.searchbox.appframework.ext.IUnifiedBottomBarExt;

public interface BottomBarHost extends ActionBarHost, IUnifiedBottomBarExt {
}
