/*
 * Builds a "source->target" label from a chat history item, each name followed by its suffix,
 * skipping a side whose name is empty.
 */
package app.label;

import android.text.TextUtils;

import chathistory.ChatHistoryItem;

/**
 * Description:对文案进行格式化
 *
 */
public class LabelFormatter {
    /**
     * Example: "A"+"x" and "B"+"y" give "Ax->By"; a target alone gives "->By"; a null suffix
     * appends the text "null".
     */
    public static String format(ChatHistoryItem chatHistoryItem) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(chatHistoryItem.sourceName)) {
            sb.append(chatHistoryItem.sourceName);
            sb.append(chatHistoryItem.sourceSuffix);
        }

        if (!TextUtils.isEmpty(chatHistoryItem.targetName)) {
            sb.append("->");
            sb.append(chatHistoryItem.targetName);
            sb.append(chatHistoryItem.targetSuffix);
        }

        return sb.toString();
    }
}
