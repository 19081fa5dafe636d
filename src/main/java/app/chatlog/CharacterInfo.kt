package app.chatlog

/**
 * Whether a character's chocobo saddlebag is shown (t_item_status.displayBuddy).
 */
data class CharacterInfo(val characterId: String, val chocoboEnabled: Boolean) {
    /** Whether the character's chocobo saddlebag can be used. */
    val isAvailable: Boolean
        get() = chocoboEnabled
}
