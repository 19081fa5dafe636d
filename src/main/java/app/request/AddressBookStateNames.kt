package app.request

import androidx.databinding.ObservableField
import param.AddressBookState

// The shared wallet state under the names the wallet fetch publishes it by.

/** The account role. */
internal val AddressBookState.level: ObservableField<Int> get() = levelField

/** The number of kupo nuts held. */
internal val AddressBookState.rank: ObservableField<Int> get() = rankField

/** The most kupo nuts that can be held. */
internal val AddressBookState.count: ObservableField<Int> get() = countField

/** Free and paid mog coins together. */
internal val AddressBookState.mogCoins: ObservableField<Int> get() = statusField

internal fun <T> ObservableField<T>.update(value: T) = set(value)
