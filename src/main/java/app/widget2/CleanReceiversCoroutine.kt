/*
 * Removes provider names that no longer match an active receiver from the stored set and deletes
 * each removed name's "provider:<name>" entry, returning the input unchanged when the key is
 * absent or nothing is stale.
 */
package app.widget2

import i3.a_2
import i3.d_2

class CleanReceiversCoroutine(
    private val activeReceivers: Set<String>
) {
    suspend operator fun invoke(preferences: d_2): d_2 {
        val providers = preferences.b(GlanceAppWidgetManager.providersKey) ?: return preferences
        // Example: stored {A, B} with active receivers {A} gives removedProviders {B}, so the set
        // becomes {A} and "provider:B" is removed.
        val removedProviders = providers.filterNot { activeReceivers.contains(it) }
        if (removedProviders.isEmpty()) {
            return preferences
        }
        return a_2(preferences.a().toMutableMap(), false).apply {
            d(GlanceAppWidgetManager.providersKey, providers.minus(removedProviders))
            removedProviders.forEach {
                c()
                a_5.remove(d_2.a_2<String>("provider:$it"))
            }
        }.let { a_2(it.a().toMutableMap(), true) }
    }
}
