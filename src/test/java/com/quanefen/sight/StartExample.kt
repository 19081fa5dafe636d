/*
 * Starts TestHost first, then asks the package manager for the package's launch intent and builds
 * that activity through its whole lifecycle, so the app starts from its manifest entry. After the
 * main looper has run its posted work, the decor view is drawn into a bitmap, written as a PNG,
 * and its visible texts are printed depth-first. GraphicsMode NATIVE is set so the canvas draws
 * real pixels into the image.
 */
package com.quanefen.sight

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command: starts the server stand-in, then the Application and the launcher
 * activity from the manifest as Android would, leaves target/start.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        TestHost.start()
        val app = RuntimeEnvironment.getApplication()
        // The non-null assertion fails the test at once if the manifest declares no launcher
        // activity for this package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().visible().get()
        // Running posted work first lets layout settle; Bitmap.createBitmap rejects a zero width
        // or height, which an unlaid root could give.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist under the working directory, or opening the
        // stream fails.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.name} (target/start.png)")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // Returning here skips the whole subtree, so children of a hidden group are never printed,
        // even when each is VISIBLE itself.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
