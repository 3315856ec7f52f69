/*
 * Carries one reported issue and turns it into a single JSON object. An Issue can hold four
 * strings (tag, stack, time, process), a ready-made JSONObject as content, or both when the
 * setters are used. toJson writes every field under the key constants declared below, nesting the
 * content object under its own key.
 */
package com.baidu.thor.sdk.manager.ioc;

import org.json.JSONException;
import org.json.JSONObject;

public class Issue {

    /**
     * These keys are the field names toJson writes, so any reader of the produced JSON depends on
     * them staying unchanged.
     */
    public static final String ISSUE_REPORT_TAG = "tag";
    public static final String ISSUE_STACK_TAG = "stack";
    public static final String ISSUE_REPORT_TIME = "time";
    public static final String ISSUE_REPORT_PROCESS = "process";
    public static final String ISSUE_REPORT_CONTENT = "content";
    public String mTag;
    public String mStack;
    public String mTime;
    public String mProcess;
    public JSONObject content;

    public Issue() {
    }

    public Issue(String tag, String stack, String time, String process) {
        mTag = tag;
        mStack = stack;
        mTime = time;
        mProcess = process;
    }

    /**
     * Only content is set here, so the four string fields stay null until their setters are
     * called.
     */
    public Issue(JSONObject content) {
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }

    public String getProcess() {
        return mProcess;
    }

    public String getStack() {
        return mStack;
    }

    public String getTag() {
        return mTag;
    }

    public String getTime() {
        return mTime;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public void setProcess(String process) {
        mProcess = process;
    }

    public void setStack(String stack) {
        mStack = stack;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public JSONObject toJson() {
        JSONObject issueInfo = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so any field left null does not
            // appear in the output at all, rather than appearing with a null value.
            issueInfo.put(ISSUE_REPORT_TAG, getTag());
            issueInfo.put(ISSUE_STACK_TAG, getStack());
            issueInfo.put(ISSUE_REPORT_TIME, getTime());
            issueInfo.put(ISSUE_REPORT_PROCESS, getProcess());
            issueInfo.put(ISSUE_REPORT_CONTENT, getContent());
        } catch (JSONException e) {
            // On failure the exception is only printed, and the keys already put are still
            // returned.
            e.printStackTrace();
        }
        return issueInfo;
    }

    @Override
    public String toString() {
        return "Issue{" +
                "mTag='" + mTag + '\'' +
                ", mStack='" + mStack + '\'' +
                ", mTime='" + mTime + '\'' +
                ", mProcess='" + mProcess + '\'' +
                ", content=" + (content == null ? "null" : content.toString()) +
                '}';
    }
}
