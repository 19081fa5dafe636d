/*
 * Applies a list of online cids to the owner's current section map. It stores the list size as the
 * online count, sets each character's onlineStatus from list membership and visibility, passes the
 * rebuilt map to updateSections, and then calls onComplete.
 */
package app.blocklist

import app.data.AddressBookSectionData
import app.model.ListType

class OnlineCidsCallback constructor(
    val owner: AddressBookViewModelBase,
    val onComplete: ((List<String>) -> Unit)?,
) : (List<String>) -> Unit {
    override operator fun invoke(onlineCids: List<String>) {

        owner.onlineCount.update(onlineCids.size)
        var position: Int = 0
        owner.sectionData.current()?.let { map ->
            val tempData: MutableMap<ListType, List<AddressBookSectionData>> = mutableMapOf()

            for (entry in map) {

                tempData[entry.key] = entry.value

                for (section in entry.value) {
                    section.characters.map { char ->
                        val isOnline = onlineCids.contains(char.cid)
                        val isVisibile = char.isVisibleOnlineStatus
                        // 1: visible and online, 2: visible and offline, 3: status hidden
                        char.onlineStatus = when {
                            isVisibile && isOnline -> 1
                            isVisibile && !isOnline -> 2
                            !isVisibile -> 3
                            else -> -1
                        }
                        char

                    }.also {
                        // tempData holds the same section lists, so this replaces characters on
                        // the section at the current index, for example index 2 for a key's third
                        // section.
                        tempData[entry.key]?.get(position)?.characters = it

                    }
                    position++

                }
                // Restart section indexing for the next list type.
                position = 0
            }
            owner.updateSections(tempData)
        }
        // Runs even when no section map is current.
        onComplete?.invoke(onlineCids)
    }

}
