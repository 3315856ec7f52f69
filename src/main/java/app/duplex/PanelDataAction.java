/*
 * Event-bus Action that casts each incoming payload to RenderEvent and forwards it, together with
 * the stored service, to the static PanelRenderService.onRenderEvent.
 */
package app.duplex;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.xiaoyan.chat.landing.panel.service.PanelRenderService;

import app.overlay.RenderEvent;

/**
 * 把收到的 RenderEvent 交给 PanelRenderService 处理。
 */
public final class PanelDataAction implements Action {
    public final PanelRenderService panelService;

    public PanelDataAction(PanelRenderService panelService) {
        this.panelService = panelService;
    }

    @Override
    public final void call(Object dataEvenObj) {
        // A payload of any other type fails this cast with a ClassCastException before the service
        // is reached.
        PanelRenderService.onRenderEvent(
                this.panelService,
                (RenderEvent) dataEvenObj);
    }
}
