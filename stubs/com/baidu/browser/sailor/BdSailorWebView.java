/*
 * Stand-in for the host web kernel's web view type (com.baidu.browser.sailor); named by the render
 * process callbacks, which Android's WebView in the stand-in container never raises.
 */
package com.baidu.browser.sailor;

public class BdSailorWebView {
}
