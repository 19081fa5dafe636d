// Part of the server stand-in (StandInServer): the character data acquisition of the character
// choice. Choosing a character starts gathering its data; until that is done, the character's
// read answers 202 (the app polls it), then the account's route answers it.
package standin

/** How many reads of the character a new acquisition answers with 202 before its data is ready. */
const val ACQUISITION_POLLS = 2

/** Registers the acquisition's routes on [server], before the account's, sharing its [state]. */
fun pollRoutes(server: StandInServer, state: AccountState) {
    var pending = 0
    server.route("PUT", "login/characters/{characterId}") { call ->
        val id = call.params["characterId"]!!
        if (state.characters.none { it["characterId"] == id }) {
            StandInServer.Reply(404, mapOf("error" to mapOf("code" to 1001)))
        } else {
            state.characterId = id
            pending = ACQUISITION_POLLS
            StandInServer.Reply(200)
        }
    }
    server.route("GET", "login/character") {
        if (pending > 0) {
            pending--
            // A JSON body, as every answer of the server has one (the app parses any 2xx).
            StandInServer.Reply(202, emptyMap<String, Any>())
        } else null
    }
}
