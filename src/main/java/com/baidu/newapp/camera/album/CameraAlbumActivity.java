/*
 * Full-screen activity that hosts a fragment declared in its layout and passes that fragment the
 * "data" extra from the launching intent. onCreate runs its steps in a fixed order: immersive
 * mode, a black title bar with back button and title hidden, the content layout, the navigation
 * bar colour, and the enter and exit transitions. finish applies a matching exit transition. Each
 * method first offers its call to the Titan interceptable in $ic and runs its own body only when
 * that is unset or returns null.
 */
package com.baidu.newapp.camera.album;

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

public final class CameraAlbumActivity extends BaseActivity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Map _$_findViewCache;

    public CameraAlbumActivity() {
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
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            int color = ContextCompat.getColor(this, android.R.color.black);
            TitleBar titleBar = new TitleBar(this);
            BarStyleBuilder builder = new BarStyleBuilder();
            builder.setBackEnabled(false).setTitleVisible(false).setFullScreen(true).setBackgroundColor(color).setStyle(1);
            titleBar.barStyle = builder.build();
            // Both styles are built from the same builder, so the bar looks the same in its
            // primary and secondary state.
            titleBar.secondaryBarStyle = builder.build();
            setTitleBar(titleBar);
        }
    }

    public final void applyNavigationBarColor() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The version check guards Window.setNavigationBarColor, which older Android levels
            // lack.
            if (DeviceUtils.SystemVersion.supportsNavigationBarColor()) {
                getWindow().setNavigationBarColor(getResources().getColor(2131363270));
            }
        }
    }

    @Override
    public void finish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            super.finish();
            // An enter animation of 0 means no animation for the activity being revealed; the exit
            // resource is the same one set in onCreate.
            overridePendingTransition(0, 2130837672);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, bundle) == null) {
            super.onCreate(bundle);
            setImmersive(true);
            setupTitleBar();
            setContentView(2131886152);
            applyNavigationBarColor();
            overridePendingTransition(2130837671, 2130837672);
            // This lookup must follow setContentView, since the fragment is declared in the
            // inflated layout and findFragmentById finds nothing before then.
            Fragment fragment = getSupportFragmentManager().findFragmentById(2131559557);
            // If the layout holds no fragment with this id, the extra is dropped; if the intent
            // lacks the extra, null is stored under "data".
            if (fragment != null) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("data", getIntent().getSerializableExtra("data"));
                fragment.setArguments(arguments);
            }
        }
    }
}
