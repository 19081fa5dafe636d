/*
 * Launches the app from its manifest launcher entry, as a home screen would, and checks that the
 * splash screen comes up with its version-check view. Robolectric builds the application from
 * StandInUpFirst, setUp starts the test host and tearDown clears process-wide state after each
 * test.
 */
package com.quanefen.sight

import android.app.Activity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/** J1: the launcher from the manifest opens the splash screen with the app's own classes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class StartTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()

    @Test
    fun launcherShowsTheSplashScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SightApplication)
        // Asks the package manager for the launcher activity declared in the manifest; !! fails
        // the test if none is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume, so its layout exists for
        // the view lookup below.
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        assertTrue(activity is SplashActivity)
        assertNotNull(activity.findViewById(R.id.view_check_version))
    }
}
