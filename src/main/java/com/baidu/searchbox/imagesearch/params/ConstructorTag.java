/*
 * Empty marker type that ImageSearchParams takes only to tell its public constructor apart; build
 * passes null.
 */
package com.baidu.searchbox.imagesearch.params;

public class ConstructorTag
{
}
