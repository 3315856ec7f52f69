/*
 * Listens for a video ending and forwards it to the static handleVideoEnded of the
 * SingleImageGuideFragment given at construction.
 */
package app.guide;

import com.baidu.newapp.publisher.guide.SingleImageGuideFragment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import video.VideoEndListener;

public final class SingleImageGuideFragmentVideoListener implements VideoEndListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final SingleImageGuideFragment fragment;

    public SingleImageGuideFragmentVideoListener(SingleImageGuideFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment sees the event only when no interceptor is set or the interceptor returns null.
     */
    @Override
    public final void onVideoEnded() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            SingleImageGuideFragment.handleVideoEnded(fragment);
            return;
        }
    }
}
