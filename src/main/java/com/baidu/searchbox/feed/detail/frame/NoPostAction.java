package com.baidu.searchbox.feed.detail.frame;

/**
 * <p>
 * 标记型Action
 * </p>
 */

public interface NoPostAction extends Action {

}
