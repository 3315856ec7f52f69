/*
 * Builds a styled string from server text that marks words with em tags. The tags are dropped,
 * each marked stretch gets a colour span, and the view's own text colour covers the rest.
 */
package ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Shows a search result's text: the parts the server marked with <em>..</em> in one colour, the rest in another. */
object AuthErrorRunnable {
    /**
     * Non-greedy, so two marks in one text stay two spans instead of one running from the first
     * opening tag to the last closing one; DOT_MATCHES_ALL lets a mark span line breaks.
     */
    private val marked = Regex("<em>(.*?)</em>", RegexOption.DOT_MATCHES_ALL)

    @JvmStatic
    fun setTextWithColors(view: TextView, value: String, highlightColorRes: Int, normalColorRes: Int) {
        val context = view.context
        val text = SpannableStringBuilder()
        var last = 0
        for (match in marked.findAll(value)) {
            text.append(value, last, match.range.first)
            val start = text.length
            text.append(match.groupValues[1])
            text.setSpan(ForegroundColorSpan(context.getColor(highlightColorRes)), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Resumes copying after the closing tag. With x, then ab in a mark, then y, the match
            // spans indices 1 to 11, copying resumes at 12, and the view gets xaby with the
            // highlight on 1..3.
            last = match.range.last + 1
        }
        // Copies the text after the last mark; an opening tag with no closing tag stays in as
        // plain text.
        text.append(value, last, value.length)
        view.setTextColor(context.getColor(normalColorRes))
        view.text = text
    }
}
