package com.quanefen.sight

import android.os.Looper
import com.squareup.picasso.Picasso
import org.robolectric.Shadows.shadowOf
import standin.AndroidKeyStoreStandIn
import standin.StandInServer

/**
 * What Android and the device give the app before it starts (the key store, the server it talks
 * to), and the process-wide state that Robolectric keeps between tests but Android would not.
 */
object TestHost {
    fun start(): StandInServer {
        AndroidKeyStoreStandIn.install()
        return StandInServer.start()
    }

    /** SightApplication installs Picasso once per process; each test has its own Application. */
    fun clear() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [value] gives something (network answers come from other threads). */
    fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}

/**
 * The app as a device starts it with its server already up: the app builds its HTTPS client once,
 * in onCreate, from the trust it finds then.
 */
class StandInUpFirst : SightApplication() {
    init {
        // Other builds on this machine may hold the stand-in's port for a while.
        val end = System.currentTimeMillis() + 300_000
        while (true) {
            try {
                TestHost.start()
                break
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(1000)
            }
        }
    }
}
