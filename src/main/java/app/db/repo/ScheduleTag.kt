package app.db.repo

// The alarm-screen schedule category ScheduleCategoryQuery reads
typealias ScheduleTag = app.model.AlarmCategory
