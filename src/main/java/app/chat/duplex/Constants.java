/*
 * Reads the server host once, when the class first initializes.
 */
package app.chat.duplex;

import app.config.ServerHostConfig;

public final class Constants {

    public static String serverHost;

    static {
        serverHost = ServerHostConfig.INSTANCE.getServerHost();
    }
}
