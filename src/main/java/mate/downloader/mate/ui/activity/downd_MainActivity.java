/*
 * Sets up the tabbed pager, the navigation drawer and a receiver that runs BackupTask when a
 * BACKUP_ACTION broadcast arrives. On a first launch over a database that did not exist before, it
 * queues a RestoreTask followed by a list refresh. onResume applies the saved theme colour to the
 * action bar. The back key and new intents go first to the fragment on page 0, the search
 * fragment. The backup receiver is registered in onCreate and unregistered in onDestroy.
 */
package mate.downloader.mate.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.CustomApp;
import mate.downloader.mate.R;
import mate.downloader.mate.adapter.ActionListAdapter;
import mate.downloader.mate.adapter.DownloadAppAdapter;
import mate.downloader.mate.adapter.MainPagerAdapter;
import mate.downloader.mate.task.BackupTask;
import mate.downloader.mate.task.RestoreTask;
import mate.downloader.mate.theme.ThemePrefs;
import mate.downloader.mate.ui.fragment.downd_SearchFragment;

/**
 * The launcher: the four tabs of MainPagerAdapter, the side list (theme chooser, more apps), the
 * chosen theme on the action bar, and the backup and restore of the download records.
 */
public class downd_MainActivity extends AppCompatActivity {
    ViewPager mViewPager;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Each BACKUP_ACTION broadcast, such as the one DownloadStatusListener sends after a completed
     * download, starts a new BackupTask.
     */
    private BroadcastReceiver mBackupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new BackupTask(downd_MainActivity.this).execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downd_activity_main);
        ((CustomApp) getApplication()).ensureAlbumDirectory();

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.downd_view_pager);
        // Keeps every page alive; with 4 tabs the limit is 3, so each tab keeps its state when the
        // user switches.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        mViewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.downd_tabs)).setupWithViewPager(mViewPager);
        setupSideList();

        // Registered for the activity's whole life; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBackupReceiver, new IntentFilter(AppConstants.BACKUP_ACTION));
        // A fresh install looks for another install's backup to restore.
        if (savedInstanceState == null && !CustomApp.databaseExisted) {
            // Runs on AsyncTask's default serial executor, which the refresh below relies on.
            new RestoreTask(this).execute();
            // Runs after the restore on the same serial executor, so the lists show its records.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(downd_MainActivity.this)
                            .sendBroadcast(new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
                }
            });
        }
    }

    private void setupSideList() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.downd_drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.downd_drawer_open, R.string.downd_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ListView sideList = (ListView) findViewById(R.id.downd_left_drawer);
        sideList.setAdapter(new ActionListAdapter(this,
                new int[]{R.string.downd_drawer_theme, R.string.downd_drawer_more_apps},
                new int[]{R.drawable.downd_ic_theme, R.drawable.downd_ic_more_apps}));
        sideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes first whichever item was chosen; item 0 opens the theme
                // chooser and any other shows the app list.
                mDrawerLayout.closeDrawer(sideList);
                if (position == 0) {
                    startActivity(new Intent(downd_MainActivity.this, downd_ThemeActivity.class));
                } else {
                    DownloadAppAdapter appAdapter = new DownloadAppAdapter(downd_MainActivity.this);
                    appAdapter.setItems(CustomApp.appItems);
                    new AlertDialog.Builder(downd_MainActivity.this)
                            .setTitle(R.string.downd_drawer_more_apps)
                            .setAdapter(appAdapter, null)
                            .show();
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator in line with the drawer's state once the views are
        // restored.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer; other items go to the
        // default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the theme chosen last, also when coming back from the chooser.
        int color = ContextCompat.getColor(this, ThemeColor.values()[ThemePrefs.getTheme(this)].getColorId());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Finds page 0's fragment by its pager tag; the result is null when that page has not been
     * created.
     */
    private downd_SearchFragment getSearchFragment() {
        return (downd_SearchFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_view_pager + ":0");
    }

    @Override
    public void onBackPressed() {
        downd_SearchFragment searchFragment = getSearchFragment();
        // The search fragment handles back first; only when it is missing or returns false does
        // the activity take the normal back step.
        if (searchFragment == null || !searchFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this one and not the launch
        // intent.
        setIntent(intent);
        downd_SearchFragment searchFragment = getSearchFragment();
        if (searchFragment != null) {
            searchFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackupReceiver);
        super.onDestroy();
    }
}
