package app.presenter

import android.content.Context
import app.listener.SplashView

/**
 * Adds no behaviour and only passes the context and view to `AlarmListAdapter`.
 */
class SplashViewPresenter(context: Context, view: SplashView) : AlarmListAdapter(
    context,
    view
)
