// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.widget;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/** A support PopupMenu that shows its items' icons and reports show, dismiss and clicks. */
public class IconPopupMenu {
    private final PopupMenu popup;
    private OnMenuItemClickListener listener;

    public IconPopupMenu(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener != null && listener.onMenuItemClick(item);
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                if (listener != null) listener.onMenuPopupDismiss();
            }
        });
    }

    public void inflate(int menuRes) {
        popup.inflate(menuRes);
    }

    public Menu getMenu() {
        return popup.getMenu();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) listener.onMenuPopupShow();
        if (popup.getMenu() instanceof MenuBuilder) ((MenuBuilder) popup.getMenu()).setOptionalIconsVisible(true);
        popup.show();
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);

        void onMenuPopupDismiss();

        void onMenuPopupShow();
    }
}
