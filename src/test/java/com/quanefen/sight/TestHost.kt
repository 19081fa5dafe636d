package com.quanefen.sight

import android.os.Environment
import android.os.Looper
import com.squareup.picasso.Picasso
import java.time.Duration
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
        // The device's data partition, whose free space the start checks before its download
        // (Robolectric names the host's /data, which a fresh host lacks: no space, no start).
        Environment.getDataDirectory().mkdirs()
        return StandInServer.start().apply {
            // Each test begins with the account as the stand-in seeds it (one server serves the run).
            account.appVersion = "1.0.0"
            account.signedIn = false
            account.characterChosen = false
            account.downloadFails = false
            account.characterId = "c001"
            wallet.seedNuts()
        }
    }

    /** SightApplication installs Picasso once per process; each test has its own Application. */
    fun clear() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Runs the main looper until [value] gives something (network answers come from other threads),
     * moving its clock on by [step] each round for what the app posts with a delay. The limit leaves
     * room for a machine loaded by other work (a class that took 24 s alone took 103 s there, and the
     * start waited over a minute).
     */
    fun <T : Any> waitFor(step: Duration = Duration.ZERO, value: () -> T?): T {
        val end = System.currentTimeMillis() + 180_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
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
