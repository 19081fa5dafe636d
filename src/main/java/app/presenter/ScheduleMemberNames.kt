package app.presenter

import app.dto2.ScheduleModel

// The schedule fields under the names the member list presenter reads.

internal val ScheduleModel.Member.memberId: String get() = cid

internal val ScheduleModel.Schedule.categoryId: Int? get() = category
