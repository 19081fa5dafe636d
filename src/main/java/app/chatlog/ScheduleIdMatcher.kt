/*
 * Predicate matching an entry whose info.id equals id; a null entry or null info matches only a
 * null id.
 */
package app.chatlog

import app.dto2.ItemListDto

internal class ScheduleIdMatcher internal constructor(private val id: Int?) :
    (ItemListDto.ItemEntry?) -> Boolean {
    override fun invoke(schedule: ItemListDto.ItemEntry?): Boolean {
        return schedule?.info?.id == id
    }
}
