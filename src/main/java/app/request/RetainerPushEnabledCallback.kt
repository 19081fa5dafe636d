/*
 * Stores the push status under key as on, then hands the result to the optional callback.
 */
package app.request

import app.db.repo.RetainerRepository

/**
 * 푸시 설정
 */
class RetainerPushEnabledCallback(private val key: String, private val callback: ((Void?) -> Unit)?) :
	(Void?) -> Unit {
	override fun invoke(result: Void?) {
		RetainerRepository.updatePushStatus(key, true)
		// A null callback only skips the hand-off; the status above is still stored.
		callback?.invoke(result)
	}
}
