/*
 * Stand-in for the host scheme framework's base dispatcher (com.baidu.searchbox.unitedscheme), which the
 * app's own dispatchers extend; it also gives them the framework's checks and error answers.
 */
package com.baidu.searchbox.unitedscheme;

import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

public abstract class UnitedSchemeBaseDispatcher extends UnitedSchemeDispatcher {

    /** Status of a link whose parameters could not be read. */
    private static final int STATUS_PARSE_ERROR = 201;
    /** Status of a link that lacks a parameter it needs. */
    private static final int STATUS_MISSING_PARAM = 202;
    /** Status of a link whose path this dispatcher does not know. */
    private static final int STATUS_UNKNOWN_PATH = 302;

    /** Whether the link names a path for this dispatcher; if not, the answer says so. */
    protected boolean isSchemeValid(UnitedSchemeEntity entity) {
        if (entity == null) {
            return false;
        }
        if (TextUtils.isEmpty(entity.getPath(false))) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(STATUS_UNKNOWN_PATH);
            return false;
        }
        return true;
    }

    /** Answers a link whose path this dispatcher does not know; always false. */
    protected boolean handleUnknownPath(UnitedSchemeEntity entity) {
        if (entity != null) {
            UnitedSchemeStatisticUtil.doUBCForInvalidScheme(entity.getUri(), "unknown path");
            entity.result = UnitedSchemeUtility.wrapCallbackParams(STATUS_UNKNOWN_PATH);
        }
        return false;
    }

    /** Answers a link that lacks the parameter [name]. */
    protected void handleMissingParam(UnitedSchemeEntity entity, String name) {
        if (entity != null) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(STATUS_MISSING_PARAM);
        }
    }

    /** Answers a link of [action] whose JSON parameters could not be read. */
    protected void handleJsonError(UnitedSchemeEntity entity, Exception e, String action) {
        if (entity != null) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(STATUS_PARSE_ERROR);
        }
    }
}
