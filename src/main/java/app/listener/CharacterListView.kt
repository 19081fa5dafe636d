/*
 * Declares a screen's character list calls: name with world or server, markers, index, favourite
 * flag, and adding, removing or clearing CharacterEntry items.
 */
package app.listener

import chatlog.CharacterEntry
import marker.Marker

interface CharacterListView : BaseView {
    fun showCharacterName(name: String, world: String)

    /**
     * Takes a HashSet, so markers arrive unordered and without duplicates.
     */
    fun setMarkers(markers: HashSet<Marker>)

    fun addCharacter(character: CharacterEntry)

    fun removeCharacter(character: CharacterEntry)

    fun clearCharacters()

    fun showWorld(name: String, world: String)

    fun showIndex(index: Int)

    fun showServer(name: String, server: String)

    fun setFavorite(favorite: Boolean)
}
