/*
 * Describes one sound option; SoundActivity preloads only entries whose resource is non-null.
 */
package app.data

data class SoundData(val key: String, val tag: String, val isEffect: Boolean?, val isNotification: Boolean?, val displayOrder: Int, val resource: Int?) {
}
