// Stand-in for Google Play services' +1 button (com.google.android.gms.plus), written from its
// callers in this app. The +1 service is not rebuilt: this is a plain, empty FrameLayout.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    private String url;
    private int requestCode;

    public PlusOneButton(Context context) {
        super(context);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Remembers the page the button would +1 and the request code for the result. */
    public void initialize(String url, int requestCode) {
        this.url = url;
        this.requestCode = requestCode;
    }
}
