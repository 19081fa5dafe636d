package com.quanefen.sight.realm

import io.realm.RealmObject

/**
 * The chat Firebase app's options, as stored in Realm; FirebaseProvider builds the app from them.
 */
open class FirebaseConfigRealmObject : RealmObject() {
    var apiKey: String = ""
    var projectID: String = ""
    var applicationId: String = ""
    var storageBucket: String = ""
}
