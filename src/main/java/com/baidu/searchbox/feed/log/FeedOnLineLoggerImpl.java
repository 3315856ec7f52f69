/*
 * Sends each message down two paths: the Android console through logLocal and a yalog Logger
 * through logRemote. Each public level method first prefixes the message with the bracketed tags,
 * then passes the same text to both paths. Both paths cut text at maxLength, so it must be set
 * before use: with its default of 0, every non-empty message is cut to nothing.
 */
package com.baidu.searchbox.feed.log;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.yalog.Logger;
import com.baidu.yalog.LoggerManager;

import java.util.List;

public class FeedOnLineLoggerImpl implements FeedLogger {

    /**
     * Gates only the console path; remote logging ignores it.
     */
    public boolean onlineEnabled;
    public int maxLength;
    public String tag;
    /**
     * Raw list whose elements withTags puts in front of the message, each wrapped in 【】; null
     * means no prefix.
     */
    public List tags;
    /**
     * Set by createLogger() inside the constructor, so a subclass override picks the channel.
     */
    public Logger logger;

    public FeedOnLineLoggerImpl(String tag) {
        this.tag = tag;
        logger = createLogger();
    }

    public Logger createLogger() {
        return LoggerManager.getLogger("feed");
    }

    @Override
    public void warn(String msg) {
        String withTag = withTags(msg);
        logOnline(LogLevel.W, withTag);
        logRemote(LogLevel.W, withTag);
    }

    public final void logOnline(LogLevel level, String log) {
        if (!onlineEnabled) {
            return;
        }
        // A 5000-character log with maxLength 4096 prints the warning marker plus its first 4096
        // characters.
        if (log.length() > maxLength) {
            logLocal(level, "【此条日志过长，需要修正, 在线日志不会输出】>>>> " + log.substring(0, maxLength));
        } else {
            logLocal(level, log);
        }
    }

    @Override
    public void debug(String msg) {
        String withTag = withTags(msg);
        logOnline(LogLevel.D, withTag);
        logRemote(LogLevel.D, withTag);
    }

    @Override
    public void error(String msg) {
        String withTag = withTags(msg);
        logOnline(LogLevel.E, withTag);
        logRemote(LogLevel.E, withTag);
    }

    public final void logLocal(LogLevel level, String withTag) {
        switch (level) {
            case V:
                Log.v(tag, withTag);
                break;
            case D:
                Log.d(tag, withTag);
                break;
            case I:
                Log.i(tag, withTag);
                break;
            case W:
                Log.w(tag, withTag);
                break;
            case E:
                Log.e(tag, withTag);
                break;
        }
    }

    public final void logRemote(LogLevel level, String withTag) {
        // Empty or null text is never sent to yalog.
        if (TextUtils.isEmpty(withTag)) {
            return;
        }
        // Remote text is cut silently, without the console path's warning marker.
        String log = withTag.length() > maxLength ? withTag.substring(0, maxLength) : withTag;
        logToYalog(level, log);
    }

    /**
     * Every level goes to yalog under the fixed id "1926", with this logger's tag as the second
     * argument.
     */
    public final void logToYalog(LogLevel level, String withTag) {

        /**
         * 1926对应 feed名称，所有的日志都走这个。
         */
        switch (level) {
            case V:
                logger.v("1926", tag, withTag);
                break;
            case D:
                logger.d("1926", tag, withTag);
                break;
            case I:
                logger.i("1926", tag, withTag);
                break;
            case W:
                logger.w("1926", tag, withTag);
                break;
            case E:
                logger.e("1926", tag, withTag);
                break;
        }
    }


    /**
     * Tags a and b turn msg into 【a】【b】msg, using each element's toString; an empty list returns
     * msg unchanged.
     */
    public final String withTags(String msg) {
        if (tags == null) {
            return msg;
        }
        StringBuilder builder = new StringBuilder();
        for (Object tag : tags) {
            builder.append("【");
            builder.append(tag);
            builder.append("】");
        }
        builder.append(msg);
        return builder.toString();
    }


    public enum LogLevel {
        V, D, I, W, E;

    }

}
