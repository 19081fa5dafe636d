package androidx.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.os.RemoteException
import android.os.Trace
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.j1_2
import androidx.compose.ui.platform.AndroidComposeView
import androidx.fragment.app.i0_2
import androidx.work.CoroutineWorker
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.HomeActivity
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.renderscript.Toolkit
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.perf.transport.TransportManager
import font.FontFiles
import font.TypefaceBuilder
import task.PendingTask
import kotlin.math.roundToInt

/**
 * Runnable that performs one of several posted actions on [b], selected by [a].
 */
class e_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : Runnable {
    override fun run() {
        when (a) {
            0 -> (b as ComponentActivity).invalidateMenu()
            1 -> m_2.a(b as m_2)
            2 -> (b as Toolbar).l()
            3 -> (b as j1_2).c(false)
            4 -> {
                val view = b as AndroidComposeView
                view.v0 = false
                val current = view.p0!!
                // The pending hover-exit event must still be stored when this runs. Otherwise
                // check throws IllegalStateException with the message below instead of
                // dispatching.
                check(current.actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
                    "The ACTION_HOVER_EXIT event was not cleared."
                }
                view.K(current)
            }
            5 -> {
                val loader = b as androidx.emoji2.text.l_2.b_2
                synchronized(loader.d) {
                    // With no pending callback there is nobody to report to, so run returns before
                    // any font is fetched.
                    loader.h ?: return
                }
                try {
                    val fontInfo = loader.d()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any nonzero result code is thrown here and lands in the catch below. There
                    // it is reported to the callback as a failure.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceBuilder.impl.createFromFontInfo(loader.a, arrayOf(fontInfo), 0)
                        val buffer = FontFiles.mmap(loader.a, fontInfo.uri)
                        // Both the typeface and the mapped font buffer are required. Either one
                        // missing fails the whole load.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        androidx.emoji2.text.n_2.b(typeface, buffer)
                    } finally {
                        // Runs in finally so the trace section is closed even when building the
                        // typeface throws.
                        Trace.endSection()
                    }
                    // The callback is read again under the lock. If it is null by then, the loaded
                    // metadata is dropped.
                    synchronized(loader.d) {
                        loader.h?.b(metadata)
                    }
                    loader.b()
                } catch (t: Throwable) {
                    // Any failure while loading is reported to the pending callback
                    synchronized(loader.d) {
                        loader.h?.a(t)
                    }
                    // loader.b() runs on both the success and the failure path.
                    loader.b()
                }
            }
            6 -> i0_2.c(4, b as ArrayList<View>)
            7 -> {
                android.support.v4.media.session.a_2.x(b)
                throw NullPointerException()
            }
            8 -> {
                val fetcher = b as invalidation.InvalidationClient
                try {
                    val uri = fetcher.service ?: return
                    // If registerCallback throws RemoteException, clientId keeps its old value and
                    // the observer is never added.
                    fetcher.clientId = uri.registerCallback(fetcher.callback, fetcher.name)
                    fetcher.tracker.addObserver(fetcher.observer)
                } catch (_: RemoteException) {
                }
            }
            9 -> {
                val worker = b as CoroutineWorker
                // Only a cancelled future passes cancellation on to e. Any other state leaves e
                // running.
                if (worker.f.value is future.FutureBase.Cancelled) {
                    worker.e.cancel(null)
                }
            }
            10 -> {
                // Cache screen and system bar sizes on the application
                val activity = b as BaseDrawerActivity
                val app = SightApplication.instance
                val wm = activity.getSystemService("window") as WindowManager
                app.displayMetrics = app.getResources().getDisplayMetrics()
                // Before API 30, bar heights come from the platform dimen resources. An identifier
                // of 0 means not found, so that height keeps its previous value.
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
                    // Example: 2400 screen height minus a 63 status bar and a 126 navigation bar
                    // gives 2211.
                    app.contentHeight = app.screenHeight - app.statusBarHeight - app.navigationBarHeight
                } else {
                    val wmm = wm.currentWindowMetrics
                    app.screenWidth = wmm.bounds.width()
                    app.screenHeight = wmm.bounds.height()
                    val bars = wmm.windowInsets.getInsetsIgnoringVisibility(
                        android.view.WindowInsets.Type.systemBars(),
                    )
                    app.statusBarHeight = bars.top
                    app.navigationBarHeight = bars.bottom
                    app.contentHeight = app.screenHeight - app.statusBarHeight - app.navigationBarHeight
                }
            }
            11 -> ToastUtil.showFormattedToast(b as String, 0, null)
            12 -> (b as EorzeaAlarmSettingActivity)
                .binding!!.scrollView.fullScroll(130)
            13 -> {
                val activity = b as HomeActivity
                val binding = activity.binding
                val view = binding.viewCharacter
                val cid = activity.character!!.cid
                var blurredBg: Bitmap? = null
                // A zero-sized view cannot be drawn into a bitmap, so no blurred file is written
                // in that case.
                if (view.getWidth() != 0 && view.getHeight() != 0) {
                    // The capture is shrunk to a tenth before blurring. For example, 1080 by 600
                    // becomes 108 by 60.
                    val scaleWidth = (view.getWidth() * 0.1f).roundToInt()
                    val scaleHeight = (view.getHeight() * 0.1f).roundToInt()
                    val src = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(src))
                    val paint = Paint()
                    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                    paint.setColorFilter(LightingColorFilter(-65794, 3355443))
                    // The bitmap is drawn onto itself with SRC_IN. The colour filter is applied
                    // only where pixels are already drawn, so transparent areas stay transparent.
                    Canvas(src).drawBitmap(src, 0f, 0f, paint)
                    val scaledBitmap = Bitmap.createScaledBitmap(src, scaleWidth, scaleHeight, false)
                    blurredBg = Toolkit.blur(scaledBitmap, 25)
                }
                if (blurredBg == null) return
                // One file per character id. Mode 0 replaces an existing file rather than
                // appending to it.
                val fos = activity.openFileOutput("${cid}_blur.jpg", 0)
                blurredBg.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.close()
            }
            16 -> {
                val tracker = b as SideSheetBehavior.d_2
                tracker.b = false
                val sheetBehavior = tracker.`this$0`
                val viewDragHelper = sheetBehavior.r
                // While the drag helper is still settling, tracker.a is handed back to the
                // tracker. Only when settling has ended and q is 2 is y called.
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    tracker.a(tracker.a)
                } else if (sheetBehavior.q == 2) {
                    sheetBehavior.y(tracker.a)
                }
            }
            17 -> (b as control.SwitchController).setState(true)
            18 -> FirestoreClient.t(b as FirestoreClient)
            19 -> FirebaseInstallations.b(b as FirebaseInstallations)
            20 -> TransportManager.d(b as TransportManager)
            else -> (b as PendingTask).execute()
        }
    }
}
