/*
 * Stand-in for the host cloud-config framework's command (com.baidu.searchbox.net.update.v2): the
 * command's version and its data, read into the listener's model.
 */
package com.baidu.searchbox.net.update.v2;

public class UpdateAction<T> {
    public String version;
    public T data;

    public UpdateAction(String version, T data) {
        this.version = version;
        this.data = data;
    }
}
