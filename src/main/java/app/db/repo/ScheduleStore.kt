package app.db.repo

import app.dto2.ScheduleModel

/** The stored schedules under the name CleanupHandler gives them. */
typealias ScheduleStore = ScheduleRepository
