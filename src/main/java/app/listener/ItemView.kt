package app.listener

import app.dto2.EntryData

/**
 * The character profile screen.
 */
interface ItemView : BaseView {
    /**
     * A null character leaves the screen as it is.
     */
    fun showCharacter(character: EntryData.Payload?)

    fun showUnknownCharacter()

    // the loader's names for the two calls above
    fun showEntry(entry: EntryData.Payload?) = showCharacter(entry)

    fun showNotFound() = showUnknownCharacter()
}
