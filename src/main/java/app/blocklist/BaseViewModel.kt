package app.blocklist

import androidx.lifecycle.ViewModel

/**
 * Any screen view model, as a screen hands its own to the parts that need it.
 */
typealias BaseViewModel = ViewModel
