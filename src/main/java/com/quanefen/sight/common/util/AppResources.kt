package com.quanefen.sight.common.util

import java.util.Properties

/**
 * The app's settings, read once from app.properties on the class path.
 */
object AppResources {
    @JvmField
    val properties: Properties = Properties().apply {
        AppResources::class.java.getResourceAsStream("/app.properties")!!.use { load(it) }
    }

    /** The value under [key]; a key missing from the file throws. */
    @JvmStatic
    fun getProperty(key: String): String =
        properties.getProperty(key) ?: throw IllegalArgumentException("No setting $key")
}
