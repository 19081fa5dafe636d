/*
 * Routes taps on a TextView's links through a GestureDetector. Each touch records the TextView and
 * its Spannable, then passes the event to the detector. A confirmed single tap finds the
 * ClickableSpan under the finger and passes the span's text to the listener as a URL. A tap on no
 * link, or a tap when there is no listener, becomes a click on the wrapping view, and a long press
 * becomes a long click on it.
 */
package app.menu;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LinkTouchHandler extends LinkMovementMethod {

    public final GestureDetector gestureDetector;

    public final View view;

    public TextView textView;

    public Spannable text;

    public final LinkClickListener listener;

    public LinkTouchHandler(@NonNull Context context, @NonNull ViewGroup view,
                            @Nullable LinkClickListener listener) {
        this.view = view;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new LinkGestureListener());
    }

    @Override
    public boolean onTouchEvent(TextView textView, @NonNull Spannable text, @NonNull MotionEvent event) {
        // The text view and its text are stored before the event reaches the detector, because the
        // gesture callbacks read these fields rather than taking them as parameters.
        this.textView = textView;
        this.text = text;
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    public interface LinkClickListener {
        void openUrl(String url);
    }

    public final class LinkGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(@NonNull final MotionEvent event) {
            return true;
        }

        @Override
        public void onLongPress(@NonNull final MotionEvent event) {
            view.performLongClick();
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull final MotionEvent event) {
            TextView widget = textView;
            Spannable buffer = text;

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding scroll. For example, x=120 with 16 of left padding and scrollX 0
            // gives 104.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            String linkUrl = "";
            if (link.length != 0) {
                int start = buffer.getSpanStart(link[0]);
                int end = buffer.getSpanEnd(link[0]);
                linkUrl = buffer.subSequence(start, end).toString();
            }
            if (linkUrl == null || linkUrl.isEmpty() || listener == null) {
                view.performClick();
                return true;
            }
            if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {
                listener.openUrl(linkUrl);
            } else {
                linkUrl = "http://" + linkUrl;
                listener.openUrl(linkUrl);
            }
            return true;
        }
    }
}
