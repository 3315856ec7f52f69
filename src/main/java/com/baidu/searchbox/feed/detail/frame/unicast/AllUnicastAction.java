/*
 * Unicast-package singleton Action: its private constructor makes the static instance the only
 * object.
 */
package com.baidu.searchbox.feed.detail.frame.unicast;

import com.baidu.searchbox.feed.detail.frame.Action;

public final class AllUnicastAction implements Action {

    private AllUnicastAction() {
    }

    public static final AllUnicastAction instance = new AllUnicastAction();
}
