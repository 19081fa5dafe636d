package app.ui.handlers

import app.blocklist.ScheduleMemberViewModel
import app.dto2.ScheduleModel
import com.quanefen.sight.view.ScheduleDetailActivity

/** The schedule the detail screen shows, as its listeners read it from the screen's model. */
internal val ScheduleMemberViewModel.schedule: ScheduleModel.Schedule? get() = currentGroup

/** The detail screen's model, as the close switch reads it. */
internal fun ScheduleDetailActivity.getViewModel(): ScheduleMemberViewModel = viewModel
