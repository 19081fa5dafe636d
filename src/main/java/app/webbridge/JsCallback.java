package app.webbridge;

import android.app.Activity;

/**
 * The object a SightWebView hands to its page as "jsInterface"; the page reports its result
 * through evaluate.
 */
public abstract class JsCallback {

    protected final Activity parent;

    protected JsCallback(Activity parent) {
        this.parent = parent;
    }

    public abstract void evaluate(String s);
}
