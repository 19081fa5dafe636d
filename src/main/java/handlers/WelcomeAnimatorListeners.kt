package handlers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.WelcomeActivity

/** The welcome image has appeared: the text animation follows. */
class ImageAnimatorListener(private val activity: WelcomeActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.textAnimator?.start()
    }
}

/** The text has appeared: the button animation follows. */
class TextAnimatorListener(private val activity: WelcomeActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.buttonAnimator?.start()
    }
}

/** The button has appeared: from now on it leads on to the sign-in screen. */
class ButtonAnimatorListener(private val activity: WelcomeActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.commandButtonLayout?.setOnClickListener {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        }
    }
}
