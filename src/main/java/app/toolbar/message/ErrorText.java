/*
 * Turns a numeric error code into user-facing text from the app's string resources, read through
 * ToolbarRuntime's application context. Each listed code maps to a fixed resource, and two codes
 * share one. Any other code yields the text given at construction if it is non-empty, else a
 * generic fallback resource.
 */
package app.toolbar.message;

import android.text.TextUtils;

import app.toolbar.runtime.ToolbarRuntime;

public final class ErrorText {
    public int code;
    public String text;

    /**
     * Looks the id up again on every call; a missing id makes Resources.getString throw
     * Resources.NotFoundException.
     */
    public final String getStringRes(int resId) {
        return ToolbarRuntime.getAppContext().getResources().getString(resId);
    }

    /**
     * Leaves text null, so getText answers unlisted codes with the generic fallback resource.
     */
    public ErrorText(int code) {
        this.code = code;
    }

    public ErrorText(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * Works from the errorCode argument alone, not the code field; the stored text only matters in
     * the default branch.
     */
    public String getText(int errorCode) {
        // Each known error code maps to its own string resource id
        switch (errorCode) {
            case 4097:
                return getStringRes(2132214872);
            case 4098:
                return getStringRes(2132214867);
            case 4099:
                return getStringRes(2132214868);
            case 4100:
                return getStringRes(2132214886);
            case 4101:
                return getStringRes(2132214889);
            case 4102:
                return getStringRes(2132214862);
            case 4103:
                return getStringRes(2132214863);
            case 4104:
                return getStringRes(2132214864);
            case 4105:
                return getStringRes(2132214865);
            case 4106:
                return getStringRes(2132214871);
            // These two codes fall through to the same message resource.
            case 4353:
            case 4354:
                return getStringRes(2132214890);
            case 4609:
                return getStringRes(2132214873);
            case 4610:
                return getStringRes(2132214875);
            case 4611:
                return getStringRes(2132214874);
            case 4867:
                return getStringRes(2132214876);
            case 5121:
                return getStringRes(2132214888);
            case 5377:
                return getStringRes(2132214857);
            case 5378:
                return getStringRes(2132214859);
            case 5379:
                return getStringRes(2132214858);
            case 5633:
                return getStringRes(2132214881);
            case 5634:
                return getStringRes(2132214882);
            case 5635:
                return getStringRes(2132214879);
            case 5636:
                return getStringRes(2132214880);
            // For example, an unlisted code such as 1 returns "Timeout" when text is "Timeout";
            // with null or empty text it returns the generic resource string.
            default:
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
                return getStringRes(2132214866);
        }
    }
}
