// Part of the server stand-in (StandInServer): the answers of the item jobs (items of the character
// and its retainers, merge, move, gil, selling), the retainers' ventures and the market board, from
// a small seeded state that keeps what the app sends.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID

/** One item held by a character or retainer (owner) in one of its storages. */
class StoredItem(val itemId: String, var owner: String, var storage: String, val catalogId: Int, var stack: Int,
                 val hq: Int = 0, var sellPrice: Int = 10) {
    /** 1: sold to a merchant (in the recycle box, bought back for gil). */
    var merchantState = 0
}

/** A retainer's venture, by task id, and when it ends (ms). */
class Venture(val taskId: Int, val endAt: Long)

/** One listing on the market board: a catalog item sold by someone else's retainer. */
class Listing(val itemId: String, val catalogId: Int, val category: Int, val price: Int, val stack: Int, val hq: Int,
              val retainerName: String)

/** What the stand-in knows of the character's items, retainers, ventures and market. */
class ItemState {
    val characterId = "c001"
    val retainers = linkedMapOf("r001" to "Mina", "r002" to "Oskar")
    val retainerJobs = mapOf("r001" to "MINER", "r002" to "MINER")
    /** The class of a retainer as the game data labels it (ClassJob.Label), by the tasks' category. */
    val jobLabels = mapOf("MINER" to "MIN")
    val items = mutableListOf<StoredItem>()
    val ventures = HashMap<String, Venture>()
    val venturePush = HashMap<String, String>()
    val salesPush = HashMap<String, Boolean>()
    val listingExpiry = HashMap<String, Long>()
    /** The market tax of town 1, where the retainers sell, in percent. */
    val townTaxRate = 5
    val listings = mutableListOf<Listing>()
    val history = mutableListOf<Map<String, Any?>>()
    val favorites = LinkedHashMap<Int, Map<String, Any?>>()
    var favoritesUpdatedAt = System.currentTimeMillis()
    var checkTimes: JsonElement? = null
    var salesNotification: JsonElement? = null
    val transactions = HashSet<String>()
    /** The character's items as the app last fetched them (none since the reset: null); its bag must be fetched again when they differ. */
    var bagSent: List<List<Any>>? = null
    private var next = 100

    /** The tasks a retainer may be sent on: id, level, class category, name, type, seconds, reward. */
    val tasks = listOf(
        mapOf("taskId" to 395, "taskLevel" to 1, "taskClassJobCategory" to "ALL", "taskName" to "Quick Exploration",
            "taskTypeName" to "exploration", "taskEndTimeSeconds" to 3600L, "rewardId" to 5111),
        mapOf("taskId" to 1, "taskLevel" to 1, "taskClassJobCategory" to "MINER", "taskName" to "Copper Ore",
            "taskTypeName" to "mining", "taskEndTimeSeconds" to 3600L, "rewardId" to 5106),
        mapOf("taskId" to 2, "taskLevel" to 1, "taskClassJobCategory" to "FISHERMAN", "taskName" to "Pipira",
            "taskTypeName" to "fishing", "taskEndTimeSeconds" to 3600L, "rewardId" to 4869)
    )

    init {
        reset()
    }

    /** Back to the seeded state. */
    fun reset() {
        val now = System.currentTimeMillis()
        bagSent = null
        listOf(items, listings, history).forEach { it.clear() }
        listOf(ventures, venturePush, salesPush, listingExpiry, favorites).forEach { it.clear() }
        items += StoredItem("i001", characterId, "bag", 5106, 40, sellPrice = 2)
        items += StoredItem("i002", characterId, "bag", 5106, 30, sellPrice = 2)
        items += StoredItem("i003", characterId, "bag", 4551, 5, hq = 1, sellPrice = 15)
        items += StoredItem("i004", characterId, "chocoboBagFree", 5057, 12, sellPrice = 4)
        items += StoredItem("g001", characterId, "currency", 1, 50000, sellPrice = 0)
        // The armoury chest and what is worn (slots 1 and 12 of game.sql's EquipSlotCategory).
        items += StoredItem("a001", characterId, "armoryChest", 1004, 1, sellPrice = 0)
        items += StoredItem("e001", characterId, "equipment", 1003, 1, sellPrice = 60)
        items += StoredItem("s001", characterId, "crystal", 2, 500, sellPrice = 1)
        // The recycle box: one item sold to a merchant (bought back for gil), one thrown away (free).
        items += StoredItem("b001", characterId, "recycle", 4551, 2, sellPrice = 15).also { it.merchantState = 1 }
        items += StoredItem("b002", characterId, "recycle", 5057, 3, sellPrice = 4)
        items += StoredItem("i005", "r001", "bag", 5106, 99, sellPrice = 2)
        items += StoredItem("i006", "r001", "listing", 4551, 3, sellPrice = 120)
        items += StoredItem("g002", "r001", "currency", 1, 1200, sellPrice = 0)
        items += StoredItem("i007", "r002", "bag", 4869, 20, sellPrice = 3)
        items += StoredItem("g003", "r002", "currency", 1, 300, sellPrice = 0)
        ventures["r001"] = Venture(1, now - 60_000L)
        ventures["r002"] = Venture(1, now + 3_000_000L)
        retainers.keys.forEach { venturePush[it] = "on"; salesPush[it] = true; listingExpiry[it] = now + 48 * 3600_000L }
        // The market's items are ones the game data knows (game.sql: Item, ItemSearchCategory).
        listings += Listing("m001", 2001, 43, 8, 99, 0, "Hesper")
        listings += Listing("m002", 2001, 43, 7, 20, 0, "Ivo")
        listings += Listing("m003", 1001, 9, 150, 1, 1, "Hesper")
        listings += Listing("m004", 1002, 31, 300, 1, 0, "Ivo")
        listings += Listing("m005", 1005, 31, 900, 1, 0, "Hesper")
        history += mapOf("catalogId" to 2001, "stack" to 10, "hq" to 0, "icon" to "", "sellPrice" to 9,
            "buyCharacterName" to "Bram Kettle", "buyRealDate" to now - 3600_000L)
        history += mapOf("catalogId" to 4551, "stack" to 5, "hq" to 0, "icon" to "", "sellPrice" to 115,
            "buyCharacterName" to "Ciel Arden", "buyRealDate" to now - 7200_000L)
        history += mapOf("catalogId" to 4551, "stack" to 2, "hq" to 0, "icon" to "", "sellPrice" to 130,
            "buyCharacterName" to "Bram Kettle", "buyRealDate" to now - 86_400_000L)
        favorites[2001] = mapOf("id" to 2001, "hqState" to 0, "targetPrice" to 6, "notifyEnabled" to true)
        checkTimes = com.google.gson.JsonArray().apply { add(9); add(21) }
        salesNotification = com.google.gson.JsonParser.parseString(
            "{\"interval\":\"hourly\",\"timeRange\":\"all\",\"timeRangeValue\":[]}")
    }

    fun newItemId() = "i%03d".format(next++)

    /** The character's items as they are now: id, storage and stack of each. */
    fun bag() = items.filter { it.owner == characterId }.map { listOf(it.itemId, it.storage, it.stack) }

    fun of(owner: String, storage: String) = items.filter { it.owner == owner && it.storage == storage }

    fun gil(owner: String) = items.firstOrNull { it.owner == owner && it.storage == "currency" }
        ?: StoredItem(newItemId(), owner, "currency", 1, 0, sellPrice = 0).also { items += it }

    fun task(id: Int) = tasks.firstOrNull { it["taskId"] == id }
}

private fun JsonElement?.field(name: String): JsonElement? = (this as? JsonObject)?.get(name)?.takeUnless { it.isJsonNull }

/** An item in the shape of ItemListDto.CharacterStatusEntry, in full condition (durability 30000). */
private fun entry(i: StoredItem): Map<String, Any?> = mapOf(
    "itemId" to i.itemId, "stack" to i.stack, "catalogId" to i.catalogId, "signatureName" to "", "isCrafted" to false,
    "hq" to i.hq, "masterpiece" to 0, "durability" to 30000, "refine" to 0, "materia" to emptyList<Any>(),
    "stain" to emptyList<Int>(), "pattern" to 0, "merchantState" to i.merchantState, "eorzeadbItemId" to "db${i.catalogId}",
    "icon" to "", "itemType" to 0, "dateLastModified" to System.currentTimeMillis(), "sellPrice" to i.sellPrice.toString()
)

/** Registers the item, venture and market routes on [server]. */
fun itemRoutes(server: StandInServer, state: ItemState = ItemState(), wallet: WalletState = WalletState()) {
    val me = state.characterId
    fun ok(body: Any? = null) = StandInServer.Reply(200, body)
    fun error(status: Int, code: Any = "SERVER_ERROR_BAD_REQUEST") = StandInServer.Reply(status, server.json(mapOf("error" to mapOf("code" to code))))
    fun itemList(owner: String, storage: String, extra: String?) = mapOf(
        "items" to state.of(owner, storage).map(::entry), "extraItems" to extra?.let { state.of(owner, it).map(::entry) },
        "soldPrice" to 0L, "totalExhibitionPrice" to state.of(owner, "listing").sumOf { it.sellPrice.toLong() * it.stack },
        "header" to mapOf("gil" to state.gil(owner).stack))

    server.route("GET", "items/character") {
        synchronized(state) {
            state.bagSent = state.bag()
            ok(itemList(me, "bag", "chocoboBagFree") + mapOf("storages" to listOf("armoryChest", "equipment", "crystal", "currency", "recycle")
                .associateWith { type -> state.of(me, type).map(::entry) }))
        }
    }
    server.route("GET", "items/character/worlds") {
        // The signed-in character's name and world (Home's header looks them up by its id).
        val c = server.account.characters.firstOrNull { it["characterId"] == server.account.characterId } ?: return@route error(404)
        ok(mapOf("characterId" to c["characterId"], "characterName" to c["name"], "level" to 90, "worldName" to c["worldName"],
            "homeWorld" to c["worldName"], "currentWorld" to c["worldName"], "bagFlag" to synchronized(state) { state.bagSent != state.bag() }, "errorCode" to 0))
    }
    server.route("GET", "items/retainers/{retainerId}") { call ->
        synchronized(state) { if (call.params["retainerId"] in state.retainers) ok(itemList(call.params["retainerId"]!!, "bag", null)) else error(404) }
    }

    // Merging stacks: the stack of from goes onto to (same item, at most 999 a stack).
    fun merge(from: StoredItem, to: StoredItem): Boolean {
        if (from.catalogId != to.catalogId || from.hq != to.hq || from === to) return false
        val moved = minOf(from.stack, 999 - to.stack)
        to.stack += moved
        from.stack -= moved
        if (from.stack == 0) state.items -= from
        return true
    }
    server.route("POST", "items/{cid}/merge") { call ->
        synchronized(state) {
            val inStorage = state.of(call.params["cid"]!!, call.query["storage"] ?: "")
            val from = inStorage.firstOrNull { it.itemId == call.query["from"] }
            val to = inStorage.firstOrNull { it.itemId == call.query["to"] }
            if (from == null || to == null || !merge(from, to)) return@route error(400)
            ok(mapOf("from" to entry(from), "to" to entry(to)))
        }
    }
    server.route("POST", "items/bulk-merge") { call ->
        synchronized(state) {
            val from = call.body.field("from")
            val to = call.body.field("to")
            val fromCid = from.field("cid")?.asString ?: return@route error(400)
            val toCid = to.field("cid")?.asString ?: return@route error(400)
            val fromStorage = from.field("storage")?.asString ?: ""
            val toStorage = to.field("storage")?.asString ?: ""
            val sources = from.field("itemIdList")?.asJsonArray?.map { it.asString } ?: emptyList()
            val targets = to.field("itemIdLists")?.asJsonArray?.map { l -> l.asJsonArray.map { it.asString } } ?: emptyList()
            // The i-th source fills the i-th group of destination stacks in order.
            sources.forEachIndexed { index, id ->
                val source = state.of(fromCid, fromStorage).firstOrNull { it.itemId == id } ?: return@forEachIndexed
                for (targetId in targets.getOrNull(index) ?: emptyList()) {
                    val target = state.of(toCid, toStorage).firstOrNull { it.itemId == targetId } ?: continue
                    merge(source, target)
                    if (source.stack == 0) break
                }
            }
            fun side(cid: String, storage: String) = mapOf("cid" to cid, "isRetainer" to (cid in state.retainers),
                "storage" to storage, "itemList" to state.of(cid, storage).map(::entry))
            ok(mapOf("from" to side(fromCid, fromStorage), "to" to side(toCid, toStorage)))
        }
    }
    server.route("POST", "items/move") { call ->
        synchronized(state) {
            val ids = call.query["itemId"]?.split(',') ?: return@route error(400)
            val moving = state.of(call.query["fromCid"] ?: "", call.query["fromStorage"] ?: "").filter { it.itemId in ids }
            if (moving.size != ids.size) return@route error(400)
            // Buying back from the recycle box what was sold to a merchant costs what it was sold for.
            val cost = moving.filter { call.query["fromStorage"] == "recycle" && it.merchantState == 1 }.sumOf { it.sellPrice * it.stack }
            val gil = state.gil(call.query["fromCid"] ?: "")
            if (gil.stack < cost) return@route error(400)
            gil.stack -= cost
            moving.forEach { it.merchantState = 0 }
            moving.forEach { it.owner = call.query["toCid"] ?: it.owner; it.storage = call.query["toStorage"] ?: it.storage }
            ok()
        }
    }
    server.route("POST", "items/gil/transfer") { call ->
        synchronized(state) {
            val quantity = call.query["quantity"]?.toIntOrNull() ?: 0
            val from = state.gil(call.query["fromCid"] ?: "")
            if (quantity <= 0 || from.stack < quantity) return@route error(400)
            from.stack -= quantity
            state.gil(call.query["toCid"] ?: "").stack += quantity
            ok()
        }
    }
    server.route("POST", "items/{cid}/{itemId}/sell") { call ->
        synchronized(state) {
            val cid = call.params["cid"]!!
            val item = state.of(cid, call.query["storage"] ?: "").firstOrNull { it.itemId == call.params["itemId"] }
            val quantity = call.query["quantity"]?.toIntOrNull() ?: 0
            if (item == null || quantity <= 0 || quantity > item.stack) return@route error(400)
            item.stack -= quantity
            if (item.stack == 0) state.items -= item
            val gil = state.gil(cid).apply { stack += item.sellPrice * quantity }
            ok(mapOf("result" to listOf(entry(item), entry(gil))))
        }
    }

    // Ventures.
    fun taskShape(task: Map<String, Any?>, endAt: Long, collected: Boolean) = mapOf(
        "taskId" to task["taskId"], "taskLevel" to task["taskLevel"], "taskClassJobCategory" to task["taskClassJobCategory"],
        "taskName" to task["taskName"], "taskTypeName" to task["taskTypeName"], "taskEndTimeSeconds" to task["taskEndTimeSeconds"],
        "taskEndAt" to endAt, "taskEndStatus" to if (endAt <= System.currentTimeMillis()) "completed" else "inProgress",
        "reward" to mapOf("catalogId" to task["rewardId"], "icon" to "", "name" to task["taskName"], "exp" to 100, "quantity" to 10,
            "eorzeadbItemId" to "db${task["rewardId"]}"),
        "requiredConditionParameter" to mapOf("type" to if (task["taskClassJobCategory"] == "ALL") "avgItemLevel" else "acquisition", "value" to 1),
        "isCollected" to collected, "sortKey" to task["taskId"], "companionRequest" to false)
    fun retainerShape(id: String) = mapOf("retainerId" to id, "retainerName" to state.retainers[id], "classJob" to state.jobLabels[state.retainerJobs[id]],
        "level" to 50, "levelCap" to 90, "exp" to 0, "nextLevelExp" to 1000L, "acquisition" to 1, "averageItemLevel" to 100,
        "pushStatus" to state.venturePush[id])
    fun available(id: String) = state.tasks.filter { it["taskClassJobCategory"] == "ALL" || it["taskClassJobCategory"] == state.retainerJobs[id] }
    fun requested(id: String): Map<String, Any?> {
        // A retainer on no venture has a blank task (id 0) that has not ended.
        val v = state.ventures[id] ?: return taskShape(mapOf("taskId" to 0, "taskLevel" to 0, "taskClassJobCategory" to "",
            "taskName" to "", "taskTypeName" to "", "taskEndTimeSeconds" to 0L, "rewardId" to 0), 0L, false) + ("taskEndStatus" to "none")
        return taskShape(state.task(v.taskId)!!, v.endAt, false)
    }
    fun ventureShape(id: String) = mapOf("retainer" to retainerShape(id), "requestedTask" to requested(id), "pendingTaskExists" to false,
        "pendingTask" to mapOf("taskId" to 0, "taskLevel" to 0, "taskName" to ""),
        "requestTaskList" to available(id).map { taskShape(it, 0L, true) })

    server.route("GET", "ventures/retainers") {
        synchronized(state) {
            ok(mapOf("retainers" to state.retainers.keys.mapIndexed { index, id ->
                val v = state.ventures[id] ?: Venture(0, 0L)
                val task = state.task(v.taskId)
                mapOf("retainerId" to id, "retainerName" to state.retainers[id], "createUnixTime" to 1_600_000_000L + index,
                    "status" to 1, "isRenamed" to false, "ventureSummary" to task?.let {
                        mapOf("classJob" to state.jobLabels[state.retainerJobs[id]], "level" to 50, "taskId" to it["taskId"].toString(),
                            "taskName" to it["taskName"], "taskCategory" to it["taskClassJobCategory"], "taskLevel" to it["taskLevel"],
                            "taskEndAt" to v.endAt, "taskEndStatus" to if (v.endAt <= System.currentTimeMillis()) "completed" else "inProgress",
                            "pendingTaskId" to emptyList<Int>())
                    })
            }))
        }
    }
    server.route("GET", "ventures/retainers/{retainerId}") { call ->
        synchronized(state) { call.params["retainerId"]!!.let { if (it in state.retainers) ok(ventureShape(it)) else error(404) } }
    }
    server.route("POST", "ventures/retainers/{retainerId}") { call ->
        synchronized(state) {
            val id = call.params["retainerId"]!!
            val task = state.task(call.body.field("taskId")?.asInt ?: -1)
            if (id !in state.retainers || task == null || task !in available(id)) return@route error(400)
            // A retainer takes a new venture once the last one is completed (its reward collected).
            if (id in state.ventures) return@route error(409)
            state.ventures[id] = Venture(task["taskId"] as Int, System.currentTimeMillis() + (task["taskEndTimeSeconds"] as Long) * 1000)
            call.body.field("pushStatus")?.let { state.venturePush[id] = if (it.asBoolean) "on" else "off" }
            ok(mapOf("retainer" to retainerShape(id), "requestedTask" to requested(id)))
        }
    }
    server.route("PUT", "ventures/retainers/{retainerId}/push-notification") { call ->
        synchronized(state) {
            val id = call.params["retainerId"]!!
            if (id !in state.retainers) return@route error(404)
            state.venturePush[id] = call.body.field("pushStatus")?.asString ?: "off"
            ok()
        }
    }
    server.route("POST", "ventures/restore") { ok() }
    server.route("POST", "ventures/retainers/{retainerId}/complete") { call ->
        synchronized(state) {
            val id = call.params["retainerId"]!!
            val venture = state.ventures[id]
            // The app reads the error's define value: no venture to collect (SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED),
            // or one that has not ended (SERVER_ERROR_VENTURE_REWARD_INVALID).
            if (venture == null) return@route error(400, 1049)
            if (venture.endAt > System.currentTimeMillis()) return@route error(400, 1050)
            val task = state.task(venture.taskId)!!
            val completed = taskShape(task, venture.endAt, true)
            // The reward goes to the retainer, who is then free for the next venture.
            val storage = call.body.field("storage")?.asString?.takeIf { it.isNotEmpty() } ?: "bag"
            val reward = StoredItem(state.newItemId(), id, storage, task["rewardId"] as Int, 10).also { state.items += it }
            state.ventures.remove(id)
            ok(ventureShape(id) + mapOf("completedTask" to completed, "ventureResultItem" to listOf(entry(reward))))
        }
    }

    // The market board.
    fun itemInfo(catalogId: Int?, listings: List<Listing>) = mapOf("eorzeadbItemId" to catalogId?.let { "db$it" }, "icon" to "", "iconHq" to "",
        "entries" to listings.map {
            mapOf("itemId" to it.itemId, "signatureName" to "", "hq" to it.hq, "sellPrice" to it.price, "registerTown" to 1,
                "isCrafted" to false, "stack" to it.stack, "materia" to emptyList<Any>(), "materias" to 0, "stain" to null,
                "sellRetainerName" to it.retainerName, "catalogId" to it.catalogId)
        })
    server.route("GET", "market/categories/{categoryId}/listings") { call ->
        synchronized(state) { ok(itemInfo(null, state.listings.filter { it.category.toString() == call.params["categoryId"] })) }
    }
    server.route("GET", "market/items/{itemId}/listings") { call ->
        val catalogId = call.params["itemId"]!!.toInt()
        synchronized(state) { ok(itemInfo(catalogId, state.listings.filter { it.catalogId == catalogId }.sortedBy { it.price })) }
    }
    server.route("GET", "market/items/{itemId}/history") { call ->
        val catalogId = call.params["itemId"]!!.toInt()
        synchronized(state) {
            ok(mapOf("history" to state.history.filter { it["catalogId"] == catalogId }, "updatedAt" to System.currentTimeMillis(),
                "icon" to "", "iconHq" to "", "eorzeadbItemId" to "db$catalogId"))
        }
    }
    server.route("POST", "market/transaction-lock") {
        val id = UUID.randomUUID().toString()
        synchronized(state) { state.transactions += id }
        ok(mapOf("transactionId" to id))
    }
    server.route("POST", "market/items/{catalogId}/purchase") { call ->
        synchronized(state) {
            val listing = state.listings.firstOrNull { it.itemId == call.body.field("itemId")?.asString }
            val gil = state.gil(me)
            if (listing == null || listing.catalogId.toString() != call.params["catalogId"]) return@route error(404)
            // The price the app sends is the listing's total with the tax.
            val cost = maxOf(listing.price * listing.stack, call.body.field("price")?.asInt ?: 0)
            // The app reads the error's define value (SERVER_ERROR_ITEM_GIL_SHORT).
            if (gil.stack < cost) return@route error(400, 1033)
            // The answer hands the app the bought item and the gil left: a bag it had stays in step.
            val synced = state.bagSent == state.bag()
            gil.stack -= cost
            // The purchase's amount is how it is paid (PAYMENT_USE_TYPE_*).
            wallet.pay(call.body.field("amount")?.asInt)
            state.listings -= listing
            val bought = StoredItem(state.newItemId(), me, "bag", listing.catalogId, listing.stack, listing.hq).also { state.items += it }
            state.history += mapOf("catalogId" to listing.catalogId, "stack" to listing.stack, "hq" to listing.hq, "icon" to "",
                "sellPrice" to listing.price, "buyCharacterName" to "Alys Vane", "buyRealDate" to System.currentTimeMillis())
            if (synced) state.bagSent = state.bag()
            // The bought item as it is now in the bag, and the gil left (ItemUpdate).
            ok(mapOf("bag" to entry(bought), "crystal" to null, "exists" to false, "currencyStack" to gil.stack))
        }
    }
    server.route("POST", "market/listings") { call ->
        synchronized(state) {
            val body = call.body
            if (body.field("transactionId")?.asString !in state.transactions) return@route error(400)
            // The retainer (cid) sells its own item or, by type, one of the character's.
            val retainer = body.field("cid")?.asString?.takeIf { it in state.retainers } ?: return@route error(400)
            val owner = if (body.field("type")?.asString == "character") me else retainer
            val item = state.of(owner, body.field("storage")?.asString ?: "")
                .firstOrNull { it.itemId == body.field("itemId")?.asString }
            val quantity = body.field("quantity")?.asInt ?: 0
            if (item == null || quantity <= 0 || quantity > item.stack) return@route error(400)
            val price = body.field("price")?.asString?.toIntOrNull() ?: return@route error(400)
            val listed = if (quantity == item.stack) item.also { it.owner = retainer; it.storage = "listing" }
                else StoredItem(state.newItemId(), retainer, "listing", item.catalogId, quantity, item.hq).also { item.stack -= quantity; state.items += it }
            listed.sellPrice = price
            wallet.pay(body.field("paymentType")?.asInt)
            ok(mapOf("item" to entry(listed)))
        }
    }
    server.route("GET", "market/retainers") {
        synchronized(state) {
            ok(mapOf("marketList" to state.retainers.keys.map {
                mapOf("retainerId" to it, "town" to 1, "taxRate" to state.townTaxRate, "stockCount" to state.of(it, "listing").size,
                    "expiredAt" to state.listingExpiry[it], "pushStatus" to state.salesPush[it])
            }, "soldNotification" to state.salesNotification))
        }
    }
    // What the first retainer has sold (the second nothing yet): item, count, price, buyer, when.
    fun sales(id: String) = if (id != "r001") emptyList() else listOf(
        mapOf("catalogId" to 4551, "stack" to 2, "hq" to 0, "icon" to "", "sellPrice" to 110, "buyCharacterName" to "Bram Kettle",
            "buyRealDate" to System.currentTimeMillis() - 86_400_000L),
        mapOf("catalogId" to 5106, "stack" to 20, "hq" to 0, "icon" to "", "sellPrice" to 3, "buyCharacterName" to "Ciel Arden",
            "buyRealDate" to System.currentTimeMillis() - 7_200_000L))
    server.route("GET", "market/retainers/{retainerId}") { call ->
        val id = call.params["retainerId"]!!
        synchronized(state) {
            if (id !in state.retainers) return@route error(404)
            ok(mapOf("bag" to state.of(id, "bag").map(::entry), "equipment" to state.of(id, "equipment").map(::entry),
                "currency" to entry(state.gil(id)), "crystal" to state.of(id, "crystal").map(::entry),
                "listing" to state.of(id, "listing").map(::entry), "history" to sales(id)))
        }
    }
    server.route("POST", "market/retainers/{retainerId}/call") { call ->
        if (call.params["retainerId"] in state.retainers) ok() else error(404)
    }
    server.route("DELETE", "market/retainers/{retainerId}/listings/{itemId}") { call ->
        synchronized(state) {
            val item = state.of(call.params["retainerId"]!!, "listing").firstOrNull { it.itemId == call.params["itemId"] } ?: return@route error(404)
            item.storage = "bag"
            ok()
        }
    }
    server.route("PUT", "market/retainers/{retainerId}/listings/{itemId}") { call ->
        synchronized(state) {
            val item = state.of(call.params["retainerId"]!!, "listing").firstOrNull { it.itemId == call.params["itemId"] } ?: return@route error(404)
            item.sellPrice = call.body.field("price")?.asString?.toIntOrNull() ?: return@route error(400)
            wallet.pay(call.body.field("paymentType")?.asInt)
            ok()
        }
    }
    server.route("POST", "market/retainers/{retainerId}/resume") { call ->
        synchronized(state) {
            val id = call.params["retainerId"]!!
            if (id !in state.retainers) return@route error(404)
            state.listingExpiry[id] = System.currentTimeMillis() + 48 * 3600_000L
            ok()
        }
    }
    server.route("PUT", "market/sales-notification/{characterId}/time") { call ->
        synchronized(state) { call.body.field("soldNotification")?.let { state.salesNotification = it } }
        ok()
    }
    server.route("PUT", "market/sales-notification/{characterId}/retainers") { call ->
        synchronized(state) {
            val ids = call.body.field("retainerIds")?.asJsonArray?.map { it.asString } ?: state.retainers.keys.toList()
            ids.forEach { state.salesPush[it] = false }
        }
        ok()
    }
    server.route("PUT", "market/sales-notification/{characterId}/retainers/{retainerId}") { call ->
        synchronized(state) { state.salesPush[call.params["retainerId"]!!] = true }
        ok()
    }
    server.route("DELETE", "market/sales-notification/{characterId}/retainers/{retainerId}") { call ->
        synchronized(state) { state.salesPush[call.params["retainerId"]!!] = false }
        ok()
    }
    // Registered before market/favorites/{characterId}, which the same path would match.
    server.route("GET", "market/favorites/notification") { ok(mapOf("marketItemCheckTimes" to state.checkTimes)) }
    server.route("PUT", "market/favorites/notification") { call ->
        synchronized(state) { call.body.field("marketItemCheckTimes")?.let { state.checkTimes = it } }
        ok(mapOf("marketItemCheckTimes" to state.checkTimes))
    }
    // Each favourite with the number of listings at or under its target price (any price when none).
    fun favorites() = mapOf("updatedAt" to state.favoritesUpdatedAt, "items" to state.favorites.values.map { f ->
        val target = f["targetPrice"] as? Int ?: 0
        f + ("matchCount" to state.listings.count { it.catalogId == f["id"] && (target <= 0 || it.price <= target) })
    })
    server.route("GET", "market/favorites/{characterId}") { synchronized(state) { ok(favorites()) } }
    server.route("DELETE", "market/favorites/{characterId}") { call ->
        synchronized(state) {
            state.favorites.remove(call.query["catalogId"]?.toIntOrNull()) ?: return@route error(404)
            state.favoritesUpdatedAt = System.currentTimeMillis()
            ok(favorites())
        }
    }
    server.route("POST", "market/favorites/{characterId}") { call ->
        synchronized(state) {
            val catalogId = call.body.field("catalogId")?.asInt ?: return@route error(400)
            state.favorites[catalogId] = mapOf("id" to catalogId, "hqState" to call.body.field("hq")?.asInt,
                "targetPrice" to call.body.field("price")?.asInt, "notifyEnabled" to call.body.field("notify")?.asBoolean)
            state.favoritesUpdatedAt = System.currentTimeMillis()
            ok(favorites())
        }
    }
}
