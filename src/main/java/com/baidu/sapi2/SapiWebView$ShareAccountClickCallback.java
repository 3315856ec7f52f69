package com.baidu.sapi2;

/**
 * All arguments are strings; encryptedUid and hiddenFirstName arrive already transformed, not raw.
 */
public interface SapiWebView$ShareAccountClickCallback {

    /**
     * 登录方式切换
     *
     * @param userName         用户名
     * @param displayName      展示用名
     * @param encryptedUid     uid加密后的字符串
     * @param hiddenFirstName  隐藏处理后的短信号码
     * @param portraitUrl      登录用户头像
     */
    public void onClick(String userName, String displayName, String encryptedUid, String hiddenFirstName, String portraitUrl);
}
