/*
 * Wraps a raw, untyped List of history entries and stores the caller's list reference as given.
 */
package com.baidu.searchbox.imagesearch.plugin.result;

import java.util.List;

//search result for history items

public class GetHistoryResult {
    public List mHistory;

    public List getHistory() {
        return mHistory;
    }

    public void setHistory(List history) {
        mHistory = history;
    }

    public GetHistoryResult(List history) {
        mHistory = history;
    }
}
