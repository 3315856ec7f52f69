/*
 * Marker interface with no methods, held by Container as its dispatch-touch listener.
 */
package com.baidu.talos.view;

public interface OnDispatchTouchListener {
}
