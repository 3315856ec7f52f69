package com.baidu.searchbox.feed.detail.frame;

import lx.MiddlewareChain;
import lx.ArchStore;

/**
 * <p>
 * ACTION框架中的中间件
 * </p>
 */

public interface Middleware {


    /**
     * 这里分发或者封装操作
     *
     * @param store       当前ArchStore
     * @param action      原始Action对象
     * @param middlewares 中间件责任链
     * @return 传递给下一个方法的Action
     */
    Action apply(ArchStore store, Action action, MiddlewareChain middlewares);
}
