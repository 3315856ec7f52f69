/*
 * Settings a page exposes: scroll and zoom flags with getters, plus setters for the page listener,
 * title bar, progress visibility and share content.
 */
package app.h5;

import app.page.AppSettings;
import app.page.ShareContent;
import app.character2.TitleBarConfig;

public interface H5PageSettings {
  void setScrollable(boolean scrollable);

  boolean isScrollable();

  void setZoomEnabled(boolean zoomEnabled);

  boolean isZoomEnabled();

  void setPageListener(AppSettings appSettings);

  void setTitleBar(TitleBarConfig titleBarConfig);

  void setProgressVisible(boolean progressVisible);

  void setShareContent(ShareContent shareContent);
}
