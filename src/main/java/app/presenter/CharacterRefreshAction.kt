/*
 * Shows the item list's progress indicator, then runs an equipment load for the user's own
 * character through the owner's task runner.
 */
package app.presenter

import app.chat.message.CoroutineTask
import com.quanefen.sight.SightApplication

class CharacterRefreshAction(val owner: ItemMover) : () -> Unit {
    override fun invoke() {
        owner.itemListView.showProgress()
        owner.taskRunner.runTask(CoroutineTask(EquipmentLoadCallback(SightApplication.instance.getMyCharacterId(), owner)))
    }
}
