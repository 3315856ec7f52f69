package com.baidu.talos.core.render;

/**
 * Marker type passed as the trailing argument of the delegating {@link BaseProp} constructors.
 */
public class PropArgs {
}
