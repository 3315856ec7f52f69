/*
 * Builds the token endpoint URL by appending a fixed path to HostConfig's host.
 */
package token;

import com.baidu.searchbox.config.HostConfig;

public class TokenUrl {
    public static String getTokenUrl() {
        return String.format("%s/cmptoken/gettoken", HostConfig.getHost());
    }
}
