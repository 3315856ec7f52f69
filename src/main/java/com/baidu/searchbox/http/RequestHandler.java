/*
 * A hook run before a request executes; Default does nothing.
 */
package com.baidu.searchbox.http;

import java.io.IOException;

public interface RequestHandler {
    void preExecuteRequest() throws IOException;

    class Default implements RequestHandler {
        @Override
        public void preExecuteRequest() throws IOException {
        }
    }
}
