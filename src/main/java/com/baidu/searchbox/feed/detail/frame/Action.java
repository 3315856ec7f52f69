package com.baidu.searchbox.feed.detail.frame;

/**
 * <p>
 * ACTION框架中传递的Action
 * </p>
 */

public interface Action {


}
