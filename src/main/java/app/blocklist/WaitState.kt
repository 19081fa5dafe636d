package app.blocklist

/**
 * The market category screen's connection state, under the name its presenter's callbacks use.
 */
typealias WaitState = BlocklistViewModel.ConnectionState
