/*
 * Runnable that blurs one frame's background into a target frame at factor 0.1 and then hides an
 * activity's loading view. The constructor stores its four arguments in generic slots in a
 * shuffled order, and run casts each slot back, so the two must agree on which slot holds what.
 */
package app.ui.handlers

import android.widget.FrameLayout
import animation.ImageUtil
import com.quanefen.sight.view.CharacterConfirmationActivity

class DeferredTask : Runnable {

    private var kind: Int
    private var firstArg: Any? = null
    private var secondArg: Any? = null
    private var thirdArg: Any? = null
    private var fourthArg: Any? = null

    constructor (
        a: CharacterConfirmationActivity, b: FrameLayout, c: FrameLayout,
        d: CharacterConfirmationActivity
    ) {
        this.kind = 0
        this.firstArg = a
        // The fourth argument d goes into the second slot, which moves b and c into the third and
        // fourth slots.
        this.secondArg = d
        this.thirdArg = b
        this.fourthArg = c
    }

    override fun run() {

        // The constructor always sets kind 0, so this branch is the only one that runs.
        when (this.kind) {
            0 -> {

                val activity = this.firstArg as CharacterConfirmationActivity
                val blur = this.thirdArg as FrameLayout
                val blurTarget = this.fourthArg as FrameLayout
                val baseActivity = this.secondArg as CharacterConfirmationActivity

                ImageUtil.blurBackground(activity, blur, blurTarget, 0.1)
                baseActivity.hideLoadingView()
            }

        }
    }
}
