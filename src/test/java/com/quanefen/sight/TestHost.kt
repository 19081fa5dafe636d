package com.quanefen.sight

import com.squareup.picasso.Picasso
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
}
