/*
 * Dismisses the cancel confirmation with no side effects. AlertDialog closes itself on a button
 * press, so onClick needs no body.
 */
package mate.downloader.mate.adapter;

import android.content.DialogInterface;

final class CancelDialogNegativeListener implements DialogInterface.OnClickListener {
    final CancelClickListener parent;
    CancelDialogNegativeListener(CancelClickListener parent){
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
