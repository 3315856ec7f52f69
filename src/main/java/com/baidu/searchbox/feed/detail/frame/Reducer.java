package com.baidu.searchbox.feed.detail.frame;

import lx.State;

/**
 * <p>
 * ACTION框架中的Reduce方法
 * </p>
 */

public interface Reducer {

    /**
     * Transfer action to State
     *
     * @param state  current State
     * @param action which action will be executed
     * @return next State
     */
    State reduce(State state, Action action);
}
