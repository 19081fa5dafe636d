package app.ui.handlers

import com.quanefen.sight.view.ScheduleMemberListActivity

class GroupListUpdater(val activity: ScheduleMemberListActivity) :
    (List<*>) -> Unit {
    override fun invoke(p1: List<*>) {
        val viewModel = activity.getViewModel()
        val groups = viewModel.cids
        val previousGroupCount: Int

        // The ids are set before refresh so the adapter holds them when the new groups arrive.
        activity.memberAdapter?.setCids(groups)

        viewModel.refresh()

        activity.memberAdapter?.let {
            it.schedule = viewModel.contextSignal
            it.groups = viewModel.newGroups
            it.notifyDataSetChanged()
        }

        // The count is read after the notify, so every current group is expanded.
        previousGroupCount = activity.memberAdapter?.groupCount ?: 0
        for (i in 0..<previousGroupCount) {
            activity.expandableMemberList?.expandGroup(i)
        }
    }
}
