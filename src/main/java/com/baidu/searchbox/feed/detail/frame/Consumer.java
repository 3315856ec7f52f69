/*
 * Singleton Action; the private constructor makes instance its only object.
 */
package com.baidu.searchbox.feed.detail.frame;

public final class Consumer implements Action {

    private Consumer() {
    }

    public static final Consumer instance = new Consumer();
}
