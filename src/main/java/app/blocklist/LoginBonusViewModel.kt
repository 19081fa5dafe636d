package app.blocklist

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The kupo nut counts that the login bonus animation shows: the count before the bonus, the
 * most the account may hold, and how many were acquired.
 */
class LoginBonusViewModel : ViewModel() {
    val kupoNutsBeforeCountFlow = MutableStateFlow(0)
    val kupoNutsAfterCountFlow = MutableStateFlow(0)
    val kupoNutsCountAcquiredFlow = MutableStateFlow(0)
}
