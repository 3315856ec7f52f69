/*
 * Sizes a view inside a FrameLayout so its width-to-height ratio matches a given aspect, by
 * editing its FrameLayout.LayoutParams and assigning them back to the view. The first method
 * either fills the screen width or, when the bottom-inset height is the scale base, widens the
 * view until the horizontal crop is within 7.5%, trying smaller base heights in turn. The other
 * two fix one side and derive the other from the ratio, centring the view unless a gravity is
 * passed.
 */
package app.layout

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

object AspectLayoutHelper {
    /**
     * Works out height, width and gravity in locals and writes them into the layout params only at
     * the end.
     */
    fun fitViewToAspect(view: View?, aspectWidth: Int, aspectHeight: Int, screenWidth: Int, screenHeight: Int, screenHeightUsableOffsetTop: Int, screenHeightUsableOffsetBottom: Int, screenHeightUseableOffsetButtom: Int, screenHeightUseBottomAsScaleBase: Boolean){
        var gravity = Gravity.CENTER
        val layoutParams = view?.layoutParams as FrameLayout.LayoutParams

        // The starting height fills the screen width: 1080 wide at 16:9 gives 1080 / 16 * 9 =
        // 607.5.
        var height = screenWidth.toFloat() / aspectWidth.toFloat() * aspectHeight.toFloat()
        var width = screenWidth

        layoutParams.gravity = Gravity.CENTER
        if(screenHeightUseBottomAsScaleBase) {
            val bottomInsetedScreenHeight = screenHeight+screenHeightUsableOffsetBottom
            // Scaling up is tried only when the full-width height is shorter than the bottom-inset
            // height; otherwise the view stays at full screen width.
            if (height < bottomInsetedScreenHeight.toFloat()) {
                // Try successively smaller heights until the horizontal crop is at most 7.5%
                var scaledHeight = bottomInsetedScreenHeight.toFloat()
                width =  ( aspectWidth.toFloat() * (scaledHeight / aspectHeight.toFloat())).toInt()
                // The crop fraction reduces to 1 - screenWidth / width; a scaledHeight of 2000 at
                // 16:9 gives width 3555 and 1 - 1080 / 3555 ≈ 0.70, above 0.075, so the next
                // smaller height is tried.
                if(1 - ((screenWidth.toFloat() * scaledHeight) / (width * scaledHeight)) > 0.075){
                    scaledHeight = (bottomInsetedScreenHeight-screenHeightUseableOffsetButtom).toFloat()
                    width = (  ( aspectWidth.toFloat() * (scaledHeight / aspectHeight.toFloat()))).toInt()
                    // Clamping to the screen width makes the crop 0, so this candidate is
                    // accepted.
                    if(width <screenWidth){width = screenWidth}
                    if(1 - ((screenWidth.toFloat() * scaledHeight) / (width * scaledHeight)) > 0.075){
                        scaledHeight = (screenHeight-screenHeightUseableOffsetButtom).toFloat()
                        width = (  ( aspectWidth.toFloat() * (scaledHeight / aspectHeight.toFloat()))).toInt()
                        if(width <screenWidth){width = screenWidth}
                        if(1 - ((screenWidth.toFloat() * scaledHeight) / (width * scaledHeight)) > 0.075){
                            scaledHeight = (screenHeight-screenHeightUseableOffsetButtom-screenHeightUsableOffsetTop).toFloat()
                            width = (  ( aspectWidth.toFloat() * (scaledHeight / aspectHeight.toFloat()))).toInt()
                            if(width <screenWidth){width = screenWidth}
                            if(1 - ((screenWidth.toFloat() * scaledHeight) / (width * scaledHeight)) > 0.075){
                                // When every candidate crops too much, the view keeps its
                                // full-width height and is lifted by half the offset plus 5% of
                                // the inset height less the offset.
                                width = screenWidth
                                layoutParams.bottomMargin = (screenHeightUseableOffsetButtom/2) + ((bottomInsetedScreenHeight - screenHeightUseableOffsetButtom) * 0.05).toInt()
                            }else{
                                // Accepted later candidates are pinned to the bottom with a margin
                                // equal to the offset.
                                gravity = Gravity.BOTTOM
                                layoutParams.bottomMargin = screenHeightUseableOffsetButtom
                                height = scaledHeight
                            }

                        }else{
                            gravity = Gravity.BOTTOM
                            layoutParams.bottomMargin = screenHeightUseableOffsetButtom
                            height = scaledHeight
                        }
                    }else{
                        gravity = Gravity.BOTTOM
                        layoutParams.bottomMargin = screenHeightUseableOffsetButtom
                        height = scaledHeight
                    }
                }else{
                    // The first candidate keeps centre gravity and leaves the bottom margin
                    // unchanged.
                    height = scaledHeight
                }
            } else {
                width = screenWidth
            }
        }else{
            // Without that base, the view fills the screen height and its width follows the ratio,
            // so it can be wider than the screen.
            layoutParams.bottomMargin = 0
            height = screenHeight.toFloat()
            width = (  ( aspectWidth.toFloat() * (height / aspectHeight.toFloat()))).toInt()
        }

        // The float height is truncated toward zero here.
        layoutParams.height =  height.toInt()
        layoutParams.width =  width
        layoutParams.gravity = gravity
        view!!.layoutParams = layoutParams
    }

    fun setHeightKeepRatio(view: View, aspectWidth: Int, aspectHeight: Int, screenHeight: Int, ralatedGravity: Int?){
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        // Width follows from height: 4:3 at height 900 gives 4 * (900 / 3) = 1200.
        val screenWidth =  ( aspectWidth.toFloat() * (screenHeight.toFloat() / aspectHeight.toFloat())).toInt()
        layoutParams.height =  screenHeight
        layoutParams.width =  screenWidth
        if(ralatedGravity != null){
            layoutParams.gravity = ralatedGravity
        }
        view.layoutParams = layoutParams
    }

    fun setWidthKeepRatio(view: View, aspectWidth: Int, aspectHeight: Int, screenWidth: Int, ralatedGravity: Int?){
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        // Height follows from width: 16:9 at width 1080 gives 607.5, stored as 607.
        val screenHeight =  ( aspectHeight.toFloat() * (screenWidth.toFloat() / aspectWidth.toFloat()))
        layoutParams.height =  screenHeight.toInt()
        layoutParams.width =  screenWidth
        if(ralatedGravity != null){
            layoutParams.gravity = ralatedGravity
        }
        view.layoutParams = layoutParams
    }
}
