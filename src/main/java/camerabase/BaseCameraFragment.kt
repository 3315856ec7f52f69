/*
 * Base for the camera fragments. onCreateView inflates and keeps the subclass layout,
 * onViewCreated routes the activity's back press to onBackPressed, and onActivityCreated calls
 * onInitialize.
 */
package camerabase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/**
 * The camera screens' fragment: inflates [getLayoutResId] as [rootView], sets itself up in
 * [onInitialize] (once its screen is created) and takes the screen's back press ([onBackPressed], which closes the screen unless a
 * screen does more).
 */
abstract class BaseCameraFragment : Fragment() {

    /**
     * Null until onCreateView runs.
     */
    var rootView: View? = null

    abstract fun getLayoutResId(): Int

    abstract fun onInitialize()

    open fun onBackPressed() {
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(getLayoutResId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not stacked up when the view is created again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
    }

    /**
     * Set up once the screen is created: a fragment in the screen's layout gets its arguments (the
     * screen's "data") only after its view is inflated.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, so onInitialize can use rootView.
        onInitialize()
    }
}
