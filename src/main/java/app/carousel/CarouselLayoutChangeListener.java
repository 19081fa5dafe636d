/*
 * Watches a view's bounds and, when any edge differs from its old value, posts the layout
 * manager's updateStateAfterLayout to the view's message queue, so it runs after the current
 * layout pass rather than inside it.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        boolean hasChanged =
                left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom;

        if (hasChanged) {
            v.post(layoutManager::updateStateAfterLayout);
        }
    }
}
