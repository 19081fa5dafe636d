// Part of the server stand-in (StandInServer): the answers the home screen asks for (the
// character's world status, the daily login bonus, the wallet, the online status setting), from a
// small seeded state that keeps what the app sends.
package standin

/** What the stand-in knows for the home screen: the character's world, kupo nuts and online status. */
class HomeState {
    val world = mapOf("characterId" to "c001", "characterName" to "Alys Vane", "level" to 90,
        "worldName" to "Ragnarok", "homeWorld" to "Ragnarok", "currentWorld" to "Ragnarok", "bagFlag" to false)
    var kupoNuts = 0
    val maxKupoNuts = 10
    var bonusTaken = false
    var onlineStatus = 1
}

/** Registers the home screen's routes on [server]. */
fun homeRoutes(server: StandInServer, state: HomeState = HomeState()) {
    server.route("GET", "items/character/worlds") { StandInServer.Reply(200, state.world) }
    server.route("POST", "payment/login-bonus") {
        // One bonus nut per day's first call; later calls receive none.
        val before = state.kupoNuts
        val received = if (state.bonusTaken || before >= state.maxKupoNuts) 0 else 1
        state.bonusTaken = true
        state.kupoNuts += received
        StandInServer.Reply(200, mapOf("kupoNuts" to nuts(state.kupoNuts), "receivedKupoNutsNum" to received,
            "maxKupoNutsNum" to state.maxKupoNuts, "beforeKupoNutsCount" to before))
    }
    server.route("GET", "payment/wallet") {
        StandInServer.Reply(200, mapOf("kupoNuts" to nuts(state.kupoNuts), "maxKupoNutsNum" to state.maxKupoNuts,
            "mogCoins" to mapOf("free" to 0, "paid" to 0), "accountRole" to 2))
    }
    server.route("GET", "settings/online-status") { StandInServer.Reply(200, mapOf("visibility" to state.onlineStatus)) }
    server.route("POST", "settings/online-status") { call ->
        state.onlineStatus = call.body?.asJsonObject?.get("onlineStatus")?.asInt ?: state.onlineStatus
        StandInServer.Reply(200)
    }
}

private fun nuts(count: Int): List<Map<String, Long>> {
    val now = System.currentTimeMillis()
    return List(count) { mapOf("createdAt" to now, "expiredAt" to now + 30L * 24 * 3600 * 1000) }
}
