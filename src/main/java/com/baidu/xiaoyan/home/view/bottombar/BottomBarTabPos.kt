package com.baidu.xiaoyan.home.view.bottombar

/**
 * Positions of the tabs of HomeBottomBarView, in the order its layout holds them.
 */
enum class BottomBarTabPos { FIRST_TAB, SECOND_TAB, THIRD_TAB, FOURTH_TAB }
