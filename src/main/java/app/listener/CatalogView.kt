/*
 * Declares the catalog and chat room calls a screen implements on top of BaseView. Every member is
 * abstract. hideLoading is redeclared as an abstract override of BaseView's member, so each
 * implementer must supply its own body.
 */
package app.listener

import app.dto.AddressBookCharacterDto
import app.data.FirestoreChatRoomData
import app.message.Message

interface CatalogView : BaseView {

    fun onCatalogReady()

    fun clearCatalog()

    fun showNewMessage(list: ArrayList<Any?>, room: FirestoreChatRoomData, message: String)

    fun showCatalogTitle(title: String)

    /**
     * The result comes back through the callback rather than a return value, and the callback's
     * list may be null.
     */
    fun loadAddressBook(characters: List<String>, callback: (List<AddressBookCharacterDto>?) -> Unit)

    fun refreshCatalog()

    fun showCatalogError(error: Throwable, retry: Boolean)

    fun showCatalogEmpty()

    /**
     * The return type is nullable, so callers must handle a name with no match.
     */
    fun findCharacter(name: String): AddressBookCharacterDto?

    fun hideCatalogEmpty()

    fun showCatalogLoading()

    fun setAddressBook(addressBook: ArrayList<Any?>, disable: Boolean)

    fun updateAddressBook(state: Long, list: ArrayList<Any?>)

    fun showMessage(message: Message?, error: Throwable)

    fun showRoom(room: FirestoreChatRoomData, items: ArrayList<Any?>)

    fun hideCatalogLoading()

    fun setCatalogEnabled(enabled: Boolean)

    fun closeCatalog()

    fun setEditable(editable: Boolean)

    // Chat room actions of FcChatRoomPresenter.
    fun showLoading(visible: Boolean)

    override fun hideLoading()

    fun setPushEnabled(enabled: Boolean)

    /**
     * Gets the exception together with the push status value that the failed update carried.
     */
    fun onPushStatusUpdateFailed(error: Exception, pushStatus: Boolean)

    fun onRoomDeleted()

    fun onMessageDeleted()

    /**
     * Gets the message whose deletion failed, together with its exception.
     */
    fun onMessageDeleteFailed(message: Message, error: Exception)

    // The room's name, icon or member count changed.
    fun onRoomUpdated()
}
