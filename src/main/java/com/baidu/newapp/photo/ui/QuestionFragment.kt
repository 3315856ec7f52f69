/*
 * Shows the question boxes of a shared selection object and writes the user's edits straight back
 * into it. setSelection may come before or after the view exists: it stores the selection and
 * shows it at once if it can, and onCreateView shows any stored one. Boxes are converted both ways
 * between RectSelection's left, top, width and height and RectF's left, top, right and bottom.
 */
package com.baidu.newapp.photo.ui

import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.newapp.photo.views.QuestionView
import identify.RectSelection

/**
 * The editor's question page: the picture with its question boxes ([QuestionView]). The boxes come
 * from [setSelection]; the user's choice of box and the boxes' new places are written back into that
 * selection. While a finger is on the picture the page's second action runs (the editor hides its
 * buttons), and it is dismissed when the finger lifts.
 */
class QuestionFragment : Fragment() {

    var secondActionListener: (() -> Unit)? = null
    var dismissListener: (() -> Unit)? = null

    private var uri: Uri? = null
    private var selection: RectSelection? = null
    private var initialIndex = 0
    private var questionView: QuestionView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        uri = arguments?.getParcelable(KEY_URI)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = QuestionView(requireContext())
        // The chosen index goes into the caller's selection object; if there is no selection yet,
        // it is dropped.
        view.questionClickListener = { selection?.index = view.currentIndex }
        // Every box change replaces the selection's boxes with the view's normalized ones.
        view.questionChangedListener = { writeBackRects(view) }
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> secondActionListener?.invoke()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dismissListener?.invoke()
            }
            // false leaves the touch for the view itself to handle.
            false
        }
        questionView = view
        selection?.let { showSelection(view, it) }
        uri?.let { view.setImageUri(it) }
        return view
    }

    override fun onDestroyView() {
        questionView = null
        super.onDestroyView()
    }

    /** Shows the boxes of [selection] (their fractions of the picture) with its chosen box. */
    fun setSelection(selection: RectSelection) {
        this.selection = selection
        // The index at hand-over is the baseline that isQuestionEdited compares against.
        initialIndex = selection.index
        questionView?.let { showSelection(it, selection) }
    }

    /** Whether the user chose another box or moved one. */
    fun isQuestionEdited(): Boolean =
        questionView?.positionChange == true || (selection?.index ?: initialIndex) != initialIndex

    private fun showSelection(view: QuestionView, selection: RectSelection) {
        // A box at left 0.1 with width 0.3 becomes a RectF from 0.1 to 0.4; a null list gives no
        // boxes.
        val rects = selection.rects.orEmpty().map { RectF(it.left.toFloat(), it.top.toFloat(), (it.left + it.width).toFloat(), (it.top + it.height).toFloat()) }
        // The index is clamped into the boxes: index 5 with three boxes gives 2, and with no boxes
        // the range is 0 to 0.
        view.setQuestions(selection.index.coerceIn(0, (rects.size - 1).coerceAtLeast(0)), rects)
    }

    private fun writeBackRects(view: QuestionView) {
        // Until setSelection has been called there is nothing to write into.
        val target = selection ?: return
        // The inverse of showSelection: right minus left becomes the width again.
        target.rects = view.getNormalizedRects().map {
            RectSelection.Rect().apply {
                left = it.left.toDouble()
                top = it.top.toDouble()
                width = (it.right - it.left).toDouble()
                height = (it.bottom - it.top).toDouble()
            }
        }
        // The count is kept equal to the new list's size.
        target.rectCount = target.rects?.size ?: 0
    }

    companion object {
        private const val KEY_URI = "uri"

        @JvmStatic
        fun newInstance(uri: Uri?): QuestionFragment = QuestionFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_URI, uri) }
        }
    }
}
