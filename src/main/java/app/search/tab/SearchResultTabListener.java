/*
 * Acts as a MultiTabView$TabListener while keeping a reference to the SearchResultView given at
 * construction. That field is final and set once.
 */
package app.search.tab;

import com.baidu.newapp.search.component.searchresult.view.SearchResultView;
import com.baidu.newapp.widget.multitab.MultiTabView$TabListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class SearchResultTabListener implements MultiTabView$TabListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final SearchResultView searchResultView;

    public SearchResultTabListener(SearchResultView searchResultView) {
        this.searchResultView = searchResultView;
    }
}
