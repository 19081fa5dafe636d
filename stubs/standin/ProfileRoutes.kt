// Part of the server stand-in (StandInServer): the character profile (CharacterActivity) and the
// clock's time server: the SNTP stand-in, whose host the server publishes in the chat's Firestore
// document env/v2 as fqdnNTP, where the start reads the app-wide hosts from.
package standin

import com.google.firebase.firestore.FirebaseFirestore
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The profiles the stand-in knows, by character id: name, world, data centre and class levels. */
class ProfileState {
    /** The signed-in character, whose profile an empty id asks for. */
    var ownId = "c001"
    val profiles = hashMapOf(
        "c001" to Profile("Alys Vane", "Ragnarok", "Chaos", "10001", mapOf(1 to 90, 2 to 50)),
        "c002" to Profile("Bram Kettle", "Tonberry", "Elemental", "", mapOf(1 to 12))
    )

    class Profile(val name: String, val world: String, val dcName: String, val lodestoneId: String, val levels: Map<Int, Int>)
}

/** Registers the profile's routes on [server] and starts the time server it names. */
fun profileRoutes(server: StandInServer, state: ProfileState = ProfileState()) {
    server.route("GET", "character-data/profile") { call ->
        val id = call.query["characterId"].orEmpty()
        val p = state.profiles[id.ifEmpty { state.ownId }]
            ?: return@route StandInServer.Reply(404, mapOf("error" to mapOf("code" to "SERVER_ERROR_NOT_FOUND")))
        // The payload's id stays empty for the user's own character.
        StandInServer.Reply(200, mapOf("payload" to mapOf(
            "id" to id, "name" to p.name, "world" to p.world, "dcName" to p.dcName,
            "lodestonecid" to p.lodestoneId, "jobCode" to "", "freeCompanyName" to "",
            "activeClasses" to p.levels.keys.map { it.toString() },
            "levels" to p.levels.map { (key, level) -> mapOf("key" to key, "level" to level) }
        )))
    }
    // The profile's portrait (IMG_CHARACTER_BODY); an empty id is the signed-in character.
    server.route("GET", "img/character/{id}/body.jpg") { call ->
        state.profiles[call.params["id"].orEmpty().ifEmpty { state.ownId }] ?: return@route null
        StandInServer.Reply(200, portrait())
    }
    val sntp = SntpStandIn.start()
    val env = FirebaseFirestore.getInstance().collection("env").document("v2")
    val fields = HashMap<String, Any?>(env.get().result?.data ?: emptyMap())
    fields["fqdnNTP"] = sntp.host
    env.set(fields)
}

/** A plain grey rectangle as a JPEG, the portrait's placeholder. */
private fun portrait(): ByteArray {
    val image = BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until 48) for (y in 0 until 64) image.setRGB(x, y, 0x888888)
    return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
}
