/*
 * Passes window insets to a DrawerLayout's children, keeps drawing on when there is a top inset or
 * a background, requests a new layout and consumes the system window insets.
 */
package drawer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // The cast throws ClassCastException unless this listener is attached to a DrawerLayout.
        DrawerLayout drawerLayout = (DrawerLayout) view;
        boolean willNotDraw = true;
        boolean hasTopInset = windowInsets.getSystemWindowInsetTop() > 0;
        drawerLayout.setChildInsets(windowInsets, hasTopInset);
        // Drawing stays on while there is a top inset or a background to draw.
        if (hasTopInset) {
            willNotDraw = false;
        } else {
            Drawable drawable = drawerLayout.getBackground();
            if (drawable != null) {
                willNotDraw = false;
            }
        }
        drawerLayout.setWillNotDraw(willNotDraw);
        drawerLayout.requestLayout();
        // Consuming the system window insets stops them being applied again further down the view
        // tree.
        return windowInsets.consumeSystemWindowInsets();
    }
}
