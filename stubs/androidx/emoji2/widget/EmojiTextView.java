// Stand-in for androidx.emoji2's EmojiTextView (emoji2-views, not served): a text view that shows
// its emoji with the platform's font, as EmojiTextView does once its font is not replaced.
package androidx.emoji2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
