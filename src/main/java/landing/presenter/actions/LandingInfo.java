/*
 * Serializable, read-only view of a landing entry: flags, text fields, image URLs, a ChatMeta
 * status, a group id and a raw item list, with setUrl as the only mutator.
 */
package landing.presenter.actions;

import app.chat4.ChatMeta;

import java.io.Serializable;
import java.util.List;

public interface LandingInfo extends Serializable {
    boolean isEnabled();

    boolean isVisible();

    boolean isPinned();

    String getTitle();

    String getSubtitle();

    String getLabel();

    String getDescription();

    String getExtra();

    String getSource();

    String getLink();

    String getTag();

    String getTrace();

    String getCategory();

    /**
     * Only this getter is boxed, so it alone among the numeric getters can return null.
     */
    Integer getOrder();

    int getType();

    String getIconUrl();

    String getAvatarUrl();

    String getBackgroundUrl();

    ChatMeta getStatus();

    String getGroupId();

    List getItems();

    void setUrl(String url);
}
