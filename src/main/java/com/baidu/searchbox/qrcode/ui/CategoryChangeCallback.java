/*
 * Defines one callback method that receives a category-change listener together with a category
 * value.
 */
package com.baidu.searchbox.qrcode.ui;

public interface CategoryChangeCallback {

    void onCategoryChanged(ICategoryChangeListener listener, ICategoryChangeListener$Category category);
}
