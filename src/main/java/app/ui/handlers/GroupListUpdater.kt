/*
 * Refreshes the schedule member list when a list arrives: the adapter gets the current characters,
 * the view model rebuilds its sorted list, the adapter takes the current group and sorted
 * characters, then every group is expanded.
 */
package app.ui.handlers

import com.quanefen.sight.view.ScheduleMemberListActivity

class GroupListUpdater(val activity: ScheduleMemberListActivity) :
    (List<*>) -> Unit {
    override fun invoke(p1: List<*>) {
        val viewModel = activity.viewModel
        val groups = viewModel.charactersLiveData.value
        val previousGroupCount: Int

        activity.memberAdapter?.setCids(groups)

        viewModel.rebuildCharacterList()

        activity.memberAdapter?.let {
            it.schedule = viewModel.currentGroup
            it.groups = viewModel.sortedCharacters
            it.notifyDataSetChanged()
        }

        // Read after the refresh, so this is the new group count; with no adapter it is 0 and
        // nothing expands.
        previousGroupCount = activity.memberAdapter?.groupCount ?: 0
        for (i in 0..<previousGroupCount) {
            activity.expandableMemberList?.expandGroup(i)
        }
    }
}
