/*
 * Settings screen inflated from R.xml.preferences, with click handlers on two of its preferences.
 * The first asks for confirmation and then clears the recent search suggestions kept by
 * SearchSuggestionProvider. The second opens FileBrowserDialog at the stored download folder;
 * onResultAlready then saves the picked folder to LocationPrefs and shows it as the summary.
 * mContext is set in onAttach, which the fragment lifecycle runs before onCreatePreferences, and
 * every handler here depends on it.
 */
package mate.downloader.mate.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.Menu;
import android.view.MenuInflater;

import mate.downloader.mate.R;
import mate.downloader.mate.SearchSuggestionProvider;
import mate.downloader.mate.prefs.LocationPrefs;
import mate.downloader.mate.widget.FileBrowserDialog;
import mate.downloader.mate.widget.FileBrowserDialog.FileBrowserDialogListener;

public class downd_SettingsFragment extends PreferenceFragmentCompat
        implements FileBrowserDialogListener {
    Activity mContext;
    private Preference mClearPrefs;

    private Preference mLocationPrefs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host to be an Activity, which is used for setTitle, the dialogs
        // and the preference keys.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mContext.setTitle(R.string.downd_action_settings);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        System.out.println("~~~~~~~~~~~loduuuuuuu11111>>>>>");
        // Preferences must be inflated before findPreference. Both keys come from string resources
        // and must match the keys in R.xml.preferences, or findPreference returns null.
        addPreferencesFromResource(R.xml.preferences);
        System.out.println("~~~~~~~~~~~loduuuuuuu2222>>>>>");
        mClearPrefs = findPreference(mContext.getString(R.string.downd_prefs_key_clear));
        System.out.println("~~~~~~~~~~~loduuuuuuu111331>>>>>");
        mLocationPrefs = findPreference(mContext.getString(R.string.downd_prefs_key_location));
        System.out.println("~~~~~~~~~~~loduuuuuuu1111444>>>>>");
        mClearPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // History is cleared only if the user taps Yes, and returning true marks the click
                // as handled.
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.downd_prefs_history)
                        .setMessage(R.string.downd_prefs_clear_history_sum)
                        .setPositiveButton(R.string.downd_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The authority and mode must match those the suggestion provider
                                // was set up with, or the stored history is not the one cleared.
                                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,
                                        SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE);
                                suggestions.clearHistory();
                            }
                        })
                        .setNegativeButton(R.string.downd_dialog_navigate_button, null)
                        .show();
                return true;
            }
        });
        System.out.println("~~~~~~~~~~~loduuuuuuu1115555>>>>>");
        // The summary shows the stored folder when the screen is built, and onResultAlready
        // updates it after each pick.
        mLocationPrefs.setSummary(LocationPrefs.getLocation(mContext));
        System.out.println("~~~~~~~~~~~loduuuuuuu116666>>>>>");
        mLocationPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The browser starts at the stored folder, which matches the summary because
                // onResultAlready writes both.
                FileBrowserDialog dialog = new FileBrowserDialog(mContext, LocationPrefs.getLocation(mContext));
                dialog.addFileBrowserDialogListener(downd_SettingsFragment.this);
                dialog.show();
                return true;
            }
        });
        System.out.println("~~~~~~~~~~~loduuuuuuu117777>>>>>");
    }

    @Override
    public void onResultAlready(String result) {
        mLocationPrefs.setSummary(result);
        LocationPrefs.setLocation(mContext, result);
    }
}
