/*
 * Stand-in for the host scheme framework's base dispatcher (com.baidu.searchbox.unitedscheme), which the
 * app's own dispatchers extend.
 */
package com.baidu.searchbox.unitedscheme;

public abstract class UnitedSchemeBaseDispatcher extends UnitedSchemeDispatcher {
}
