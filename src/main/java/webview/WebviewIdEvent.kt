package webview

/** A page's web view ([webviewId]) finished loading its content. */
class WebviewIdEvent(val webviewId: String)
