/*
 * Turns a Firestore document snapshot into a FirestoreEnvLocationResponse and saves its
 * bulkMergeItemApiEstimatedTimeMs as an int setting, then runs the optional onSuccess callback.
 */
package app.blocklist

import callback.Callback
import callback.Callback2
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreEnvLocationResponse
import com.google.firebase.firestore.DocumentSnapshot

class EnvLocationCallback(private val onSuccess: Callback?) : Callback2<Any?, Unit> {
    override fun invoke(item: Any?) {
        val snapshot = item as DocumentSnapshot?
        if (snapshot == null) {
            // A null or missing snapshot returns here without calling onSuccess.
            return
        }
        try {
            val result = snapshot.toObject(
                FirestoreEnvLocationResponse::class.java
            )
            if (result != null) {
                SettingUtil.saveInt(
                    result.bulkMergeItemApiEstimatedTimeMs,
                    "preference_firestore_env_location_api_time_ms"
                )
            }
            onSuccess?.invoke()
        } catch (e: java.lang.Exception) {
            // If conversion or saving throws, onSuccess still runs, so the caller goes on either
            // way.
            onSuccess?.invoke()
        }
    }
}
