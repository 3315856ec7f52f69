/*
 * Stand-in for the host scheme framework's callback channel (com.baidu.searchbox.unitedscheme): hands a
 * dispatcher's answer back to the page (or other caller) that sent the link, under the callback name
 * the link gave.
 */
package com.baidu.searchbox.unitedscheme;

public interface CallbackHandler {

    void handleSchemeDispatchCallback(String callback, String params);

    String getCurrentPageUrl();
}
