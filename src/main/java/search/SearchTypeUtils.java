/*
 * Answers two questions about a SearchFilterState for a given tab type. isCategoryEmpty asks
 * whether a keyword search yields nothing: it runs the matching SearchResultQuery and checks the
 * result for emptiness. hasContent asks whether the tab's own sub-state has content: it reads
 * status or hasContent fields without querying. Both return the interceptor's boolean when $ic
 * answers.
 */
package search;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import app.annotations.TypeAnnotation;

import filter.SearchFilterState;

import search.card.SearchResultQuery;

import tab.CharacterTabState;
import tab.DiscoverTabState;
import history.HistoryTabState;

/**
 * 搜索类型工具类
 * 负责搜索类型判断和空态检查
 */
public final class SearchTypeUtils {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final boolean isCategoryEmpty(SearchFilterState searchFilterState, @TypeAnnotation String type, String keyword) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLLL(65537, null, searchFilterState, type, keyword);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // With a null state even a null type returns true; with a non-null state, a null type
        // throws NullPointerException at the switch.
        if (searchFilterState == null) {
            return true;
        }
        switch (type) {
            // The "all" type runs the generic query with the "character" category.
            case "all":
                return SearchResultQuery.query(searchFilterState, "character", keyword).isEmpty();
            case "character":
                return SearchResultQuery.queryCharacter(searchFilterState, keyword).isEmpty();
            case "discover":
                return SearchResultQuery.queryDiscover(searchFilterState, keyword).isEmpty();
            case "history":
                return SearchResultQuery.queryHistory(searchFilterState, keyword).isEmpty();
            // Unknown types are reported as not empty.
            default:
                return false;
        }
    }

    public static final boolean hasContent(SearchFilterState searchFilterState, @TypeAnnotation String type) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65536, null, searchFilterState, type);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Each case repeats an equals check, so only the three exact strings can return true; a
        // null type throws NullPointerException here.
        switch (type.hashCode()) {
            case 273184745:
                if (type.equals("discover") && searchFilterState != null) {
                    DiscoverTabState discoverTabState = searchFilterState.discoverState;
                    // Needs a non-null sub-state with status 1; for example, a discover state with
                    // status 0 returns false.
                    if (discoverTabState != null && discoverTabState.status == 1) {
                        return true;
                    }
                }
                return false;
            case 926934164:
                if (type.equals("history") && searchFilterState != null) {
                    HistoryTabState historyTabState = searchFilterState.historyState;
                    if (historyTabState != null && historyTabState.hasContent) {
                        return true;
                    }
                }
                return false;
            case 1564195625:
                if (type.equals("character") && searchFilterState != null) {
                    CharacterTabState characterTabState = searchFilterState.characterState;
                    if (characterTabState != null && characterTabState.status == 1) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
