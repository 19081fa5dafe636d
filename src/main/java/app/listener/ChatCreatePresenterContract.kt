package app.listener

/**
 * The free company chat creation presenter, as its screen sees it.
 */
interface ChatCreatePresenterContract {
    fun createFcChat(fcid: String)

    fun isOwnCharacter(cid: String): Boolean

    /**
     * The screen's check on the free company master: creating is open only when it is the own
     * character.
     */
    fun isLimited(cid: String): Boolean = isOwnCharacter(cid)
}
