/*
 * Click listener bound to one top bar item and its bar; each click passes the item, the bar and
 * the clicked view to TopBarView's static onItemClick.
 */
package browser.topbar;

import android.view.View;

import com.baidu.newapp.browser.landing.topbar.TopBarView;

/**
 * 将顶栏点击交给 {@link TopBarView} 处理。
 */
public final class TopBarClickListener implements View.OnClickListener {
    public final TopBarItem item;
    public final TopBarView topBar;

    public TopBarClickListener(TopBarItem item, TopBarView topBar) {
        this.item = item;
        this.topBar = topBar;
    }

    @Override
    public final void onClick(View v) {
        TopBarView.onItemClick(this.item, this.topBar, v);
    }
}
