/*
 * Base for panel widgets built on BaseItem. Subclasses supply a summary text and a tag, and share
 * the JSON key names and widget type strings declared here. cachedData holds one per-widget value
 * that reset drops.
 */
package app.panel;

import json.BaseItem;

public abstract class BaseWidget extends BaseItem {
    public static final ConfigKeys CONSTANTS = new ConfigKeys(null);
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    public static final String TYPE_CHOICE_IMAGE = "choice_image";
    public static final String TYPE_CHOICE_TEXT = "choice_text";
    public static final String TYPE_ICON = "icon";
    public static final String TYPE_INPUT_TEXT = "input_text";
    public static final String TYPE_MULTI_CHOICE_TEXT = "multi_choice_text";
    public static final String TYPE_PICKER = "picker";
    public static final String VALUE_PLACEHOLDER = "{value}";
    /**
     * Untyped and public, so any holder may set it; reset returns it to null.
     */
    public Object cachedData;

    public abstract String getSummary();

    public abstract String getTag();

    public void reset() {
        this.cachedData = null;
    }
}
