package mate.downloader.mate.widget;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mine.mysdk.widget.IconPopupMenu;

import mate.downloader.mate.R;

/**
 * The browser's bar in the action bar: a search view for queries and addresses, the page's load
 * progress, and a button for the popup menu of browser actions.
 */
public class URLInput extends LinearLayout {
    // Listens to the bar. The bar hands it nothing of its own yet.
    public interface URLInputListener {
    }

    private SearchView mSearchView;
    private ProgressBar mProgressBar;
    private ImageButton mButtonMenu;
    private IconPopupMenu.OnMenuItemClickListener mPopupMenuListener;
    private URLInputListener mListener;

    public URLInput(Context context) {
        super(context);
        init();
    }

    public URLInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.downd_url_input, this);
        mSearchView = (SearchView) findViewById(R.id.downd_search_view);
        mProgressBar = (ProgressBar) findViewById(R.id.downd_progress_bar);
        mButtonMenu = (ImageButton) findViewById(R.id.downd_image_button_menu);
        mButtonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IconPopupMenu popupMenu = new IconPopupMenu(getContext(), mButtonMenu);
                popupMenu.inflate(R.menu.downd_menu_browser);
                popupMenu.setOnMenuItemClickListener(mPopupMenuListener);
                popupMenu.show();
            }
        });
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public void setSearchQueryListener(SearchView.OnQueryTextListener listener) {
        mSearchView.setOnQueryTextListener(listener);
    }

    /**
     * Gives the search view the activity's searchable info, so recent searches are suggested.
     */
    public void setSearchManager(Activity activity) {
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
    }

    public void setUrl(String url) {
        mSearchView.setQuery(url, false);
    }

    /**
     * The bar shows while the page loads and hides when it is done.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPopupMenuListener(IconPopupMenu.OnMenuItemClickListener listener) {
        mPopupMenuListener = listener;
    }

    public void addURLInputListener(URLInputListener listener) {
        mListener = listener;
    }
}
