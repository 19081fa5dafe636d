/*
 * Shows a welcome screen drawn edge to edge behind transparent system bars, with three AnimatorSet
 * objects built by AnimatorFactory from key-frame lists: one for the welcome image, one for the
 * include_welcome1 layout and one for the command button layout. onCreate looks up the views,
 * builds all three animators, attaches an ImageAnimatorListener, TextAnimatorListener and
 * ButtonAnimatorListener that each receive this activity, and starts only the image animator; the
 * other two are built and given listeners but not started in this method. The back key is ignored
 * in onKeyDown.
 */
package com.quanefen.sight.view

import android.animation.AnimatorSet
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import animation.AnimationKeyFrame
import animation.AnimationSettings
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import handlers.ButtonAnimatorListener
import handlers.ImageAnimatorListener
import handlers.TextAnimatorListener
import app.ui.AnimatorFactory

/**
 * ウェルカム画面.
 */
class WelcomeActivity : BaseDrawerActivity() {

    /**
     * Target of the text animator; null if the layout has no include_welcome1 view.
     */
    var includeWelcome1: RelativeLayout? = null

    var welcomeImage: ImageView? = null

    var commandButtonLayout: LinearLayout? = null

    /**
     * Each animator stays null if AnimatorFactory returns none, and every use below is null-safe.
     */
    var imageAnimator: AnimatorSet? = null
    var textAnimator: AnimatorSet? = null
    var buttonAnimator: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {


        // Set before super.onCreate, so it already holds true while the base onCreate runs.
        themeApplied = true

        super.onCreate(savedInstanceState)

        // If the base onCreate has already finished the activity, all view and animation setup is
        // skipped.
        if (isFinishing) {
            return
        }

        applyCloseTransition(R.anim.fade_in)
        applyOpenTransition(R.anim.fade_out)

        // ステータスバー、ナビゲーションバーを透明にする
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // With decor fitting turned off, content is laid out under the status and navigation bars,
        // which is why the insets listener below adds padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(R.layout.activity_welcome)

        val decorView = window.decorView
        // システムバーの分だけ余白を空ける
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { v: View, windowInsets: WindowInsetsCompat ->
            val insets: Insets =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only top and bottom padding follow the system-bar insets; the view's existing left
            // and right padding are kept.
            v.setPadding(v.paddingLeft, insets.top, v.paddingRight, insets.bottom)
            // Returning CONSUMED stops these insets from being passed on to the decor view's
            // children.
            WindowInsetsCompat.CONSUMED
        }


        // レイアウトの取得とリスナの登録
        this.includeWelcome1 =
            this.findViewById<View>(R.id.include_welcome1) as RelativeLayout?

        val includeWelcome2: FrameLayout? =
            this.findViewById<View>(R.id.include_welcome2) as FrameLayout?

        this.welcomeImage =
            this.findViewById<View>(R.id.img_welcome) as ImageView?

        this.commandButtonLayout =
            this.findViewById<View>(R.id.btn_command) as LinearLayout?

        // init.
        run {
            // Animation of image
            run {
                // The image animation uses three key frames, the text animation two and the button
                // animation three, each list in ascending order of its first value.
                val animationSettings: AnimationSettings = AnimationSettings(
                    1302, 600, "easeIn", 0
                )

                val frames: MutableList<AnimationKeyFrame> = ArrayList()
                frames.add(
                    AnimationKeyFrame(0, 0, 50, 50, 0, 0, 0, "")
                )
                frames.add(
                    AnimationKeyFrame(75, 100, 102, 102, 0, 0, 0, "")
                )
                frames.add(
                    AnimationKeyFrame(100, 100, 100, 100, 0, 0, 0, "")
                )

                this.imageAnimator = AnimatorFactory.createAnimator(
                    this, this.welcomeImage,
                    animationSettings, frames, null
                )
            }

            // Animation of text
            run {
                val animationSettings: AnimationSettings = AnimationSettings(
                    1303, 400, "easeInOut", 0
                )

                val frames: MutableList<AnimationKeyFrame> = ArrayList()
                frames.add(
                    AnimationKeyFrame(0, 100, 100, 100, 0, 0, 0, "")
                )
                frames.add(
                    AnimationKeyFrame(100, 0, 100, 100, 0, 0, 0, "")
                )

                this.textAnimator = AnimatorFactory.createAnimator(
                    this, this.includeWelcome1,
                    animationSettings, frames, null
                )
            }

            // Animation of button
            run {
                val animationSettings: AnimationSettings = AnimationSettings(
                    1304, 600, "easeInOut", 0
                )

                // The button layout starts fully transparent, so it is not seen before its
                // animator runs.
                this.commandButtonLayout?.alpha = 0f

                val frames: MutableList<AnimationKeyFrame> = ArrayList()
                frames.add(
                    AnimationKeyFrame(0, 0, 100, 100, 0, 0, 0, "")
                )
                frames.add(
                    AnimationKeyFrame(30, 0, 100, 100, 0, 0, 0, "")
                )
                frames.add(
                    AnimationKeyFrame(100, 100, 100, 100, 0, 0, 0, "")
                )

                buttonAnimator = AnimatorFactory.createAnimator(
                    this, this.commandButtonLayout,
                    animationSettings, frames, null
                )
            }

            // リスナの登録
            this.imageAnimator?.addListener(ImageAnimatorListener(this))
            this.textAnimator?.addListener(TextAnimatorListener(this))
            // All three listeners are added before the image animator starts, so none of its
            // events are missed.
            this.buttonAnimator?.addListener(
                ButtonAnimatorListener(
                    this
                )
            )

            // アニメーションの開始
            this.imageAnimator?.start()
        }

        // The action bar is configured last, after the image animation has been started.
        this.configureActionBar()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // バックキーを無効にする
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false for the back key without calling super skips the default back-key
            // handling in onKeyDown; every other key still goes to super.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}
