package app.ui.handlers

import app.presenter.Analytics
import app.util.AnalyticsEventLogger
import com.quanefen.sight.view.FellowshipRecruitingActivity

/** The refine dialog's default, as on the home screen. */
internal val FellowshipRecruitingActivity.Companion.DEFAULT_VALUE: Int get() = 0

/** Sends the analytics event defined under [tag], with [position] as its first value. */
internal fun Analytics.sendEvent(position: Int, tag: String) =
    AnalyticsEventLogger.logEvent(context, tag, listOf(position.toString()))
