package mate.downloader.mate;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Android's WebView restores nothing from a null state; Robolectric's shadow throws instead. The
 * browser tab hands it the null state of a first start.
 */
@Implements(WebView.class)
public class NullStateWebViewShadow extends ShadowWebView {
    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }
}
