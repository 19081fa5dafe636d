package collections

/** The shared empty map, read as the starting value of map fields. */
object AnalyticsParams {
    @JvmField val INSTANCE: Map<Any?, Nothing> = emptyMap()
}
