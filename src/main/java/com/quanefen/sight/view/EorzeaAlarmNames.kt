package com.quanefen.sight.view

import app.dto.EorzeaAlarmDto

/** The alarm's hour in the clock it is shown in, as the alarm screens read it. */
val EorzeaAlarmDto.localHour: Int get() = getLocalHour()

/** The alarm's category id. */
val EorzeaAlarmDto.categoryId: Int get() = category

/** Sets the action bar title from a string resource. */
fun BaseDrawerActivity.setActionBarTitle(titleRes: Int) = setTitleRes(titleRes)

/** Sets the title of a screen reached from the drawer. */
fun BaseDrawerActivity.initToolbarWithAppDrawer(titleRes: Int) = setTitleRes(titleRes)
