/*
 * Shows an image loaded through Fresco and lays editable question regions over it. The regions
 * arrive as fractions of the image size and are scaled to image pixels once the bitmap is known.
 * On every draw they are mapped through currentMatrix into screen rectangles, and the view greys
 * out everything except the selected region, then adds four corner handle bitmaps and numbered
 * circles. Touches pass through a tap detector that changes the selection, then a corner handler
 * that resizes the selected region, then a rect handler that moves it. Both drag handlers write
 * back into image pixels through the inverse matrix and report the change when the finger lifts.
 */
package com.baidu.newapp.photo.views

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.content.res.ResourcesCompat
import com.facebook.imagepipeline.image.CloseableBitmap as CloseableImage
import com.wantalk.xiaoyan.R
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.searchbox.picture.component.HugePhotoDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.request.ImageRequestBuilder
import picture.PhotoSource as ModelCacheManager

class QuestionView : HugePhotoDraweeView {
    /**
     * Fractional rects exactly as given to setQuestions, kept by reference; updateImageRects
     * scales them to pixels, so a left of 0.25 on an 800 px wide image becomes 200.
     */
    private val questionRects = mutableListOf<RectF>()
    /**
     * Image-pixel rects are the editable state: the drag handlers overwrite the selected entry in
     * place, and displayRects is rebuilt from these on each draw.
     */
    private val imageRects = mutableListOf<RectF>() // 图片坐标
    /**
     * Assigned only from the first final image the loader delivers; while it is null, touches are
     * swallowed and no overlay is drawn.
     */
    private var image: Bitmap? = null

    /**
     * Screen-space copies rebuilt in prepareRects, index-aligned with imageRects so that
     * currentIndex picks the same region in both lists.
     */
    private val displayRects = mutableListOf<RectF>() // 屏幕坐标
    /**
     * Whole image in pixels; getNormalizedRects divides by its size, and it is only filled in by
     * prepareRects.
     */
    private val imageBounds = RectF()
    /**
     * The image's bounds after currentMatrix; it is the area the mask covers and the limit both
     * drag handlers clamp to.
     */
    private val displayBounds = RectF()
    /**
     * The view's own size, used to keep the handle bitmaps on screen.
     */
    private val viewBounds = RectF()
    private var padding = 0f // dp to px

    /**
     * Draw positions (bitmap top-left) of the handles, in handleBitmaps order: top-left,
     * bottom-left, top-right, bottom-right.
     */
    private val handlePoints = arrayOf(PointF(), PointF(), PointF(), PointF())
    private var textSize = 12f

    private val maskPaint = Paint()
    private var cornerRadius = 0f // dp to px
    private var strokeWidth = 0f // dp to px
    private val borderPaint = Paint()
    private var circleRadius = 0f // dp to px
    private var circleMargin = 0f // dp to px
    private val circlePaint = Paint()
    private val textPaint = Paint()

    private lateinit var cornerTouchHandler: CornerDragListener // 四角拖动处理器
    private lateinit var rectTouchHandler: RectDragListener // 正方形拖动处理器
    /**
     * Placeholder bitmaps that loadResources replaces with the drawable bitmaps during
     * construction.
     */
    private var handleBitmaps = Array(4) { Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888) }

    private lateinit var gestureListener: TapGestureListener
    private lateinit var gestureDetector: GestureDetector

    /**
     * Set to true when a drag that changed a rect ends; this class never sets it back to false.
     */
    var positionChange = false
        private set
    /**
     * Once a gesture has been seen with two or more pointers, this stays true until up or cancel.
     */
    private var multiTouch = false
    /**
     * Index shared by questionRects, imageRects and displayRects; setQuestions does not
     * range-check it, and the draw helpers index displayRects with it directly.
     */
    internal var currentIndex = 0
    /**
     * Called after a drag that actually moved or resized the selected region has ended.
     */
    var questionChangedListener: (() -> Unit)? = null
    /**
     * Called when a tap selects a different region.
     */
    var questionClickListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) :  super(context, attrs)  {
        setup()
    }

    /**
     * The handlers must exist before the first touch arrives; loadResources converts the dp sizes
     * to pixels for this display.
     */
    private fun setup() {
        cornerTouchHandler = CornerDragListener(this)
        rectTouchHandler = RectDragListener(this)
        gestureListener = TapGestureListener(this)
        gestureDetector = GestureDetector(context, gestureListener)

        loadResources()
    }

    /**
     * If the image is already loaded, the rects are converted now; otherwise updateImageRects
     * returns early and the conversion happens in onFinalImageSet.
     */
    fun setQuestions(index: Int, questionInitRectFs: List<RectF>) {
        currentIndex = index
        questionRects.clear()
        questionInitRectFs.forEach { rect ->
            questionRects.add(rect)
        }
        updateImageRects()
        invalidate()
    }

    /**
     * Returns true from the first down or move that carries two or more pointers until the gesture
     * ends, so the rest of a pinch is never treated as a drag.
     */
    private fun isMultiTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (event.pointerCount >= 2) {
                    multiTouch = true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (multiTouch) {
                    return true
                }
                if (event.pointerCount >= 2) {
                    multiTouch = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (multiTouch) {
                    multiTouch = false
                }
            }
        }
        return multiTouch
    }

    /**
     * The tap detector sees each event first so it can track taps; after it the corner handler
     * comes before the rect handler, so a press near a corner resizes the region instead of moving
     * it.
     */
    override fun handleTouchEvent(event: MotionEvent): Boolean {
        if (image == null) {
            return true
        }

        // Gestures with several pointers return false here, so neither drag handler runs for them.
        if (isMultiTouch(event)) {
            return false
        }

        // 点击事件
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }

        // 四角拖动检测
        if (cornerTouchHandler.onTouch(event)) {
            return true
        }
        
        // 正方形拖动检测
        if (rectTouchHandler.onTouch(event)) {
            return true
        }
        return false
    }

    // 获取归一化坐标
    fun getNormalizedRects(): List<RectF> {
        val normalizedRects = mutableListOf<RectF>()
        for (rect in imageRects) {
            val normalizedRect = RectF()
            normalizedRect.left = rect.left / imageBounds.width()
            normalizedRect.top = rect.top / imageBounds.height()
            normalizedRect.right = rect.right / imageBounds.width()
            normalizedRect.bottom = rect.bottom / imageBounds.height()
            normalizedRects.add(normalizedRect)
        }
        return normalizedRects
    }

    /**
     * Straight-line distance in screen pixels, used for the corner hit radius.
     */
    private fun distance(start: PointF, end: PointF): Float {
        return kotlin.math.sqrt((start.x - end.x) * (start.x - end.x) + (start.y - end.y) * (start.y - end.y))
    }

    /**
     * Corner order is top-left, top-right, bottom-right, bottom-left; CornerDragListener's
     * handleIndex follows this order.
     */
    private fun getCornerPoints(rect: RectF): List<PointF> {
        val corners = mutableListOf<PointF>()
        corners.add(PointF(rect.left, rect.top))  // 左上
        corners.add(PointF(rect.right, rect.top)) // 右上
        corners.add(PointF(rect.right, rect.bottom)) // 右下
        corners.add(PointF(rect.left, rect.bottom))     // 左下
        return corners
    }

    /**
     * Each handle starts padding px outside its corner of the selected rect. If that puts it past
     * a view edge, the larger overshoot (the more negative diff) pins that axis to the edge and
     * moves the other axis inward by the same amount. Example: a top-left handle at (-10, 50)
     * gives diffLeft -10 and becomes (0, 60).
     */
    private fun updateHandlePositions() {
        val rect = displayRects[currentIndex]
        // 左上
        var handleX = rect.left - padding
        var handleY = rect.top - padding
        // isReady comes from the base view; until it returns true, no clamping is done.
        if(isReady()) {
            val diffLeft = handleX - viewBounds.left
            val diffTop = handleY - viewBounds.top
            if (diffLeft < diffTop && diffLeft < 0) {
                handleY -= diffLeft
                handleX = viewBounds.left
            } else if (diffTop < diffLeft && diffTop < 0) {
                handleX -= diffTop
                handleY = viewBounds.top
            }
        }
        handlePoints[0].x = handleX
        handlePoints[0].y = handleY
        // 左下
        handleX = rect.left - padding
        // Subtracting the bitmap height puts the bitmap's bottom edge padding px below the rect's
        // bottom.
        handleY = rect.bottom + padding - handleBitmaps[1].height
        if(isReady()) {
            val diffLeft = handleX - viewBounds.left
            val diffBottom = viewBounds.bottom - (handleY + handleBitmaps[1].height)
            if (diffLeft < diffBottom && diffLeft < 0) {
                handleX = viewBounds.left
                handleY += diffLeft
            } else if (diffBottom < diffLeft && diffBottom < 0) {
                handleX -= diffBottom
                handleY = viewBounds.bottom - handleBitmaps[1].height
            }
        }
        handlePoints[1].x = handleX
        handlePoints[1].y = handleY
        // 右上
        handleX = rect.right + padding - handleBitmaps[2].width
        handleY = rect.top - padding
        if(isReady()) {
            val diffRight = viewBounds.right - (handleX + handleBitmaps[2].width)
            val diffTop = handleY - viewBounds.top
            if (diffRight < diffTop && diffRight < 0) {
                handleX = viewBounds.right - handleBitmaps[2].width
                handleY -= diffRight
            } else if (diffTop < diffRight && diffTop < 0) {
                handleX += diffTop
                handleY = viewBounds.top
            }
        }
        handlePoints[2].x = handleX
        handlePoints[2].y = handleY
        // 右下
        handleX = rect.right + padding - handleBitmaps[3].width
        handleY = rect.bottom + padding - handleBitmaps[3].height
        if(isReady()) {
            val diffRight = viewBounds.right - (handleX + handleBitmaps[3].width)
            val diffBottom = viewBounds.bottom - (handleY + handleBitmaps[3].height)
            if (diffRight < diffBottom && diffRight < 0) {
                handleX = viewBounds.right - handleBitmaps[3].width
                handleY += diffRight
            } else if (diffBottom < diffRight && diffBottom < 0) {
                handleX += diffBottom
                handleY = viewBounds.bottom - handleBitmaps[3].height
            }
        }
        handlePoints[3].x = handleX
        handlePoints[3].y = handleY
    }

    /**
     * The base class draws the image first. Overlays are drawn only when prepareRects succeeds, in
     * the order mask, handles, then the unselected rects on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!prepareRects()) {
            return
        }

        drawMask(canvas)
        drawHandles(canvas)
        drawRectBorders(canvas)
    }

    /**
     * Recomputes all screen geometry on every frame from currentMatrix, so zooming and panning in
     * the base view show up without any extra callbacks. Returns false before the image loads or
     * when there are no regions.
     */
    private fun prepareRects(): Boolean {
        val img = image ?: return false
        if (imageRects.isEmpty()) {
            return false
        }

        // 更新坐标信息
        viewBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        imageBounds.set(0f, 0f, img.width.toFloat(), img.height.toFloat())
        displayBounds.set(0f, 0f, 0f, 0f)
        // mapRect stores the bounding box of the transformed rect in its first argument.
        currentMatrix.mapRect(displayBounds, imageBounds) // 更新变换后的bounds
        displayRects.clear()
        for (rect in imageRects) {
            val transformedRect = RectF()
            currentMatrix.mapRect(transformedRect, rect)
            displayRects.add(transformedRect)
        }
        updateHandlePositions()
        return true
    }

    /**
     * The DIFFERENCE clip cuts the selected region out of the mask. save and restore stop the clip
     * from hiding the handles and borders drawn afterwards; the mask covers only the image area,
     * not the whole view.
     */
    private fun drawMask(canvas: Canvas) {
        // 绘制灰色遮罩层(除去所选区域)
        canvas.save()
        canvas.clipRect(displayRects[currentIndex], Region.Op.DIFFERENCE) // 除去所选区域
        canvas.drawRect(displayBounds, maskPaint)
        canvas.restore()
    }

    private fun drawHandles(canvas: Canvas) {
        canvas.drawBitmap(handleBitmaps[0], handlePoints[0].x, handlePoints[0].y, null) // 左上
        canvas.drawBitmap(handleBitmaps[1], handlePoints[1].x, handlePoints[1].y, null) // 左下
        canvas.drawBitmap(handleBitmaps[2], handlePoints[2].x, handlePoints[2].y, null) // 右上
        canvas.drawBitmap(handleBitmaps[3], handlePoints[3].x, handlePoints[3].y, null) // 右下

        // 绘制文字
        val displayRect = displayRects[currentIndex]
        // The circle sits on the rect's vertical middle, inset from its right edge by circleRadius
        // plus circleMargin, and shows a 1-based number.
        circlePaint.color = ResourcesCompat.getColor(resources, R.color.qk_detector_picture_circle, null)
        val circleCenterX = displayRect.right - circleRadius - circleMargin
        val circleCenterY = displayRect.top + (displayRect.bottom - displayRect.top) / 2
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint)
        val fontMetrics = textPaint.fontMetrics
        // Moves the baseline so the glyph box is centred on the circle: with top -11 and bottom 3,
        // the baseline is 7 - 3 = 4 px below the centre.
        val textY = circleCenterY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        canvas.drawText((currentIndex + 1).toString(), circleCenterX, textY, textPaint)
    }

    /**
     * The selected region gets no border or fill, only the mask hole and handles; every other
     * region gets a stroke, a fill, a circle and its 1-based number.
     */
    private fun drawRectBorders(canvas: Canvas) {
        // 绘制所有正方形
        for ((index, rect) in displayRects.withIndex()) {
            if (index != currentIndex) {
                // 绘制圆角描边矩形
                borderPaint.color = ResourcesCompat.getColor(resources, R.color.qk_detector_picture_rect_stroke, null)
                borderPaint.style = Paint.Style.STROKE
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)

                // 绘制圆角填充矩形
                borderPaint.color = ResourcesCompat.getColor(resources, R.color.qk_detector_picture_rect_fill_un_select, null)
                borderPaint.style = Paint.Style.FILL
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)

                // 绘制圆形
                circlePaint.color = ResourcesCompat.getColor(resources, R.color.qk_detector_picture_circle_un_select, null)
                val circleCenterX = rect.right - circleRadius - circleMargin
                val circleCenterY = rect.top + (rect.bottom - rect.top) / 2
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint)

                // 绘制文字
                val fontMetrics = textPaint.fontMetrics
                val textY = circleCenterY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
                canvas.drawText((index + 1).toString(), circleCenterX, textY, textPaint)
            }
        }
    }

    // 四角拖动处理类
    @Suppress("PrivatePropertyName")
    private class CornerDragListener(private var view: QuestionView) {
        private var downX = -1f // 按下位置的X坐标
        private var downY = -1f // 按下位置的Y坐标
        private var handleIndex = -1 // 拖动的控制点索引
        var moved = false

        // 处理触摸事件
        fun onTouch(event: MotionEvent): Boolean {
            // Returns false when there is nothing to edit, so the event goes on to the rect
            // handler.
            if(view.image == null) {
                return false
            }
            if(view.displayRects.isEmpty() || view.currentIndex >= view.displayRects.size) {
                return false
            }
            val rect = view.displayRects[view.currentIndex]

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 检查是否按下了四个角控制点之一
                    val corners = view.getCornerPoints(rect)
                    for ((index, corner) in corners.withIndex()) {
                        val distance = view.distance(PointF(event.x, event.y), corner)
                        if (distance < 100) { // 点击范围设置为100像素
                            downX = event.x
                            downY = event.y
                            handleIndex = index // 记录拖动的控制点索引
                            return true // 返回true表示事件已处理
                        }
                    }
                    // A down away from the corners clears the state, so later moves in this
                    // gesture fall through to the rect handler.
                    downX = -1f
                    downY = -1f
                    handleIndex = -1
                }

                MotionEvent.ACTION_MOVE -> {
                    if (downX != -1f && downY != -1f) {
                        // 只处理来自控制点的移动
                        val deltaX = event.x - downX
                        val deltaY = event.y - downY

                        val left = rect.left
                        val top = rect.top
                        val right = rect.right
                        val bottom = rect.bottom
                        val newRect = RectF(rect)
                        when (handleIndex) {
                            0 -> { // 左上角
                                val nLeft = downX + deltaX
                                val nTop = downY + deltaY
                                // Each axis is checked on its own: the new edge must stay inside
                                // the view, inside displayBounds, and leave more than 60 px of
                                // size, or that axis keeps its old value. With right at 300 and
                                // the finger at x 250, the width would be 50, so left stays.
                                if (nLeft >= 0 && nLeft >= view.displayBounds.left && right - nLeft > 60) {
                                    newRect.left = nLeft
                                }
                                if (nTop >= 0 && nTop >= view.displayBounds.top && bottom - nTop > 60) {
                                    newRect.top = nTop
                                }
                            }
                            1 -> { // 右上角
                                val nTop = downY + deltaY
                                val nRight = downX + deltaX
                                if (nRight < view.width && nRight <= view.displayBounds.right && nRight - left > 60) {
                                    newRect.right = nRight
                                }
                                if (nTop >= 0 && nTop >= view.displayBounds.top && bottom - nTop > 60) {
                                    newRect.top = nTop
                                }
                            }
                            2 -> { // 右下角
                                val nRight = downX + deltaX
                                val nBottom = downY + deltaY
                                if (nRight < view.width && nRight <= view.displayBounds.right && nRight - left > 60) {
                                    newRect.right = nRight
                                }
                                if (nBottom < view.height && nBottom <= view.displayBounds.bottom && nBottom - top > 60) {
                                    newRect.bottom = nBottom
                                }
                            }
                            3 -> { // 左下角
                                val nLeft = downX + deltaX
                                val nBottom = downY + deltaY
                                if (nLeft > 0 && nLeft >= view.displayBounds.left && right - nLeft > 60) {
                                    newRect.left = nLeft
                                }
                                if (nBottom < view.height && nBottom <= view.displayBounds.bottom && nBottom - top > 60) {
                                    newRect.bottom = nBottom
                                }
                            }
                        }

                        // 更新正方形坐标
                        if (newRect == rect) {
                            return true
                        }

                        if (view.imageRects.isEmpty() || view.currentIndex >= view.imageRects.size) {
                            return true
                        }
                        // The screen rect is mapped back through the inverse of currentMatrix into
                        // the shared imageRects entry; invalidate then redraws, and displayRects
                        // is rebuilt from it.
                        val imageRect = view.imageRects[view.currentIndex]
                        imageRect.set(0f, 0f, 0f, 0f)
                        val inverseMatrix = Matrix()
                        view.currentMatrix.invert(inverseMatrix)
                        inverseMatrix.mapRect(imageRect, newRect)
                        moved = true
                        view.invalidate()

                        return true // 返回true表示事件已处理
                    }
                }

                // The change is reported only if some move actually wrote a new rect; either way,
                // a gesture that started on a corner is consumed.
                MotionEvent.ACTION_UP -> {
                    if (downX != -1f && downY != -1f) {
                        if (moved) {
                            moved = false
                            view.positionChange = true
                            view.questionChangedListener?.let {
                                it()
                            }
                        }
                        return true
                    }
                }
            }

            return false
        }
    }

    // 正方形拖动处理类
    @Suppress("PrivatePropertyName")
    private class RectDragListener(private var view: QuestionView) {
        private var downX = -1f // 按下位置的X坐标
        private var downY = -1f // 按下位置的Y坐标
        private var startRect = RectF()
        var moved = false

        // 处理触摸事件
        fun onTouch(event: MotionEvent): Boolean {
            if(view.image == null) {
                return false
            }
            if(view.displayRects.isEmpty() || view.currentIndex >= view.displayRects.size) {
                return false
            }
            val rect = view.displayRects[view.currentIndex]
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 检查是否点击了正方形内部，用于拖动
                    val point = PointF(event.x, event.y)
                    // containsPoint counts points on the edges as inside.
                    if (view.containsPoint(point, rect)) {
                        downX = event.x
                        downY = event.y
                        // A copy of the rect at the moment of the down, so every move is measured
                        // from the start of the drag and the offsets do not build up.
                        startRect = RectF(rect)
                        return true // 返回true表示事件已处理
                    }
                    downX = -1f
                    downY = -1f
                    startRect = RectF()
                }

                MotionEvent.ACTION_MOVE -> {
                    if (downX != -1f && downY != -1f) {
                        // 只处理按下时位于正方形内的移动
                        val deltaX = event.x - downX
                        val deltaY = event.y - downY
                        val newRect = RectF(startRect.left + deltaX, startRect.top + deltaY,
                            startRect.right + deltaX, startRect.bottom + deltaY
                        )
                        // When an edge crosses a bound, the rect is pinned to that bound and keeps
                        // its size. Example: start left 20, width 100, delta -50 gives left -30,
                        // which becomes left 0 and right 100.
                        if (newRect.left < view.displayBounds.left) {
                            newRect.left = view.displayBounds.left
                            newRect.right = view.displayBounds.left + startRect.width()
                        }
                        if (newRect.right > view.displayBounds.right) {
                            newRect.right = view.displayBounds.right
                            newRect.left = view.displayBounds.right - startRect.width()
                        }
                        if (newRect.top < view.displayBounds.top) {
                            newRect.top = view.displayBounds.top
                            newRect.bottom = view.displayBounds.top + startRect.height()
                        }
                        if (newRect.bottom > view.displayBounds.bottom) {
                            newRect.bottom = view.displayBounds.bottom
                            newRect.top = view.displayBounds.bottom - startRect.height()
                        }

                        // 更新正方形坐标
                        if (newRect == startRect) {
                            return true
                        }

                        if (view.imageRects.isEmpty() || view.currentIndex >= view.imageRects.size) {
                            return true
                        }
                        // Same write-back as the corner handler: inverse-map into the shared image
                        // rect, then redraw.
                        val imageRect = view.imageRects[view.currentIndex]
                        imageRect.set(0f, 0f, 0f, 0f)
                        val inverseMatrix = Matrix()
                        view.currentMatrix.invert(inverseMatrix)
                        inverseMatrix.mapRect(imageRect, newRect)
                        moved = true
                        view.invalidate()

                        return true // 返回true表示事件已处理
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (downX != -1f && downY != -1f) {
                        if (moved) {
                            moved = false
                            view.positionChange = true
                            view.questionChangedListener?.let {
                                it()
                            }
                        }
                        return true
                    }
                }
            }

            return false
        }
    }

    /**
     * Connects Fresco's loading result to the view; scale types 3 and 1 are passed to the base
     * class as they are.
     */
    private class ImageLoadListener(val view: QuestionView) : BaseControllerListener<Any?>() {
        override fun onFailure(id: String?, throwable: Throwable?) {
            super.onFailure(id, throwable)
            // On failure the bundled default image is shown, but image stays null, so no regions
            // are drawn or edited.
            view.setMinimumScaleType(3)
            view.setImage(ModelCacheManager.fromBitmap(BitmapFactory.decodeResource(view.resources, R.drawable.default_question_img)))
        }

        override fun onFinalImageSet(id: String?, imageInfo: Any?, anim: Animatable?) {
            super.onFinalImageSet(id, imageInfo, anim)
            if (imageInfo is CloseableImage) {
                // Only the first final image is adopted. The regions are scaled before setImage so
                // they exist when drawing starts.
                if (view.image == null) {
                    view.image = imageInfo.underlyingBitmap
                    view.updateImageRects()
                    view.setMinimumScaleType(1)
                    view.setImage(ModelCacheManager.fromBitmap(view.image))
                }
            }
        }
    }

    /**
     * Replaces imageRects by scaling each fraction by the bitmap size; it does nothing until the
     * bitmap is known.
     */
    private fun updateImageRects() {
        val img = image ?: return
        imageRects.clear()
        for (rect in questionRects) {
            val questionRect = RectF()
            questionRect.left = img.width * rect.left
            questionRect.top = img.height * rect.top
            questionRect.right = img.width * rect.right
            questionRect.bottom = img.height * rect.bottom
            imageRects.add(questionRect)
        }
    }

    // 检测点击事件
    @Suppress("PrivatePropertyName")
    private class TapGestureListener(private var view: QuestionView) : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if(view.handleTap(e)) {
                return true
            }
            return super.onSingleTapConfirmed(e)
        }
    }

    /**
     * Inclusive on all four edges, unlike RectF.contains in handleTap, which leaves out the right
     * and bottom edges.
     */
    private fun containsPoint(point: PointF, rect: RectF): Boolean {
        // 检查点是否在正方形内
        return point.x >= rect.left && point.x <= rect.right && point.y >= rect.top && point.y <= rect.bottom
    }

    @Suppress("SameParameterValue")
    private fun loadResources() {
        padding = DeviceUtils.ScreenInfo.dp2pxf(context, 3f)
        circleRadius = DeviceUtils.ScreenInfo.dp2pxf(context, 12f)
        circleMargin = DeviceUtils.ScreenInfo.dp2pxf(context, 15f)
        textSize = DeviceUtils.ScreenInfo.dp2pxf(context, 12f)
        handleBitmaps[0] = (ResourcesCompat.getDrawable(resources, R.drawable.qk_detector_picture_rect_top_left,
            null) as BitmapDrawable).bitmap
        handleBitmaps[1] = (ResourcesCompat.getDrawable(resources, R.drawable.qk_detector_picture_rect_bottom_left,
            null) as BitmapDrawable).bitmap
        handleBitmaps[2] = (ResourcesCompat.getDrawable(resources, R.drawable.qk_detector_picture_rect_top_right,
            null) as BitmapDrawable).bitmap
        handleBitmaps[3] = (ResourcesCompat.getDrawable(resources, R.drawable.qk_detector_picture_rect_bottom_right,
            null) as BitmapDrawable).bitmap
        cornerRadius = DeviceUtils.ScreenInfo.dp2pxf(context, 10f)
        strokeWidth = DeviceUtils.ScreenInfo.dp2pxf(context, 0.87f)

        maskPaint.apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(resources, R.color.qk_detector_picture_mask, null)
        }

        borderPaint.apply {
            isAntiAlias = true
            // The label refers to the outer strokeWidth field, not the Paint's own property of the
            // same name.
            strokeWidth = this@QuestionView.strokeWidth
        }

        circlePaint.apply {
            isAntiAlias = true
        }

        textPaint.apply {
            isAntiAlias = true
            // The label refers to the view's converted textSize; CENTER alignment lets drawText
            // take the circle centre as x.
            textSize = this@QuestionView.textSize
            textAlign = Paint.Align.CENTER
            color = ResourcesCompat.getColor(resources, R.color.qk_detector_picture_white, null)
        }
    }

    // 点击切换选中的题目
    private fun handleTap(event: MotionEvent) : Boolean {
        var ret = false
        for((index, rect) in displayRects.withIndex()) {
            if(index == currentIndex) {
                continue
            }
            if(rect.contains(event.x, event.y)) {
                currentIndex = index
                questionClickListener?.let {
                    it()
                }
                invalidate() // 重新绘制视图
                ret = true
            }
        }
        return ret
    }

    /**
     * Builds a Fresco request for the uri with ImageLoadListener attached; image and the region
     * pixels are filled in only when the load finishes.
     */
    fun setImageUri(uri: Uri) {
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
        val draweeController = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setControllerListener(ImageLoadListener(this))
            .build()
        controller = draweeController as PipelineDraweeController
    }

    companion object
}
