/*
 * Carries kupo nut counts before, after, gained and maximum, defaulting to zero.
 */
package app.dialog

data class KupoNutsParam(
    val kupoNutsBeforeCount: Int = 0,
    val kupoNutsAfterCount: Int = 0,
    val kupoNutsCountAcquired: Int = 0,
    val maxKupoNuts: Int = 0
)
