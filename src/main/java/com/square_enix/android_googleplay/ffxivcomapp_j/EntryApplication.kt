package com.square_enix.android_googleplay.ffxivcomapp_j

import android.app.Application

/**
 * Base of the app's Application; the subclass resets its session state in [xinitx0_0_00].
 */
abstract class EntryApplication : Application() {
    abstract fun xinitx0_0_00()
}
