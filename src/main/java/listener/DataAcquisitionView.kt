package listener

import app.listener.SplashView

/**
 * The data acquisition screen after sign-in: the launch view, which also shows the saved
 * character.
 */
interface DataAcquisitionView : SplashView
