// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.helper;

import android.app.Dialog;

public class ActivityHelper {
    /** Dismisses the dialog when it is showing; errors (e.g. its window already gone) are ignored. */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
