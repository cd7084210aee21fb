package mate.downloader.mate;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the submitted searches and offers them as suggestions in the search bar.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "mate.downloader.mate.SearchSuggestionProvider";
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
