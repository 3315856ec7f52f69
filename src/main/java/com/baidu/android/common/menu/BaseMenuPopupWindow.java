/*
 * Hosts a full-screen popup whose main menu, built by the subclass, sits at the bottom of a frame
 * root, with an optional tinted mask behind it and extra sub-menu views stacked in the same root.
 * showView picks the mask tint and shows the window over the attach view. It then slides the menu
 * up and fades the mask in, first waiting for a layout if the menu has no height yet. showSubMenu
 * makes a sub-menu current, slides the main menu out and slides the sub-menu in. Animated
 * dismissal ends in DismissAnimatorListener, which closes the real window, and mCurMenuView is the
 * state all these paths share.
 */
package com.baidu.android.common.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anim.InputModeBridge;

import com.baidu.android.ext.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基于PopupWindow封装的，从底部弹出菜单，支持多层
 */
public abstract class BaseMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Inflated from menu_popupwindow; it holds the mask, the main menu and every added sub-menu,
     * each aligned to the bottom.
     */
    public FrameLayout mRootView;

    public BaseMenuView mMainMenuView;
    // 当前显示的界面
    public BaseMenuView mCurMenuView;
    /**
     * Set only when maskMode is true, so every mask step checks it for null.
     */
    public View mMask;
    public Context mContext;
    public View mAttachView;

    /**
     * When set, it replaces the default animated dismissal for both cancel button ids.
     */
    public View.OnClickListener mOnCancelClickListener;
    /**
     * When set, it replaces the default animated dismissal for mask taps and receives the current
     * menu view.
     */
    public MaskClickListener mOnMaskClickListener;

    /**
     * Created the first time a sub-menu is added; showSubMenu checks it so that a view is added
     * only once.
     */
    public Set mSubMenus;
    /**
     * The pending show animation. ShowAnimationRunnable starts it, and showSubMenuAnimation
     * cancels and clears it so the two never run together.
     */
    public AnimatorSet mShowAnimator;

    public BaseMenuPopupWindow(Context context, View attachView) {
        // The two-argument form always enables the mask.
        this(context, attachView, true);
    }

    public BaseMenuPopupWindow(Context context, View attachView, boolean maskMode) {
        super(context);
        initMenuPopupWindow(context, attachView, maskMode);
    }

    /**
     * Called from the superclass constructor by way of initViews, so it runs before any subclass
     * field initialisers.
     */
    public abstract BaseMenuView initMainMenuView();

    private void initMenuPopupWindow(Context context, View attachView, boolean maskMode) {
        mContext = context;
        mAttachView = attachView;
        mClippingEnabled = false;
        // On API levels above Q the window is laid out in screen coordinates.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            mLayoutInScreen = true;
        }
        mFocusable = true;
        mOutsideTouchable = true;
        // A fully transparent background, so only the root's own views are drawn.
        mBackground = new ColorDrawable(0);
        // The window fills the screen so the mask can cover everything while the menus sit at the
        // bottom.
        mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        initViews(maskMode);
    }

    private void initViews(boolean maskMode) {
        mRootView =
                (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.menu_popupwindow, null);

        if (maskMode) {
            mMask = mRootView.findViewById(R.id.mask);
            mMask.setOnClickListener(this);
        }

        mMainMenuView = initMainMenuView();
        mRootView.addView(mMainMenuView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mMainMenuView.setClickListener(this);
        // Measures the root with unspecified size specs before it becomes the content view.
        mRootView.measure(0, 0);
        setContentView(mRootView);
    }

    public void showView() {
        if (isShowing()) {
            return;
        }

        if (mMask != null) {
            // Subclasses may override getMaskMode. A null result falls back to the 50 percent
            // tint, and any style other than 20 percent also gets the 50 percent color.
            BaseMenuPopupWindow$MaskStyle maskMode = getMaskMode();
            if (maskMode == null) {
                maskMode = BaseMenuPopupWindow$MaskStyle.TRANSPARENT_50_PERCENT;
            }
            if (maskMode == BaseMenuPopupWindow$MaskStyle.TRANSPARENT_20_PERCENT) {
                mMask.setBackgroundColor(
                        mContext.getResources().getColor(R.color.menu_mask_transparent_20_bg));
            } else {
                mMask.setBackgroundColor(
                        mContext.getResources().getColor(R.color.menu_mask_transparent_50_bg));
            }
        }

        mCurMenuView = mMainMenuView;
        final View contentView = mCurMenuView.getContentView();

        // When the attach view belongs to an Activity, that window's decor view becomes the anchor
        // instead.
        Context context = mAttachView.getContext();
        if (context instanceof Activity) {
            mAttachView = ((Activity) context).getWindow().getDecorView();
        }

        // Errors from showing are swallowed, and the animation setup below still runs.
        try {
            showAtLocation(mAttachView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            // failures while showing are ignored
        }
        // A zero height means the menu has not been laid out yet, so the slide distance would be
        // zero; the animation waits for the first global layout instead.
        if (contentView.getHeight() == 0) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ShowAnimationOnLayoutListener(this, contentView));
        } else {
            showAnimation();
        }
    }

    public BaseMenuPopupWindow$MaskStyle getMaskMode() {
        return BaseMenuPopupWindow$MaskStyle.TRANSPARENT_50_PERCENT;
    }

    /**
     * The mask starts fully transparent and the main menu starts pushed down by its own height.
     * The set is posted rather than started here, so it begins on a later turn of the view's
     * message queue.
     */
    public void showAnimation() {
        if (mMask != null) {
            mMask.setAlpha(0);
        }
        mMainMenuView.setTranslationY(mMainMenuView.getHeight());

        List<Animator> animatorList = new ArrayList<Animator>();
        if (mMask != null) {
            animatorList.add(InputModeBridge.maskShowAnimator(mMask, mMainMenuView));
        }
        animatorList.add(InputModeBridge.menuShowAnimator(mMainMenuView));

        mShowAnimator = new AnimatorSet();
        mShowAnimator.playTogether(animatorList);
        mMainMenuView.post(new ShowAnimationRunnable(this));
    }

    @Override
    public void dismiss() {
        dismissView(true);
    }

    public void dismiss(boolean animate) {
        dismissView(animate);
    }

    /**
     * Closes the window at once, bypassing the animated dismiss override; DismissAnimatorListener
     * calls it when the exit animation ends.
     */
    void dismissSuper() {
        super.dismiss();
    }

    public void dismissView(boolean animate) {
        // With animate false, the window closes immediately even if it is not showing, and a
        // sub-menu that is current is hidden with GONE. With animate true, nothing happens unless
        // the window is showing.
        if (!animate) {
            if (mCurMenuView != null && mCurMenuView != mMainMenuView) {
                mCurMenuView.setVisibility(View.GONE);
            }
            super.dismiss();
            return;
        }
        if (!isShowing()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.addListener(new DismissAnimatorListener(this));

        // dismiss mask and menu
        if (mMask != null) {
            set.playTogether(InputModeBridge.maskDismissAnimator(mMask),
                    InputModeBridge.menuDismissAnimator(mCurMenuView));
        } else {
            set.playTogether(InputModeBridge.menuDismissAnimator(mCurMenuView));
        }

        set.start();
    }

    @Override
    public void onClick(View v) {
        // A cancel button or the mask dismisses with animation unless its listener is set, in
        // which case only the listener runs; other ids are ignored.
        int id = v.getId();
        if (id == R.id.cancel || id == R.id.operation_cancel) {
            if (mOnCancelClickListener == null) {
                dismissView(true);
            } else {
                mOnCancelClickListener.onClick(v);
            }
        } else if (id == R.id.mask) {
            if (mOnMaskClickListener == null) {
                dismissView(true);
            } else {
                mOnMaskClickListener.onMaskClick(mCurMenuView);
            }
        }
    }


    /**
     * 以追加的形式增加二级菜单
     */
    public void addSubMenu(BaseMenuView subMenuView) {
        if (mSubMenus == null) {
            mSubMenus = new HashSet();
        }
        mSubMenus.add(subMenuView);
        FrameLayout.LayoutParams m = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        m.gravity = Gravity.BOTTOM;
        mRootView.addView(subMenuView, m);
        // INVISIBLE rather than GONE keeps the view in layout, so it gains a height before
        // showSubMenu needs one.
        subMenuView.setVisibility(View.INVISIBLE);
    }

    /**
     * 弹出二级菜单
     */
    public void showSubMenu(final BaseMenuView subMenuView) {
        // A view not yet registered is added first, so callers may skip addSubMenu.
        if (mSubMenus == null || !mSubMenus.contains(subMenuView)) {
            addSubMenu(subMenuView);
        }
        mCurMenuView = subMenuView;
        subMenuView.setVisibility(View.VISIBLE);

        final View contentView = subMenuView.getContentView();
        // Same deferral as the main menu: with no height yet, the transition waits for the first
        // layout.
        if (contentView.getHeight() == 0) {
            contentView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new SubMenuAnimationOnLayoutListener(this, subMenuView, contentView));
        } else {
            showSubMenuAnimation(subMenuView);
        }
    }

    public void showSubMenuAnimation(final BaseMenuView subMenuView) {
        // A main-menu show animation that is still pending or running is cancelled, so it cannot
        // fight the main menu's exit below.
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
            mShowAnimator = null;
        }

        ObjectAnimator animator1 = InputModeBridge.menuDismissAnimator(mMainMenuView); // dismissCurMenu
        Animator animator2 = mMask != null ? InputModeBridge.maskShowAnimator(mMask, subMenuView) : null; // fadeInMask
        if (animator2 != null) {
            // The mask fade starts 90 ms after the two slides.
            animator2.setStartDelay(90);
        }
        // The sub-menu starts one full height below its resting place; a 400 px menu, for example,
        // starts at translationY 400 and slides to its resting place.
        subMenuView.setTranslationY(subMenuView.getHeight());
        ObjectAnimator animator3 = InputModeBridge.subMenuShowAnimator(subMenuView); // showSubMenu
        AnimatorSet set = new AnimatorSet();
        if (mMask != null && animator2 != null) {
            set.playTogether(animator1, animator2, animator3);
        } else {
            set.playTogether(animator1, animator3);
        }
        set.start();
    }
}
