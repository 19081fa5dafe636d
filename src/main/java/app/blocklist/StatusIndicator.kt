package app.blocklist

/**
 * The market search screen's connection state (BlocklistViewModel.ConnectionState) under the names
 * the character acquisition fetch's callbacks use.
 */
object StatusIndicator {
    object Status {
        val WAIT = BlocklistViewModel.ConnectionState.WAIT
    }
}

/** The same, as the fetch's error callback names it. */
object BlocklistState {
    val Status = StatusIndicator.Status
}
