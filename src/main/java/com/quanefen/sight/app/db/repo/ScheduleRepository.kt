package com.quanefen.sight.app.db.repo

/** The stored schedules, as ItemSelectHandler names them. */
typealias ScheduleRepository = app.db.repo.ScheduleRepository
