// Part of the server stand-in (StandInServer): the answers of the start and the account jobs
// (version, resources, chat sign-in config and token, device registration, sign-in, region,
// characters), from a small seeded state that keeps what the app sends.
package standin

import java.util.Base64
import java.util.UUID

/** What the stand-in knows of its one account: the devices it has registered and the character. */
class AccountState {
    var appVersion = "1.0.0"
    val resourcesVersion = "1"
    val devices = HashMap<String, String>()
    /** The salt the app hashes its device id with before the sign-in page, one per device. */
    val salts = HashMap<String, String>()
    var signedIn = false
    /** A character was chosen on this account (the registration then answers "registered"). */
    var characterChosen = false
    /** The resources download breaks off (the size check still answers). */
    var downloadFails = false
    var characterId = "c001"
    /** The push token the app registered last. */
    var fcmToken: String? = null
    val characters = mutableListOf(
        mapOf("characterId" to "c001", "name" to "Alys Vane", "worldName" to "Ragnarok", "dcName" to "Chaos", "location" to "jp"),
        mapOf("characterId" to "c002", "name" to "Bram Kettle", "worldName" to "Tonberry", "dcName" to "Elemental", "location" to "eu")
    )
}

/** Registers the start's and the account's routes on [server]. */
fun accountRoutes(server: StandInServer, state: AccountState = AccountState()) {
    val base = "https://127.0.0.1:${StandInServer.PORT}/"
    server.route("GET", "app/version/{region}") { StandInServer.Reply(200, mapOf("version" to state.appVersion)) }
    server.route("GET", "login/resources") {
        StandInServer.Reply(200, mapOf("version" to state.resourcesVersion, "url" to base + "resources/"))
    }
    server.route("GET", "firebase/config") {
        StandInServer.Reply(200, mapOf("apiKey" to "stand-in", "projectID" to "stand-in", "applicationId" to "1:1:android:1", "storageBucket" to ""))
    }
    server.route("GET", "firebase/auth-token") {
        // Firebase Auth's stand-in reads the uid claim of a JWT-shaped custom token.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"uid\":\"${state.characterId}\"}".toByteArray())
        StandInServer.Reply(200, mapOf("custom-token" to "e30.$payload.sig"))
    }
    server.route("POST", "login/token") { call ->
        // A device is registered once; the answer says where the app goes next.
        val uid = call.body?.asJsonObject?.get("uid")?.asString?.let(::deviceUid) ?: UUID.randomUUID().toString()
        val token = state.devices.getOrPut(uid) { UUID.randomUUID().toString() }
        val action = if (!state.signedIn) "cis_cert" else if (state.characterChosen) "registered" else "character_choice"
        val salt = state.salts.getOrPut(uid) { UUID.randomUUID().toString() }
        StandInServer.Reply(200, mapOf("token" to token, "action" to action, "actionParams" to mapOf("salt" to salt, "regionUrl" to null)))
    }
    server.route("POST", "login/fcm-token") { call ->
        state.fcmToken = call.body?.asJsonObject?.get("fcmToken")?.asString
        StandInServer.Reply(200)
    }
    server.route("POST", "login/session") { call ->
        if (call.body?.asJsonObject?.get("token")?.asString.isNullOrEmpty()) {
            StandInServer.Reply(400, mapOf("error" to mapOf("code" to 1001)))
        } else {
            state.signedIn = true
            StandInServer.Reply(200)
        }
    }
    server.route("DELETE", "login/auth") {
        state.signedIn = false
        state.characterChosen = false
        StandInServer.Reply(200)
    }
    server.route("GET", "login/region") { StandInServer.Reply(200, mapOf("region" to "na", "location" to "na")) }
    server.route("GET", "login/locations") { StandInServer.Reply(200, mapOf("locations" to listOf("jp", "eu"),
        "serviceStatusEndpoints" to mapOf("jp" to base + "status/jp", "eu" to base + "status/eu"))) }
    server.route("GET", "login/characters") { call ->
        val location = call.query["location"]
        val chars = state.characters.filter { location == null || it["location"] == location }.map {
            mapOf("name" to it["name"], "world" to it["worldName"], "dataCenter" to it["dcName"],
                "imageUrl" to base + "images/" + it["characterId"], "lodestoneId" to it["characterId"], "cid" to it["characterId"])
        }
        StandInServer.Reply(200, mapOf("lodestone" to mapOf("lodestoneUrlTemplate" to base + "lodestone/{0}"), "groups" to listOf(mapOf("characters" to chars))))
    }
    server.route("GET", "login/character") {
        val c = state.characters.first { it["characterId"] == state.characterId }
        StandInServer.Reply(200, mapOf(
            "accountRole" to 2,
            "envUrls" to mapOf("appWeb" to base, "lodestone" to base + "lodestone/{0}/", "cdn1" to base + "cdn1/", "cdn2" to base + "cdn2/"),
            // The session key is the signed-in character's id: the app compares it with character ids
            // (a schedule's host, members) and keeps the character's alarms and items under it.
            "character" to c + mapOf("freeCompany" to "", "faceId" to c["characterId"], "sessionKey" to c["characterId"], "note" to "", "address" to "")
        ))
    }
    server.route("PUT", "login/characters/{characterId}") { call ->
        val id = call.params["characterId"]!!
        if (state.characters.none { it["characterId"] == id }) return@route StandInServer.Reply(404)
        state.characterId = id
        state.characterChosen = true
        StandInServer.Reply(200)
    }
    server.route("DELETE", "login/characters/{characterId}") { call ->
        // Home's character change: the account keeps the character, the choice is dropped.
        if (call.params["characterId"] == state.characterId) state.characterChosen = false
        StandInServer.Reply(200)
    }
}
