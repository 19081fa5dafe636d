/*
 * Runs one of four UI tasks on the main thread, chosen by kind, each casting target to the type
 * that task needs. A target of the wrong type throws ClassCastException, and a kind with no case
 * does nothing. Kind 10 stores screen and system bar sizes on the shared application instance.
 * Kind 11 shows a toast, and kind 12 scrolls a settings screen to its end. Kind 13 renders the
 * character view into a small blurred image and saves it as a private JPEG named after the
 * character's cid.
 */
package androidx.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.HomeActivity
import com.google.android.renderscript.Toolkit
import kotlin.math.roundToInt
import android.content.Context
import android.view.View

/**
 * Runnable that performs one of several posted actions on [target], selected by [kind].
 */
class ScreenTaskDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // The shrinker's library cases (androidx, Compose, emoji, Room, work, material and Firebase internals) are left out.
            10 -> {
                // Cache screen and system bar sizes on the application
                val activity = target as BaseDrawerActivity
                val app = SightApplication.instance
                val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                app.displayMetrics = app.getResources().getDisplayMetrics()
                // Below API 30, the real display metrics give the full screen size. Bar heights
                // come from platform dimen resources, and getIdentifier returns 0 when a resource
                // is absent, so in that case the earlier height stays.
                if (Build.VERSION.SDK_INT < 30) {
                    val metrics = DisplayMetrics()
                    wm.getDefaultDisplay().getRealMetrics(metrics)
                    app.screenWidth = metrics.widthPixels
                    app.screenHeight = metrics.heightPixels
                    val resId = activity.getResources().getIdentifier(
                        "status_bar_height", "dimen", "android"
                    )
                    if (resId > 0) {
                        app.statusBarHeight = activity.getResources().getDimensionPixelSize(resId)
                    }
                    val resId2 = app.getResources().getIdentifier(
                        "navigation_bar_height", "dimen", "android"
                    )
                    if (resId2 > 0) {
                        app.navigationBarHeight = app.getResources().getDimensionPixelSize(resId2)
                    }
                    // For example, a 2400 px screen with an 80 px status bar and a 120 px
                    // navigation bar leaves a contentHeight of 2200.
                    app.contentHeight = app.screenHeight - app.statusBarHeight - app.navigationBarHeight
                } else {
                    val wmm = wm.currentWindowMetrics
                    app.screenWidth = wmm.bounds.width()
                    app.screenHeight = wmm.bounds.height()
                    // Insets are read ignoring visibility, so hidden bars are still subtracted
                    // from the height.
                    val bars = wmm.windowInsets.getInsetsIgnoringVisibility(
                        android.view.WindowInsets.Type.systemBars(),
                    )
                    app.statusBarHeight = bars.top
                    app.navigationBarHeight = bars.bottom
                    app.contentHeight = app.screenHeight - app.statusBarHeight - app.navigationBarHeight
                }
            }
            11 -> ToastUtil.showFormattedToast(target as String, 0, null)
            12 -> (target as EorzeaAlarmSettingActivity)
                .binding!!.scrollView.fullScroll(View.FOCUS_DOWN)
            13 -> {
                val activity = target as HomeActivity
                val binding = activity.binding
                val view = binding.viewCharacter
                // A null character throws before any drawing starts, and cid names the output
                // file.
                val cid = activity.character!!.cid
                var blurredBg: Bitmap? = null
                // A view that has not been laid out has zero size, and createBitmap rejects zero
                // dimensions, so that case skips to the return below.
                if (view.getWidth() != 0 && view.getHeight() != 0) {
                    // The image is scaled to a tenth, so a 1080x600 view gives 108x60.
                    val scaleWidth = (view.getWidth() * 0.1f).roundToInt()
                    val scaleHeight = (view.getHeight() * 0.1f).roundToInt()
                    val src = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(src))
                    val paint = Paint()
                    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                    paint.setColorFilter(LightingColorFilter(-65794, 3355443))
                    // Drawing the bitmap onto itself with SRC_IN keeps only pixels that are
                    // already non-transparent, recoloured by the lighting filter.
                    Canvas(src).drawBitmap(src, 0f, 0f, paint)
                    val scaledBitmap = Bitmap.createScaledBitmap(src, scaleWidth, scaleHeight, false)
                    // Blurring the downscaled copy at radius 25 widens the blur tenfold relative
                    // to the view.
                    blurredBg = Toolkit.blur(scaledBitmap, 25)
                }
                if (blurredBg == null) return
                // MODE_PRIVATE replaces any earlier file with the same name.
                val fos = activity.openFileOutput("${cid}_blur.jpg", Context.MODE_PRIVATE)
                blurredBg.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.close()
            }
        }
    }
}
