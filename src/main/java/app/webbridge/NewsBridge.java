/*
 * JavaScript callback that passes a boolean from the news page to the current NewsActivity, and
 * ignores the call when another screen is current.
 */
package app.webbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.view.NewsActivity;

public final class NewsBridge extends JsCallback {
    @Override
    @JavascriptInterface
    public void evaluate(final String s) {
        try {
            final Activity current = SightApplication.instance.activityTracker.current;
            if (current == null) {
                return;
            }
            if (!(current instanceof NewsActivity)) {
                return;
            }
            ((NewsActivity)current).recordViewedNews(Boolean.valueOf(s));
        }
        catch (Exception ex) {}
    }

    protected NewsBridge() {
        super(null);
    }

    /** A bridge for the given news screen. */
    public NewsBridge(Activity parent) {
        super(parent);
    }
}
