/*
 * Plain key pairing a character id with an NPC id for widget lookups.
 */
package app.widget

data class SatisfactionWidgetDataParameter(
    val cid: String,
    val npcId: Int
) : SatisfactionWidgetKey {
    override fun toString(): String {
        return "SatisfactionWidgetDataParameter(cid=$cid, npcId=$npcId)"
    }
}
