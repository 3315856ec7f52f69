/*
 * Event-bus Action that casts each payload to DataEvent and forwards it, together with the stored
 * service, to the static PanelRenderService.onDataEvent.
 */
package app.duplex;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.xiaoyan.chat.landing.panel.service.PanelRenderService;

import app.overlay.DataEvent;

/**
 * 把收到的 DataEvent 交给 PanelRenderService 处理。
 */
public final class PanelStateAction implements Action {
    public final PanelRenderService panelService;

    public PanelStateAction(PanelRenderService panelService) {
        this.panelService = panelService;
    }

    @Override
    public final void call(Object dataEventObj) {
        // A payload that is not a DataEvent throws a ClassCastException here.
        PanelRenderService.onDataEvent(
                this.panelService,
                (DataEvent) dataEventObj);
    }
}
