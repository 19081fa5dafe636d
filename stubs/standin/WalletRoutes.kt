// Part of the server stand-in (StandInServer): the wallet and purchase answers (PaymentService) and
// the character's game progress and profile (CharacterAppDataService), from a small seeded state
// that keeps what the app sends.
package standin

import java.time.LocalDate
import java.time.ZoneOffset

/** The account's wallet, purchases and birth date, and the characters' progress. */
class WalletState {
    /** Each kupo nut the account holds, as (got at, expires at) in epoch ms. */
    val kupoNuts = mutableListOf<Pair<Long, Long>>()
    val maxKupoNutsNum = 10
    var coinFree = 100
    var coinPaid = 500
    /** The UTC day the login bonus was last given. */
    var bonusDay: LocalDate? = null
    var birth: Map<String, String>? = null
    val products = listOf(
        Product("coins_100", 100, 0, 1_600_000_000_000L, 120),
        Product("coins_550", 500, 50, 1_600_000_000_000L, 600),
        Product("coins_1200", 1000, 200, 1_650_000_000_000L, 1200)
    )
    /** Open and finished transactions by id. */
    val transactions = LinkedHashMap<String, Transaction>()
    /** History entries by the app's history type (1 kupo nuts used, 2 coins got, 3 coins used), newest first. */
    val history = mutableMapOf(1 to mutableListOf<Map<String, Any>>(), 2 to mutableListOf(), 3 to mutableListOf())
    /** Completed quest ids and main story progress by character id. */
    val completedQuests = mutableMapOf("c001" to listOf(65564, 65565, 65566), "c002" to listOf(65564))
    val mainStory = mutableMapOf("c001" to 12, "c002" to 3)
    /** Class levels by character id (class key to level) and the current job. */
    val levels = mutableMapOf("c001" to mapOf(1 to 50, 19 to 80, 24 to 35), "c002" to mapOf(2 to 20))
    val jobs = mutableMapOf("c001" to "PLD", "c002" to "PGL")
    /** The minions each character owns, by acquisition id (none seeded). */
    val minions = mutableMapOf<String, List<Int>>()

    init {
        seedNuts()
        seedCoins()
    }

    /** The three kupo nuts as seeded, and no login bonus given yet. */
    fun seedNuts() {
        val now = System.currentTimeMillis()
        kupoNuts.clear()
        repeat(3) { kupoNuts += now - it * DAY to now + 30 * DAY }
        bonusDay = null
    }

    /** The coins as seeded, from one earlier purchase (its paid and free coins), and no transactions. */
    fun seedCoins() {
        val at = System.currentTimeMillis() - 10 * DAY
        coinFree = 100
        coinPaid = 500
        transactions.clear()
        history.values.forEach { it.clear() }
        history[2]!! += listOf(mapOf("typeName" to "mogCoinsFree", "amount" to 100L, "dateTime" to at),
            mapOf("typeName" to "mogCoinsPaid", "amount" to 500L, "dateTime" to at))
    }

    class Product(val productId: String, val coinPaid: Int, val coinFree: Int, val date: Long, val priceJpy: Int)

    class Transaction(val id: String, val product: Product, val priceJpy: Int, val at: Long) {
        var locked = false
        var finished = false
    }

    fun add(currencyId: Int, typeName: String, amount: Long) {
        history[currencyId]!!.add(0, mapOf("typeName" to typeName, "amount" to amount, "dateTime" to System.currentTimeMillis()))
    }

    /** One market use paid as the app asks (PAYMENT_USE_TYPE_COIN 1: a mog coin, free ones first; _POINT 2: the kupo nut expiring first). */
    fun pay(paymentType: Int?) {
        when (paymentType) {
            1 -> if (coinFree > 0) { coinFree--; add(3, "mogCoinsFree", 1) } else if (coinPaid > 0) { coinPaid--; add(3, "mogCoinsPaid", 1) }
            2 -> kupoNuts.minByOrNull { it.second }?.let { kupoNuts -= it; add(1, "kupoNuts", 1) }
        }
    }

    companion object {
        const val DAY = 24L * 60 * 60 * 1000
    }
}

/** Registers the payment and character data routes on [server]. */
fun walletRoutes(server: StandInServer, account: AccountState, state: WalletState = WalletState()) {
    fun coins() = mapOf("free" to state.coinFree, "paid" to state.coinPaid)
    fun nuts() = state.kupoNuts.map { mapOf("createdAt" to it.first, "expiredAt" to it.second) }
    fun birth() = StandInServer.Reply(200, mapOf("birth" to state.birth))

    // The shop's two law pages (sight.sql's WEBVIEW_LAW_TRANSACTION and WEBVIEW_LAW_SETTLEMENT), plain pages.
    server.route("GET", "law/{lang}/{page}") { call ->
        val title = mapOf("transaction.html" to "Commercial transactions", "settlement.html" to "Payment services")[call.params["page"]] ?: return@route null
        StandInServer.Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1></body></html>".toByteArray(), "text/html; charset=utf-8")
    }
    server.route("GET", "payment/wallet") {
        StandInServer.Reply(200, mapOf("kupoNuts" to nuts(), "maxKupoNutsNum" to state.maxKupoNutsNum,
            "mogCoins" to coins(), "accountRole" to 2))
    }
    server.route("POST", "payment/login-bonus") {
        // One kupo nut a day, while the account holds fewer than the most it may keep.
        val before = state.kupoNuts.size
        val today = LocalDate.now(ZoneOffset.UTC)
        var received = 0
        if (state.bonusDay != today && before < state.maxKupoNutsNum) {
            val now = System.currentTimeMillis()
            state.kupoNuts += now to now + 30 * WalletState.DAY
            received = 1
        }
        state.bonusDay = today
        StandInServer.Reply(200, mapOf("kupoNuts" to nuts(), "receivedKupoNutsNum" to received,
            "maxKupoNutsNum" to state.maxKupoNutsNum, "beforeKupoNutsCount" to before))
    }
    server.route("GET", "payment/products") {
        StandInServer.Reply(200, mapOf("products" to state.products.map {
            mapOf("productId" to it.productId, "coinPaid" to it.coinPaid, "coinFree" to it.coinFree, "date" to it.date)
        }))
    }
    server.route("GET", "payment/billing-amount") {
        // What finished purchases of this month came to.
        val month = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        StandInServer.Reply(200, mapOf("charge" to state.transactions.values.filter { it.finished && it.at >= month }.sumOf { it.priceJpy.toLong() }))
    }
    server.route("GET", "payment/billing-limits") { birth() }
    // Monthly spending limits by age (yen), as the purchase registration applies them.
    val limits = listOf(
        mapOf("type" to 1, "ageFrom" to 0, "ageTo" to 16, "limit" to 5000),
        mapOf("type" to 1, "ageFrom" to 16, "ageTo" to 20, "limit" to 20000)
    )
    fun charged(): Long {
        val month = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        return state.transactions.values.filter { it.locked && it.at >= month }.sumOf { it.priceJpy.toLong() }
    }
    server.route("GET", "payment/cesa-limits") {
        StandInServer.Reply(200, mapOf("updatedAt" to 1_600_000_000_000L, "items" to limits))
    }
    server.route("GET", "payment/birth-date") { birth() }
    server.route("POST", "payment/birth-date") { call ->
        val body = call.body?.asJsonObject
        val year = body?.get("year")?.asString
        val month = body?.get("month")?.asString
        if (year.isNullOrEmpty() || month.isNullOrEmpty()) return@route StandInServer.Reply(400)
        // A birth date is registered once (SERVER_ERROR_PAYMENT_AGE_DUPLICATE).
        if (state.birth != null) return@route StandInServer.Reply(400, mapOf("error" to mapOf("code" to 1045)))
        state.birth = mapOf("year" to year, "month" to month)
        StandInServer.Reply(200)
    }
    server.route("GET", "payment/currencies/{currencyId}/history") { call ->
        val list = state.history[call.params["currencyId"]!!.toIntOrNull()] ?: return@route StandInServer.Reply(404)
        StandInServer.Reply(200, mapOf("history" to list))
    }
    server.route("POST", "payment/transactions") { call ->
        val body = call.body?.asJsonObject
        val product = state.products.firstOrNull { it.productId == body?.get("productId")?.asString }
            ?: return@route StandInServer.Reply(404)
        val priceJpy = body!!.get("priceJpy")?.asInt ?: product.priceJpy
        // The registered age's monthly limit (SERVER_ERROR_PAYMENT_BUY_LIMIT once it would be passed).
        val today = LocalDate.now(ZoneOffset.UTC)
        val age = state.birth?.let { b -> today.year - b["year"]!!.toInt() - (if (today.monthValue < b["month"]!!.toInt()) 1 else 0) }
        val limit = limits.firstOrNull { age != null && age >= it["ageFrom"] as Int && age < it["ageTo"] as Int }?.get("limit") as Int?
        if (limit != null && charged() + priceJpy > limit) return@route StandInServer.Reply(400, mapOf("error" to mapOf("code" to 1044)))
        val id = "t" + (state.transactions.size + 1)
        state.transactions[id] = WalletState.Transaction(id, product, priceJpy, System.currentTimeMillis())
        StandInServer.Reply(200, mapOf("transactionId" to id))
    }
    server.route("POST", "payment/transactions/lock") { call ->
        // The store's receipt is taken: the pack's coins go to the wallet once.
        val t = state.transactions[call.body?.asJsonObject?.get("transactionId")?.asString]
            ?: return@route StandInServer.Reply(404)
        if (!t.locked) {
            t.locked = true
            state.coinPaid += t.product.coinPaid
            state.coinFree += t.product.coinFree
            state.add(2, "mogCoinsPaid", t.product.coinPaid.toLong())
            if (t.product.coinFree > 0) state.add(2, "mogCoinsFree", t.product.coinFree.toLong())
        }
        StandInServer.Reply(200, mapOf("response" to mapOf("balance" to coins(),
            "purchased" to mapOf("free" to t.product.coinFree, "paid" to t.product.coinPaid))))
    }
    server.route("POST", "payment/transactions/finish") { call ->
        val t = state.transactions[call.body?.asJsonObject?.get("transactionId")?.asString]
        if (t == null || !t.locked) return@route StandInServer.Reply(404)
        t.finished = true
        StandInServer.Reply(200)
    }
    server.route("POST", "payment/transactions/resume") {
        // Transactions left open are given up.
        state.transactions.values.removeAll { !it.locked }
        StandInServer.Reply(200)
    }

    server.route("GET", "character-data/{userId}/{characterId}/completed-quests") { call ->
        val quests = state.completedQuests[call.params["characterId"]] ?: return@route StandInServer.Reply(404)
        StandInServer.Reply(200, mapOf("quests" to quests))
    }
    server.route("GET", "character-data/{characterId}/main-story-quest") { call ->
        val progress = state.mainStory[call.params["characterId"]] ?: return@route StandInServer.Reply(404)
        StandInServer.Reply(200, mapOf("mainQuestProgress" to progress))
    }
    server.route("GET", "character-data/profile") { call ->
        // An empty id stands for the signed-in character, whose id the answer leaves empty.
        val asked = call.query["characterId"].orEmpty()
        val id = asked.ifEmpty { account.characterId }
        val c = account.characters.firstOrNull { it["characterId"] == id } ?: return@route StandInServer.Reply(404)
        val levels = state.levels[id].orEmpty()
        StandInServer.Reply(200, mapOf("payload" to mapOf(
            "id" to asked, "name" to c["name"], "world" to c["worldName"], "dcName" to c["dcName"],
            "lodestonecid" to id, "jobCode" to state.jobs[id], "freeCompanyName" to "",
            "activeClasses" to levels.keys.map { it.toString() },
            "levels" to levels.map { (key, level) -> mapOf("key" to key, "level" to level) },
            "roleColors" to mapOf("colors" to mapOf("primary" to "#3a5fcd", "secondary" to "#8fa8f0", "accent" to "#ffffff"))
        )))
    }
    server.route("GET", "character-data/{characterId}/acquisition") { call ->
        val id = call.params["characterId"]!!
        val levels = state.levels[id] ?: return@route StandInServer.Reply(404)
        StandInServer.Reply(200, mapOf("cid" to id, "skills" to levels.map { (key, level) -> mapOf("key" to key, "level" to level) },
            "classJob" to state.jobs[id], "jobStone" to emptyList<String>(), "acquisition" to mapOf("minion" to state.minions[id].orEmpty())))
    }
}
