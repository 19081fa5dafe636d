/*
 * Creates a secondary Firebase app named firestore-chat from a config stored in Realm, then hands
 * out its Auth and Firestore instances. getChatApp first reuses an app already registered under
 * that name. Because of this, the Realm read and initializeApp run only until one call succeeds.
 * getAuth and getFirestore both build on getChatApp.
 */
package com.quanefen.sight.common.util

import com.quanefen.sight.SightApplication
import com.quanefen.sight.realm.FirebaseConfigRealmObject
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.MemoryCacheSettings
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import realm.RealmHelper

object FirebaseProvider {

    fun getAuth(): FirebaseAuth? = getChatApp()?.let { Firebase.auth(it) }

    fun getChatApp(): FirebaseApp? {

        val existApp = FirebaseApp.getApps(SightApplication.instance.baseContext)
            .firstOrNull { it.name == "firestore-chat" }
        if (existApp != null) {
            return existApp
        }

        val config = FirebaseConfigRealmObject()
        val realm = RealmHelper.getRealm()
        val realmFirebaseConfigRealmObject =
            realm
                .where(config.javaClass)
                .findFirst()

        // The object is copied out before the Realm is closed, because a managed object cannot be
        // read after its Realm closes.
        val object_firebase = realmFirebaseConfigRealmObject?.let { realm.copyFromRealm(it) }
        realm.close()

        if (object_firebase == null) {
            // With no stored config there is no chat app. getAuth then returns null, and
            // getFirestore falls back to the default app.
            return null
        }

        val option = FirebaseOptions.Builder()
            .setApiKey(object_firebase.apiKey)
            .setProjectId(object_firebase.projectID)
            .setApplicationId(object_firebase.applicationId)
            .setStorageBucket(object_firebase.storageBucket)
            .build()

        FirebaseApp.initializeApp(SightApplication.instance.baseContext, option, "firestore-chat")

        return Firebase.app("firestore-chat")
    }

    fun getFirestore(): FirebaseFirestore {
        val chatApp = getChatApp()
        return if (chatApp != null) {
            val firestore = Firebase.firestore(chatApp)
            val settings = FirebaseFirestoreSettings.Builder()
                .setLocalCacheSettings(MemoryCacheSettings.newBuilder().build())
                .build()

            try {
                // Firestore throws when settings are changed after the instance has been used, so
                // later calls on the same instance end in the catch. The memory cache keeps no
                // copy on disk.
                firestore.firestoreSettings = settings
            } catch (e: Exception) {
                // Ignore when the settings cannot be applied
            }
            firestore
        } else {
            Firebase.firestore
        }
    }
}
