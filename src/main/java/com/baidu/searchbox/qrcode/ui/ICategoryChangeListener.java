/*
 * Declares an empty interface; CategoryChangeCallback passes instances of it to onCategoryChanged.
 */
package com.baidu.searchbox.qrcode.ui;

public interface ICategoryChangeListener {
}
