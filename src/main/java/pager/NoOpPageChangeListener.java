/*
 * Gives every PageChangeCallback method an empty body, so subclasses override only the page events
 * they need. The constructor and each callback route through the static interceptor $ic when one
 * is set; otherwise they do nothing.
 */
package pager;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 空实现的 PageChangeCallback，供子类按需覆写。
 */
public class NoOpPageChangeListener implements PageChangeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public NoOpPageChangeListener() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // Bit 1 of the flag set by invokeUnInit means the interceptor supplies the constructor
            // body through invokeInitBody, with thisArg set to this.
            if ((flag & 1) != 0) {
                int extraFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override // pager.PageChangeCallback
    public void onPageScrollStateChanged(int state) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, state) == null) {
        }
    }

    @Override // pager.PageChangeCallback
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Interceptable interceptable = $ic;
        // onPageScrolled takes a float, so its arguments are boxed into an Object array for
        // invokeCommon instead of going through a typed invoke method.
        if (interceptable == null || interceptable.invokeCommon(1048577, this, new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}) == null) {
        }
    }

    @Override // pager.PageChangeCallback
    public void onPageSelected(int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048578, this, position) == null) {
        }
    }
}
