/*
 * Starts the get-link fragment for a VideoModel that holds only the address passed in the URL_KEY
 * extra.
 */
package mate.downloader.mate.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.ui.fragment.downd_GetLinkFragment;

/**
 * Shows the get-link screen for the video address handed in the streamingUrlKey extra.
 */
public class downd_GetLinkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself, so adding one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            VideoModel video = new VideoModel();
            video.setVideoUrl(getIntent().getStringExtra(AppConstants.URL_KEY));
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, downd_GetLinkFragment.newInstance(video, null))
                    .commit();
        }
    }
}
