/*
 * Stand-in for the host web kernel's render process handle (com.baidu.webkit.sdk); never raised by the
 * stand-in container.
 */
package com.baidu.webkit.sdk;

public class WebViewRenderProcess {
}
