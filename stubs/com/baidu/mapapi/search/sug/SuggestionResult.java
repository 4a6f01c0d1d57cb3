// Stand-in for the Baidu search SDK's suggestion result (never produced: the app sends no suggestion query).
package com.baidu.mapapi.search.sug;

import java.util.List;

public class SuggestionResult {
    public static class SuggestionInfo {
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return null;
    }
}
