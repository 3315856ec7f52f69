/*
 * Declares only the $ic hook and $fh holder fields, with no other members.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class PictureUtilsHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
}
