package app.blocklist

import androidx.lifecycle.ViewModel

/**
 * The item market screen's view model; the screen keeps its state itself and holds no data here.
 */
class ItemMarketViewModel : ViewModel()
