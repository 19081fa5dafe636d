// Part of the server stand-in (StandInServer): the character portrait and Lodestone page (CharacterActivity), the home
// backgrounds' images (stubs/server/home) and the
// clock's time server: the SNTP stand-in, whose host the server publishes in the chat's Firestore
// document env/v2 as fqdnNTP, where the start reads the app-wide hosts from.
package standin

import com.google.firebase.firestore.FirebaseFirestore

/** Registers the portrait's route on [server] and starts the time server it names. */
fun profileRoutes(server: StandInServer, account: AccountState) {
    // The profile's portrait (IMG_CHARACTER_BODY); an empty id is the signed-in character.
    server.route("GET", "img/character/{id}/body.jpg") { call ->
        val id = call.params["id"].orEmpty().ifEmpty { account.characterId }
        account.characters.firstOrNull { it["characterId"] == id } ?: return@route null
        StandInServer.Reply(200, StandInServer.PLACEHOLDER_IMAGE)
    }
    // The character's Lodestone page (sight.sql's LINK_LDST_CHARACTER), a plain page from the
    // account's character data: the profile's link checks it (HEAD) and previews its og tags.
    server.route("GET", "lodestone/character/{id}") { call ->
        val c = account.characters.firstOrNull { it["characterId"] == call.params["id"] } ?: return@route null
        val title = "${c["name"]} | ${c["worldName"]} (${c["dcName"]})"
        val page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title>" +
            "<meta property=\"og:title\" content=\"$title\"><meta property=\"og:description\" content=\"${c["name"]} of ${c["worldName"]}\">" +
            "</head><body><h1>${c["name"]}</h1><p>${c["worldName"]} (${c["dcName"]})</p></body></html>"
        StandInServer.Reply(200, page.toByteArray(), "text/html; charset=utf-8")
    }
    // The home backgrounds' images (SightHomeBackground.ImageUrl): plain one-colour placeholders.
    server.route("GET", "img/home/{name}") { call ->
        val file = java.io.File("stubs/server/home", call.params["name"].orEmpty())
        if (file.isFile) StandInServer.Reply(200, file.readBytes()) else null
    }
    val sntp = SntpStandIn.start()
    val env = FirebaseFirestore.getInstance().collection("env").document("v2")
    val fields = HashMap<String, Any?>(env.get().result?.data ?: emptyMap())
    fields["fqdnNTP"] = sntp.host
    env.set(fields)
}
