package animation;

import android.view.View;

/**
 * Simple wrapper to delegate click events from a view to an {@link ActionCallback}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final ActionCallback target;
    public final int action;
    /**
     * Constructs a new {@code ClickDispatcher}.
     *
     * @param target The {@link ActionCallback} to be invoked on click.
     * @param action {@code 0} for the primary action, any other value for the secondary one.
     */
    public ClickDispatcher(ActionCallback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // 0 calls onPositive; every other value, negatives included, calls onNegative.
        // target is not checked, so it must be non-null by the first click.
        switch (action) {
            case 0:
                target.onPositive();
                break;
            default:
                target.onNegative();
                break;
        }
    }
}
