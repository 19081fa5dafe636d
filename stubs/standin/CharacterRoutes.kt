// Part of the server stand-in (StandInServer): the character choice and the age check (the
// chosen character, the birth date registered for purchases and the spending limits by age).
package standin

/** The birth date the account registered (year, month), null until one is posted. */
class AgeState {
    var birth: Map<String, String>? = null
    val limits = listOf(
        mapOf("type" to 1, "ageFrom" to 0, "ageTo" to 16, "limit" to 5000),
        mapOf("type" to 2, "ageFrom" to 16, "ageTo" to 20, "limit" to 20000),
        mapOf("type" to 3, "ageFrom" to 20, "ageTo" to 0, "limit" to 0)
    )
}

/** Registers the character choice's and the age check's routes on [server]. */
fun characterRoutes(server: StandInServer, account: AccountState, age: AgeState = AgeState()) {
    server.route("PUT", "login/characters/{characterId}") { call ->
        val id = call.params["characterId"]
        if (account.characters.none { it["characterId"] == id }) {
            StandInServer.Reply(404, mapOf("error" to mapOf("code" to 1001)))
        } else {
            account.characterId = id!!
            StandInServer.Reply(200)
        }
    }
    server.route("GET", "payment/cesa-limits") { StandInServer.Reply(200, mapOf("updatedAt" to 1, "items" to age.limits)) }
    server.route("GET", "payment/birth-date") { StandInServer.Reply(200, mapOf("birth" to age.birth)) }
    server.route("POST", "payment/birth-date") { call ->
        val body = call.body?.asJsonObject
        when {
            // The birth date is registered once (SERVER_ERROR_PAYMENT_AGE_DUPLICATE).
            age.birth != null -> StandInServer.Reply(400, mapOf("error" to mapOf("code" to 1045)))
            body == null -> StandInServer.Reply(400, mapOf("error" to mapOf("code" to 1001)))
            else -> {
                age.birth = mapOf("year" to body.get("year").asString, "month" to body.get("month").asString)
                StandInServer.Reply(200)
            }
        }
    }
}
