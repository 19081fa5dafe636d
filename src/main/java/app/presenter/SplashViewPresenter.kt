package app.presenter

import android.content.Context
import app.listener.SplashView

/**
 * Adds no behaviour and only passes the context and view to `StartupPresenter`.
 */
class SplashViewPresenter(context: Context, view: SplashView) : StartupPresenter(
    context,
    view
)
