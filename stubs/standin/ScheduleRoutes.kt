// Part of the server stand-in (StandInServer): the answers of the schedules, reports, news
// notification and online-status settings, the home screen widgets and the Lodestone topics,
// from a small seeded state that keeps what the app sends. The Firebase routes are AccountRoutes'.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** One schedule as the stand-in keeps it; answers are by character id (0 none, 1 yes, 2 no). */
class StoredSchedule(
    val sid: String, val cid: String, var title: String, var comment: String?, var category: Int,
    var startTime: Long, var endTime: Long, var rid: String?
) {
    var closed = false
    var canceled = false
    var pushStatus = true
    var updatedAt = System.currentTimeMillis()
    var rule: JsonElement? = null
    /** The repeat series the schedule is a date of (its first date's sid); null when it stands alone. */
    var series: String? = null
    val answers = LinkedHashMap<String, JsonObject>()
}

/** What the stand-in knows of the character's schedules, settings, widgets and topics. */
class ScheduleState {
    val characterId = "c001"
    val schedules = LinkedHashMap<String, StoredSchedule>()
    val reports = mutableListOf<JsonElement>()
    var newsNotification: JsonElement = JsonObject().apply {
        addProperty("key", "na")
        add("items", com.google.gson.JsonArray().apply { add(1); add(2) })
    }
    var onlineStatus = 0
    var widgetUpdatedAt = System.currentTimeMillis()
    /** Added to every count the widgets show (the character gathers more), and an error code their data routes answer with. */
    var widgetGain = 0
    var widgetError: Int? = null
    private var next = 3

    init {
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        add(StoredSchedule("s001", characterId, "Raid night", "Bring food", 1, now + day, now + day + 3 * 3600_000L, null))
        add(StoredSchedule("s002", "c002", "Treasure maps", null, 2, now + 2 * day, now + 2 * day + 3600_000L, "r001"))
        schedules.getValue("s001").answers[characterId] = answer("PLD", 1, null)
        schedules.getValue("s002").answers[characterId] = answer("WHM", 0, null)
        schedules.getValue("s002").answers["c002"] = answer("BLM", 1, "Host")
    }

    private fun add(s: StoredSchedule) { schedules[s.sid] = s }

    fun newId() = "s%03d".format(next++)

    /** The dates of [s]'s series, or [s] alone. */
    fun dates(s: StoredSchedule) = s.series?.let { id -> schedules.values.filter { it.series == id } } ?: listOf(s)

    fun answer(job: String, status: Int, comment: String?) = JsonObject().apply {
        addProperty("jobCode", job)
        addProperty("status", status)
        addProperty("comment", comment)
    }
}

private fun JsonElement?.obj(name: String): JsonElement? = (this as? JsonObject)?.get(name)?.takeUnless { it.isJsonNull }

/** A schedule in the shape of ScheduleList.Schedule (the lists). */
private fun listEntry(s: StoredSchedule, me: String): Map<String, Any?> {
    val counts = s.answers.values.groupingBy { it.obj("status")?.asInt ?: 0 }.eachCount()
    return mapOf(
        "sid" to s.sid, "cid" to s.cid, "title" to s.title, "startTime" to s.startTime, "endTime" to s.endTime,
        "category" to s.category, "comment" to s.comment, "rid" to s.rid, "closed" to s.closed, "canceled" to s.canceled,
        "updatedAt" to s.updatedAt, "modifiedAt" to s.updatedAt, "scheduleDeletedAt" to 0L,
        "character" to mapOf("role" to if (s.cid == me) "host" else "guest", "join" to (s.answers[me]?.obj("status")?.asInt ?: 0)),
        "joinStatus" to mapOf("unanswered" to (counts[0] ?: 0) + (counts[3] ?: 0), "yes" to (counts[1] ?: 0),
            "no" to (counts[2] ?: 0), "declined" to (counts[4] ?: 0)),
        "repetition" to ((s.rule?.obj("loop")?.asInt ?: 0) > 1), "pushStatus" to s.pushStatus
    )
}

/** A schedule in the shape of ScheduleModel (one schedule with its members and repeat: its dates, each with its answer). */
private fun model(server: StandInServer, s: StoredSchedule, me: String, dates: List<StoredSchedule> = listOf(s)): JsonElement {
    val occurrences = dates.map { d -> mapOf("scheduleId" to d.sid, "startTime" to d.startTime, "endTime" to d.endTime,
        "closed" to d.closed, "canceled" to d.canceled, "answer" to d.answers[me]) }
    val rule = s.rule ?: server.json(mapOf("loop" to 1, "type" to 0, "weekdays" to emptyList<Int>(), "timezone" to "UTC"))
    return server.json(mapOf("schedule" to mapOf(
        "sid" to s.sid, "rid" to s.rid, "scheduleId" to s.sid, "repeatId" to (s.series ?: s.sid), "cid" to s.cid, "title" to s.title,
        "comment" to s.comment, "category" to s.category, "startTime" to s.startTime, "endTime" to s.endTime,
        "closed" to s.closed, "canceled" to s.canceled, "pushStatus" to s.pushStatus,
        "characters" to s.answers.map { (cid, a) -> mapOf("cid" to cid, "comment" to a.obj("comment")?.asString, "answer" to a.obj("status")?.asInt) },
        "repeat" to mapOf("rule" to rule, "schedules" to occurrences)
    )))
}

/** Registers the schedule, report, notification, setting, widget and topic routes on [server]. */
fun scheduleRoutes(server: StandInServer, state: ScheduleState = ScheduleState()) {
    val me = state.characterId
    fun ok(body: Any? = null) = StandInServer.Reply(200, body)
    fun missing() = StandInServer.Reply(404, server.json(mapOf("error" to mapOf("code" to "SERVER_ERROR_NOT_FOUND"))))
    // A schedule without a name is refused with a define the app has a text for (SERVER_ERROR_COMMON_INTERNAL).
    fun nameless() = StandInServer.Reply(400, server.json(mapOf("error" to mapOf("code" to 1001))))

    // A page: what changed since responseSince, starting at cursor and reaching down to end when
    // given (a month), else onwards from start (a sync covers what the list holds); at most limit
    // of them, by start time.
    fun page(call: StandInServer.Call, rid: String?): StandInServer.Reply {
        val since = call.query["responseSince"]?.toLongOrNull() ?: 0L
        val cursor = call.query["cursor"]?.toLongOrNull() ?: 0L
        val start = call.query["start"]?.toLongOrNull() ?: cursor
        val end = call.query["end"]?.toLongOrNull()
        val limit = call.query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
        val picked = synchronized(state) {
            state.schedules.values.filter { s ->
                (rid == null || s.rid == rid) && s.updatedAt > since &&
                    (if (end != null) s.startTime in end..cursor else s.startTime >= start)
            }.sortedBy { it.startTime }.take(limit).map { listEntry(it, me) }
        }
        return ok(mapOf("responseTime" to System.currentTimeMillis(), "schedules" to picked))
    }

    // The members invited (allowedCids) wait for their answers.
    fun invite(s: StoredSchedule, body: JsonElement?) =
        body.obj("allowedCids")?.asJsonArray?.map { it.asString }?.forEach { s.answers.getOrPut(it) { state.answer("", 0, null) } }

    server.route("GET", "schedules") { page(it, null) }
    server.route("GET", "schedules/rooms/{rid}") { page(it, it.params["rid"]) }
    server.route("GET", "schedules/upcoming/{characterId}") { call ->
        synchronized(state) {
            val now = System.currentTimeMillis()
            // A room's screen asks with the room's id: then only that room's schedules count.
            val room = call.params["characterId"].takeIf { it != me }
            val open = state.schedules.values.filter { !it.closed && !it.canceled && it.endTime >= now && (room == null || it.rid == room) }
            val waiting = open.count { (it.answers[me]?.obj("status")?.asInt ?: 0) in setOf(0, 3) }
            val next = open.minByOrNull { it.startTime }
            // With none to come the schedule is null (the app hides its banner); Gson would leave the name out.
            if (next == null) StandInServer.Reply(200, """{"schedule":null,"waitingReplyCount":$waiting}""".toByteArray(), "application/json")
            else ok(mapOf("schedule" to listEntry(next, me), "waitingReplyCount" to waiting))
        }
    }
    server.route("GET", "schedules/{sid}") { call ->
        synchronized(state) { state.schedules[call.params["sid"]]?.let { ok(model(server, it, me, state.dates(it))) } ?: missing() }
    }
    server.route("POST", "schedules") { call ->
        val body = call.body
        val first = body.obj("members")?.asJsonArray?.firstOrNull()
        // A schedule needs a name.
        if (body.obj("name")?.asString.isNullOrBlank()) return@route nameless()
        synchronized(state) {
            val s = StoredSchedule(state.newId(), me, body.obj("name")?.asString ?: "", body.obj("comment")?.asString,
                body.obj("count")?.asInt ?: 0, first.obj("startTime")?.asLong ?: 0L,
                first.obj("endTime")?.asLong ?: first.obj("startTime")?.asLong ?: 0L, body.obj("reminder").obj("id")?.asString)
            s.rule = body.obj("recurrence")
            // the host's own answer, as its first date carries it
            s.answers[me] = first.obj("answer")?.asJsonObject ?: state.answer("", 1, null)
            invite(s, body)
            state.schedules[s.sid] = s
            ok(model(server, s, me))
        }
    }
    server.route("PUT", "schedules/{sid}") { call ->
        val body = call.body
        synchronized(state) {
            val s = state.schedules[call.params["sid"]] ?: return@route missing()
            if (body.obj("name")?.asString?.isBlank() == true) return@route nameless()
            invite(s, body)
            body.obj("reminder").obj("id")?.let { s.rid = it.asString }
            body.obj("name")?.let { s.title = it.asString }
            body.obj("comment")?.let { s.comment = it.asString }
            body.obj("count")?.let { s.category = it.asInt }
            body.obj("members")?.asJsonArray?.firstOrNull()?.let { m ->
                m.obj("startTime")?.let { s.startTime = it.asLong }
                m.obj("endTime")?.let { s.endTime = it.asLong }
            }
            body.obj("recurrence")?.let { s.rule = it }
            s.updatedAt = System.currentTimeMillis()
            ok(model(server, s, me))
        }
    }
    // The host deletes a schedule: it goes from the state, so no later read or sync has it.
    server.route("DELETE", "schedules/{sid}") { call ->
        synchronized(state) { state.schedules.remove(call.params["sid"]) ?: return@route missing() }
        ok()
    }
    server.route("POST", "schedules/{sid}/answers") { call ->
        synchronized(state) {
            val s = state.schedules[call.params["sid"]] ?: return@route missing()
            val answers = call.body.obj("members")?.asJsonArray ?: return@route StandInServer.Reply(400)
            // Each answer is the one of the date it names (its message), else of the schedule itself.
            answers.forEach { a -> (state.schedules[a.obj("message")?.asString] ?: s).answers[me] = a.asJsonObject }
            state.dates(s).forEach { it.updatedAt = System.currentTimeMillis() }
            val reply = model(server, s, me, state.dates(s)).asJsonObject
            reply.add("members", server.json(answers.map { mapOf("memberId" to me, "reply" to it) }))
            ok(reply)
        }
    }
    server.route("PUT", "schedules/{sid}/push-notification") { call ->
        synchronized(state) {
            val s = state.schedules[call.params["sid"]] ?: return@route missing()
            s.pushStatus = call.body.obj("pushStatus")?.asBoolean ?: s.pushStatus
            s.updatedAt = System.currentTimeMillis()
            ok(mapOf("settings" to mapOf("pushStatus" to s.pushStatus)))
        }
    }
    server.route("POST", "schedules/{calendarId}/close") { call ->
        synchronized(state) {
            val ids = call.body.obj("scheduleIds")?.asJsonArray?.map { it.asString } ?: listOf(call.params["calendarId"]!!)
            val closed = call.body.obj("force")?.asBoolean ?: true
            ids.mapNotNull { state.schedules[it] }.forEach { it.closed = closed; it.updatedAt = System.currentTimeMillis() }
            ok()
        }
    }

    // The host cancels dates: they stay listed, canceled.
    server.route("POST", "schedules/{calendarId}/cancel") { call ->
        synchronized(state) {
            val ids = call.body.obj("scheduleIds")?.asJsonArray?.map { it.asString } ?: listOf(call.params["calendarId"]!!)
            ids.mapNotNull { state.schedules[it] }.forEach { it.canceled = true; it.updatedAt = System.currentTimeMillis() }
            ok()
        }
    }

    server.route("POST", "reports/schedules/{scheduleId}") { call ->
        synchronized(state) { state.reports += server.json(mapOf("scheduleId" to call.params["scheduleId"], "report" to call.body)) }
        ok()
    }
    server.route("POST", "reports/schedule-comments/{characterId}") { call ->
        synchronized(state) { state.reports += server.json(mapOf("characterId" to call.params["characterId"], "report" to call.body)) }
        ok()
    }

    server.route("GET", "notifications/news") { ok(synchronized(state) { state.newsNotification }) }
    server.route("POST", "notifications/news") { call ->
        call.body?.let { synchronized(state) { state.newsNotification = it } }
        ok()
    }
    server.route("GET", "settings/online-status") { ok(mapOf("visibility" to state.onlineStatus)) }
    server.route("POST", "settings/online-status") { call ->
        state.onlineStatus = call.body.obj("onlineStatus")?.asInt ?: state.onlineStatus
        ok()
    }

    // Widgets: the character's tomestones and scrips, and the tribes whose quests it may take.
    val character = mapOf("cid" to me, "name" to "Alys Vane", "world" to "Ragnarok", "icon" to "")
    fun widget(path: String, body: (StandInServer.Call) -> Any) = server.route("GET", path) { call ->
        state.widgetError?.let { StandInServer.Reply(400, mapOf("error" to mapOf("code" to it))) } ?: ok(body(call))
    }
    fun count(stack: Int) = stack + state.widgetGain
    widget("widgets/{characterId}/tomestone") {
        val week = 7 * 24 * 3600_000L
        mapOf("character" to character, "expire" to state.widgetUpdatedAt + week, "lastUpdatedAt" to state.widgetUpdatedAt,
            "tomestoneList" to listOf(
                mapOf("order" to 1, "catalogId" to 28, "stack" to count(1200), "max" to 2000, "icon" to "", "weekly" to null),
                mapOf("order" to 2, "catalogId" to 44, "stack" to count(310), "max" to 2000, "icon" to "", "weekly" to mapOf("stack" to 310, "max" to 450))))
    }
    widget("widgets/{characterId}/scrip") {
        mapOf("character" to character, "lastUpdatedAt" to state.widgetUpdatedAt,
            "crafterScripList" to listOf(mapOf("order" to 1, "catalogId" to 33913, "stack" to count(500), "max" to 4000, "icon" to "")),
            "gathererScripList" to listOf(mapOf("order" to 1, "catalogId" to 33914, "stack" to count(750), "max" to 4000, "icon" to "")))
    }
    widget("widgets/{characterId}/satisfaction") {
        mapOf("satisfactions" to listOf(mapOf("cid" to me, "npcIds" to listOf(1, 2, 3))))
    }
    // One client's standing: NPC n is at rank n, its points and the week's allowances.
    widget("widgets/{characterId}/satisfaction/{npcId}") { call ->
        val npc = call.params.getValue("npcId").toInt()
        mapOf("character" to character + ("sex" to 1), "lastUpdatedAt" to state.widgetUpdatedAt,
            "npc" to mapOf("id" to npc, "icon" to "", "satisfaction" to mapOf("rank" to npc, "point" to count(40 * npc), "pointMax" to 540),
                "achievement" to mapOf("rank" to listOf(npc), "count" to 1, "countMax" to 5, "title" to npc),
                "weekly" to mapOf("remaining" to 3, "max" to 6)),
            "total" to mapOf("weekly" to mapOf("remaining" to 9, "max" to 12)))
    }
    server.route("POST", "widgets/{characterId}/restore") {
        state.widgetUpdatedAt = System.currentTimeMillis()
        ok()
    }

    server.route("GET", "lodestone/topics/{language}") { call ->
        val base = "https://127.0.0.1:${StandInServer.PORT}/lodestone/${call.params["language"]}/topics/"
        val month = 30 * 24 * 3600_000L
        ok(mapOf("topics" to listOf(
            mapOf("banner" to base + "1.png", "link" to base + "1", "expiredAt" to System.currentTimeMillis() + month, "orderPriority" to 1, "fixOrder" to 1),
            mapOf("banner" to base + "2.png", "link" to base + "2", "expiredAt" to System.currentTimeMillis() + month, "orderPriority" to 2, "fixOrder" to null))))
    }
    // The topics' banner images (one placeholder for each topic listed above)
    server.route("GET", "lodestone/{language}/topics/{name}") { call ->
        if (call.params["name"] in setOf("1.png", "2.png")) StandInServer.Reply(200, StandInServer.PLACEHOLDER_IMAGE) else null
    }

    // The Lodestone item database's version (one JSON line); t is the minute the app asks at.
    server.route("GET", "lodestone/version") { ok(mapOf("version" to 20240101L)) }
}
