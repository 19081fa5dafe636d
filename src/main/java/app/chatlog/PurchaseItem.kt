package app.chatlog

/**
 * A monthly purchase limit for an age band (ageFrom to ageTo, 0 for open-ended); limit 0 means
 * no purchases. type tells the kind of limit.
 */
data class PurchaseItem(
    val type: Int,
    val ageFrom: Int,
    val ageTo: Int,
    val limit: Int
) {
    /** The age the band runs up to ("under ageTo"); from it on the band no longer applies. */
    val requiredAge: Int
        get() = ageTo
}
