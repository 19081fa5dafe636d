package app.ui.handlers

import app.blocklist.CharacterListViewModel2
import app.dto2.ScheduleModel

/** The schedule the detail screen shows, as its listeners read it from the screen's model. */
internal val CharacterListViewModel2.schedule: ScheduleModel.Schedule? get() = currentGroup
