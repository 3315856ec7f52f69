/*
 * Lists the two bottom-bar modes as a plain enum with no data.
 */
package com.baidu.newapp.browser.widget

/** What the community bottom bar offers: the way to the comments ([CONTENT], while the page is read) or writing one ([COMMENT]). */
enum class BottomBarMode {
    CONTENT,
    COMMENT,
}
