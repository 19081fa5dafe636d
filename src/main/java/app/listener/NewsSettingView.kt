package app.listener

/**
 * The news notification setting screen as its presenter holds it; the presenter's handlers cast
 * it to the activity for the calls they make.
 */
interface NewsSettingView
