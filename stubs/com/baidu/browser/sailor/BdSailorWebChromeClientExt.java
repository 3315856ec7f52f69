/*
 * Stand-in for the host web kernel's chrome-client extension (com.baidu.browser.sailor). The stand-in
 * container uses Android's WebView, which has no such extension; it keeps the one it is given.
 */
package com.baidu.browser.sailor;

public class BdSailorWebChromeClientExt {
}
