/*
 * Empty marker interface typing Container's layout listener field and setter.
 */
package com.baidu.talos.view;

public interface ViewLayoutListener {
}
