package app.chat.duplex;

import app.config.ServerHostConfig;

public final class Constants {

    public static String deviceId;

    static {
        // Read once when the class loads; later setting changes are not seen.
        deviceId = ServerHostConfig.INSTANCE.getServerHost();
    }
}
