/*
 * Closes the soft keyboard and drops focus when the editor's Next action fires, using the wrapped
 * TextInput's context and the window token of its inputText.
 */
package app.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quanefen.sight.common.ui.app.TextInput;

public final class InputEditorListener implements TextView.OnEditorActionListener {

    public final TextInput inputView;

    public InputEditorListener(TextInput inputView) {
        this.inputView = inputView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(inputView.inputText.getWindowToken(), 0);
            v.clearFocus();
            // Both branches return false, so the platform's default Next handling still runs after
            // the keyboard is hidden.
            return false;
        }
        return false;
    }

}
