package app.social

/**
 * Social data kept while the app runs; the start clears it so the home screen loads it afresh.
 */
object SocialCache {
    var cached: Any? = null
}
