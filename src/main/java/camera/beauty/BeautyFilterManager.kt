/*
 * Builds a three-filter GPUPixel chain and drives its face-beauty properties from per-type slider
 * values. Camera frames pass through the lipstick filter, then the reshape filter, then the
 * beauty-face filter, which draws to the preview view. Face landmark points from the camera
 * callback go to the reshape and lipstick filters. Values live in filterValues, keyed by enum
 * ordinal, and are pushed to filter properties and saved to default SharedPreferences.
 * attachFilters must run first, because every setter goes through a nullable filter and does
 * nothing while it is null.
 */
package camera.beauty

import android.preference.PreferenceManager
import com.baidu.newapp.camera.beauty.panel.BeautyType
import com.baidu.newapp.camera.ui.gpupixel.BeautyCameraPreviewView
import com.pixpark.gpupixel.GPUPixelFilter
import com.pixpark.gpupixel.GPUPixelSourceCamera
import appcontext.AppContextHolder

object BeautyFilterManager {
    // 美颜相关变量
    private var beautyFilter: GPUPixelFilter? = null
    private var reshapeFilter: GPUPixelFilter? = null
    private var lipstickFilter: GPUPixelFilter? = null
    /**
     * Only stored and read here; it has no effect on any filter.
     */
    private var selectedType: BeautyType = BeautyType.NONE
    /**
     * Keys are BeautyType ordinals, so the preference key that saveValues writes matches the one
     * loadSavedValues builds from type.ordinal.
     */
    private val filterValues = mutableMapOf<Int, Float>()

    /**
     * Runs for every landmark set the camera reports, after attachFilters has registered it.
     */
    private fun applyFaceLandmark(points: FloatArray) {
        reshapeFilter?.setProperty("face_landmark", points)
        lipstickFilter?.setProperty("face_landmark", points)
    }
    /**
     * If either argument is null, nothing is built and the existing filters stay as they are.
     */
    fun attachFilters(cameraView: BeautyCameraPreviewView?, camera: GPUPixelSourceCamera?) {
        if (cameraView == null || camera == null) {
            return
        }
        // Creation order matters because each filter targets the one made before it, so the beauty
        // filter must exist before the reshape filter can point at it.
        val beautyFilter = GPUPixelFilter.create("BeautyFaceFilter").apply {
            addTarget(cameraView)
        }
        this.beautyFilter = beautyFilter

        val reshapeFilter = GPUPixelFilter.create("FaceReshapeFilter").apply {
            addTarget(this@BeautyFilterManager.beautyFilter)
        }
        this.reshapeFilter = reshapeFilter

        val lipstickFilter = GPUPixelFilter.create("LipstickFilter").apply {
            addTarget(this@BeautyFilterManager.reshapeFilter)
        }
        this.lipstickFilter = lipstickFilter

        // The camera feeds the last-created filter, which makes frames run lipstick to reshape to
        // beauty to view.
        camera.addTarget(this.lipstickFilter)
        camera.setLandmarkCallbck { points -> applyFaceLandmark(points) }

        // Defaults are applied only when no key at all is saved; if some types are saved, the
        // unsaved ones stay unset.
        if (!loadSavedValues()) {
            applyDefaultValues()
        }
    }
    private fun loadSavedValues(): Boolean {
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext())
        var hasSavedValues = false
        // Loops over every type, including NONE.
        for (type in BeautyType.values()) {
            val key = "beauti_camera_filter_value_${type.ordinal}"
            if (sharedPreferences.contains(key)) {
                // Indexing values() by type.ordinal yields type itself; the 0f fallback is never
                // used because contains was checked first.
                setFilterValue(BeautyType.values()[type.ordinal], sharedPreferences.getFloat(key, 0f))
                hasSavedValues = true
            }
        }
        return hasSavedValues
    }
    private fun isDefaultValues(): Boolean {
        return filterValues[BeautyType.DERMABRASION.ordinal] == 0.3f &&
            filterValues[BeautyType.WHITENING.ordinal] == 0.1f &&
            filterValues[BeautyType.THINFACE.ordinal] == 0.3f &&
            filterValues[BeautyType.BIGEYES.ordinal] == 0.3f
    }

    fun saveValues() {
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext())
        val editor = sharedPreferences.edit()
        // Writes only the types present in the map, so nothing is written after release empties
        // it.
        for ((type, value) in filterValues) {
            editor.putFloat("beauti_camera_filter_value_$type", value)
        }
        // apply commits the edit asynchronously.
        editor.apply()
    }
    /**
     * After this, every setter is a no-op until attachFilters runs again.
     */
    fun release() {
        beautyFilter = null
        reshapeFilter = null
        lipstickFilter = null
        filterValues.clear()
    }
    fun resetToNone() {
        setSelectedType(BeautyType.NONE)
        applyDefaultValues()
    }
    /**
     * Pushes cached values back to the filters, for example after resetValues zeroed them; absent
     * types are skipped.
     */
    private fun applyStoredValues() {
        for (type in BeautyType.values()) {
            if (filterValues.containsKey(type.ordinal)) {
                setFilterValue(BeautyType.values()[type.ordinal], filterValues[type.ordinal])
            }
        }
    }
    private fun setBigEyes(bigValue: Float) {
        // Scaled down by 5, so the default 0.3 becomes 0.06.
        reshapeFilter?.setProperty("big_eye", bigValue / 5)
    }
    fun setSelectedType(type: BeautyType) {
        selectedType = type
    }
    /**
     * Writes the map and the filters directly, bypassing setFilterValue.
     */
    private fun applyDefaultValues() {
        filterValues[BeautyType.DERMABRASION.ordinal] = 0.3f
        filterValues[BeautyType.WHITENING.ordinal] = 0.1f
        filterValues[BeautyType.THINFACE.ordinal] = 0.3f
        filterValues[BeautyType.BIGEYES.ordinal] = 0.3f
        setDermabrasion(0.3f)
        setWhitening(0.1f)
        setThinFace(0.3f)
        setBigEyes(0.3f)
    }
    /**
     * A null value is ignored. NONE zeroes the filter properties but leaves the map unchanged.
     */
    fun setFilterValue(type: BeautyType, value: Float?) {
        if (value == null) {
            return
        }
        when (type) {
            BeautyType.DERMABRASION -> {
                setDermabrasion(value)
                filterValues[BeautyType.DERMABRASION.ordinal] = value
            }

            BeautyType.WHITENING -> {
                setWhitening(value)
                filterValues[BeautyType.WHITENING.ordinal] = value
            }

            BeautyType.THINFACE -> {
                setThinFace(value)
                filterValues[BeautyType.THINFACE.ordinal] = value
            }

            BeautyType.BIGEYES -> {
                setBigEyes(value)
                filterValues[BeautyType.BIGEYES.ordinal] = value
            }

            BeautyType.NONE -> resetValues()
            else -> {

            }
        }
    }
    private fun setDermabrasion(smoothingValue: Float) {
        beautyFilter?.setProperty("skin_smoothing", smoothingValue)
    }
    private fun setThinFace(thinValue: Float) {
        // Scaled down by 25, so the default 0.3 becomes 0.012.
        reshapeFilter?.setProperty("thin_face", thinValue / 25)
    }
    private fun setWhitening(whiteningValue: Float) {
        beautyFilter?.setProperty("whiteness", whiteningValue)
    }
    /**
     * Leaves filterValues untouched, so getFilterValue still returns the earlier values.
     */
    fun resetValues() {
        setDermabrasion(0f)
        setWhitening(0f)
        setThinFace(0f)
        setBigEyes(0f)
    }
    fun getSelectedType(): BeautyType = selectedType

    /**
     * Returns null for a type that was never set.
     */
    fun getFilterValue(type: BeautyType): Float? = filterValues[type.ordinal]



}
