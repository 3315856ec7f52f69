/*
 * Shows a comment's text capped at the layout's line limit, with a button that reveals the rest.
 * bind stores the model, sets the text and chooses the collapsed or expanded state. Tapping the
 * button sets model.expanded, so a later bind of the same model stays open.
 */
package com.baidu.newapp.comment.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.newapp.widget.text.EllipsizeTextView
import je.CommentModel
import kz.ViewFinder
import gl.TextLineCounter

/**
 * 评论正文 + 展开全文
 */
class CommentContentView @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val contentText: EllipsizeTextView
    private val expandButton: TextView

    private var model: CommentModel? = null
    /**
     * Line cap read from the inflated layout. expand() overwrites contentText.maxLines, so
     * refreshExpandState restores it from here before a reused view shows another comment.
     */
    private var maxLines: Int = Int.MAX_VALUE

    init {
        LayoutInflater.from(context).inflate(R.layout.lay_comment_content_view, this)

        contentText = findViewById(R.id.content)
        expandButton = findViewById(R.id.show_all_atext)

        expandButton.setOnClickListener {
            model?.expanded = true
            expand()
        }

        maxLines = contentText.maxLines
        applyStyle()
    }

    fun bind(model: CommentModel) {
        this.model = model
        contentText.setFullText(model.content)
        refreshExpandState()
        applyStyle()
    }

    fun applyStyle() {
        ViewFinder.applyTextStyle(contentText, R.style.T1a)
        ViewFinder.applyTextStyle(expandButton, R.style.T6)
    }

    fun expand() {
        contentText.maxLines = Int.MAX_VALUE
        contentText.setFullText(model?.content)
        expandButton.visibility = GONE
    }

    fun refreshExpandState() {
        contentText.maxLines = maxLines
        // 已经在模型中被标记为展开，直接全部展示
        if (model?.expanded == true) {
            expand()
        } else {
            // 布局完成后按实际宽度计算行数，决定是否显示“展开”按钮
            contentText.post {
                val text = model?.content ?: ""
                val lines = TextLineCounter.getLineCount(
                    contentText.paint,
                    contentText.measuredWidth,
                    text
                )
                // E.g. a cap of 3 lines and text that wraps to 5 lines shows the button.
                if (lines > contentText.maxLines) {
                    expandButton.visibility = VISIBLE
                } else {
                    expandButton.visibility = GONE
                }
            }
        }
    }
}
