package util

import com.google.firebase.Timestamp

/**
 * Nanoseconds since the epoch, the unit of the *AtNS columns.
 */
fun Timestamp.toNanos(): Long = seconds * 1_000_000_000L + nanoseconds
