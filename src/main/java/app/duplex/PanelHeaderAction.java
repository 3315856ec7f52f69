/*
 * Event-bus Action that casts each payload to ToggleState and forwards it, together with the
 * stored service, to the static PanelRenderService.onToggleState.
 */
package app.duplex;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.xiaoyan.chat.landing.panel.service.PanelRenderService;

import app.overlay.ToggleState;

/**
 * 把收到的 ToggleState 交给 PanelRenderService 处理。
 */
public final class PanelHeaderAction implements Action {
    public final PanelRenderService panelService;

    public PanelHeaderAction(PanelRenderService panelService) {
        this.panelService = panelService;
    }

    @Override
    public final void call(Object stateObj) {
        // A payload that is not a ToggleState throws a ClassCastException here.
        PanelRenderService.onToggleState(
                this.panelService,
                (ToggleState) stateObj);
    }
}
