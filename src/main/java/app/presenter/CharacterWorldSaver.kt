/*
 * Callback for account data that returns early on null. Otherwise it stamps the current time under
 * the "character_world" key and loads account info from AppServiceLocator into the Analytics
 * owner. It then copies character name, world name, level and that stored timestamp into the
 * shared AddressBookState singleton, and tells the view the world status is loaded.
 */
package app.presenter

import param.AddressBookState
import app.db.repo.AppServiceLocator
import app.dto2.AccountInfo
import app.addressbook.sync.AppDbUtils

class CharacterWorldSaver(private val owner: Analytics) : (AccountInfo?) -> Unit {
    public override fun invoke(dto: AccountInfo?) {
        // A null result stops here, so no timestamp is saved and the view is not notified.
        if (dto == null) return
        AppDbUtils.saveTimestamp(
                java.util.Calendar.getInstance().getTimeInMillis(),
                "character_world"
            )
        val accountInfo = AppServiceLocator.loadAccountInfo()
        owner.accountInfo = accountInfo
        // With no stored account the view is still notified, but AddressBookState is left
        // unchanged.
        if (accountInfo == null) {
            owner.view.onWorldStatusLoaded()
            return
        }
        if (AddressBookState.instance == null) {
            AddressBookState.instance = AddressBookState()
        }
        val state = AddressBookState.instance!!
        val level = accountInfo.level
        state.setValues(accountInfo.characterName, accountInfo.worldName, level, AppDbUtils.readTimestamp("character_world"))
        owner.view.onWorldStatusLoaded()
    }
}
