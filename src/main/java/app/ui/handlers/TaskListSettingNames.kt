package app.ui.handlers

import app.blocklist.TaskListViewModel
import app.dto.RetainerVentureTaskListSettingDto

/** The venture task list settings of the character, once loaded. */
internal val TaskListViewModel.settings: RetainerVentureTaskListSettingDto? get() = setting
