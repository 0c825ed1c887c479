/*
 * Holds a WebView through a weak reference; the View constructor casts, so passing any other View
 * throws ClassCastException.
 */
package app.ref;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class ViewWeakRef extends WeakReference<WebView> {
    public ViewWeakRef(WebView r) {
        super(r);
    }


    public ViewWeakRef(View r) {
        super((WebView) r);
    }
}
