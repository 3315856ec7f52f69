/*
 * Full-screen activity that inflates its layout, installs a black title bar with back button and
 * title hidden, colours the navigation bar, and then hands the fragment declared in the layout the
 * "data" extra from the launching intent. onCreate drives these steps in a fixed order and sets no
 * custom transition animations. Each method defers first to the Titan interceptable in $ic and
 * runs its body only when that is unset or returns null.
 */
package com.baidu.newapp.camera.ui;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.android.util.devices.DeviceUtils;
import com.baidu.newapp.appframework.BaseActivity;
import com.baidu.searchbox.widget.TitleBar.BarStyle.BarStyleBuilder;
import com.baidu.searchbox.widget.TitleBar;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CameraActivity extends BaseActivity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Map _$_findViewCache;

    public CameraActivity() {
        super();
        Interceptable interceptable = $ic;
        // An installed Titan patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this._$_findViewCache = new LinkedHashMap<>();
    }

    public final void setupTitleBar() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the patch handled the call, and the default title
        // bar is then not installed.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            int color = ContextCompat.getColor(this, android.R.color.black);
            TitleBar titleBar = new TitleBar(this);
            BarStyleBuilder builder = new BarStyleBuilder();
            builder.setBackEnabled(false).setTitleVisible(false).setFullScreen(true).setBackgroundColor(color).setStyle(1);
            titleBar.barStyle = builder.build();
            titleBar.secondaryBarStyle = builder.build();
            setTitleBar(titleBar);
        }
    }

    public final void applyNavigationBarColor() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Besides the version check that setNavigationBarColor needs, this also skips the
            // colour change when getResources() yields null.
            if (DeviceUtils.SystemVersion.supportsNavigationBarColor() && getResources() != null) {
                getWindow().setNavigationBarColor(getResources().getColor(2131363270));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, bundle) == null) {
            super.onCreate(bundle);
            setImmersive(true);
            setupTitleBar();
            setContentView(2131886153);
            applyNavigationBarColor();
            // This must come after setContentView, because the fragment is defined in the inflated
            // layout and the lookup finds nothing before it.
            Fragment fragment = getSupportFragmentManager().findFragmentById(2131559557);
            if (fragment != null) {
                Bundle arguments = new Bundle();
                // The extra is copied as it is; if the intent lacks it, null is stored under the
                // same key.
                arguments.putSerializable("data", getIntent().getSerializableExtra("data"));
                fragment.setArguments(arguments);
            }
        }
    }
}
