// Part of the server stand-in (StandInServer): the address book (AddressBookService), the chat
// rooms the server keeps (ChatRoomService, FirestoreChatService, FirestoreChatReportService) and
// the fellowships (FellowshipService), from a small seeded state that keeps what the app sends.
package standin

/** The people around the signed-in character: address book, chat rooms and fellowships. */
class PeopleState {
    /** Other characters, in the address book's shape (cid, accid, name, dcName, world, ...). */
    val characters = listOf(
        person("c101", 2001, "Mira Dawnfield", "Chaos", "Ragnarok", sight = true, online = true),
        person("c102", 2002, "Tobin Ashgrove", "Chaos", "Cerberus", sight = true, online = true),
        person("c103", 2003, "Wren Halloway", "Chaos", "Ragnarok", sight = false, online = false),
        person("c104", 2004, "Quill Marrow", "Elemental", "Tonberry", sight = true, online = false)
    )
    val levels = mapOf("c101" to 90, "c102" to 72, "c103" to 50, "c104" to 15)
    val friends = listOf("c101", "c102", "c103")
    val linkshell = "Dawn Watch" to listOf("c102", "c104")
    val fc = Triple("fc01", "Lantern Guild", listOf("c101", "c103"))
    val blackList = listOf("c104")
    val favorites = linkedSetOf("c101")
    val blocks = linkedSetOf<String>()
    /** The characters in the game now. */
    val online = characters.filter { it["isVisibleOnlineStatus"] == true }.mapTo(linkedSetOf()) { it["cid"] as String }
    var updatedAt = 1_700_000_000_000L

    /** Chat rooms the server writes, by room id. */
    val rooms = LinkedHashMap<String, Room>()
    /** Characters removed from a group whose notice the app has not yet dismissed. */
    val kicked = linkedSetOf<String>()
    val deletedMessages = mutableSetOf<String>()
    val reports = mutableListOf<Pair<String, Map<String, Any?>>>()

    val fellowships = LinkedHashMap<String, Fellowship>()

    /** Writes the rooms into Firestore as the server does (set by peopleRoutes); reset drops the characters' own fields. */
    var publishRooms: (reset: Boolean) -> Unit = {}

    class Room(val type: String, var name: String, var iconNo: Int, var iconCid: String, val members: MutableList<String>, val fcid: String = "") {
        var push = true
        var favorite = false
        /** An FC's room is open once its master has made it (FcChatCreateActivity). */
        var open = true
    }

    class Fellowship(val fid: String, val category: Int, val name: String, val comment: String, val mainActivity: Int,
                     val leader: String, val maxMembers: Int, val members: MutableMap<String, Long>) {
        var updatedAt = 1_700_000_000_000L
        var memberUpdatedAt = updatedAt
        val bbs = mutableListOf<String>()
        /** The questionnaire, open from yesterday for a week. */
        val enqueteStartedAt = System.currentTimeMillis() - 86_400_000L
        val enqueteItems = listOf("Fishing", "Crafting", "Raids")
        /** Each member's chosen answer (its position among the answer items, from 0). */
        val answers = LinkedHashMap<String, Int>()
        val answeredAt = HashMap<String, Long>()
    }

    init {
        seedRooms()
        seedFellowships()
    }

    /** The fellowships as seeded: the character is in two, two others recruit. */
    fun seedFellowships() {
        fellowships.clear()
        fellowships["f001"] = Fellowship("f001", 1, "Moonlit Anglers", "Fish by night", 3, "c101", 20,
            mutableMapOf("c101" to 1_690_000_000_000L, "c001" to 1_695_000_000_000L)).apply { bbs += listOf("c101", "c001") }
        fellowships["f002"] = Fellowship("f002", 2, "Crafters' Circle", "Gear for all", 5, "c102", 30,
            mutableMapOf("c102" to 1_690_000_000_000L, "c001" to 1_696_000_000_000L))
        fellowships["f003"] = Fellowship("f003", 1, "Hunt Party", "Marks daily", 2, "c104", 8,
            mutableMapOf("c104" to 1_690_000_000_000L, "c103" to 1_691_000_000_000L))
        fellowships["f004"] = Fellowship("f004", 2, "Quiet Readers", "Books and tea", 1, "c102", 10,
            mutableMapOf("c102" to 1_692_000_000_000L))
    }

    /** The rooms as seeded: a group and a talk room with c101, each with a first message. */
    fun seedRooms() {
        rooms.clear()
        rooms["g001"] = Room("group", "Raid night", 1, "c101", mutableListOf("c001", "c101", "c102"))
        rooms["talk-c001-c101"] = Room("talk", "", 0, "", mutableListOf("c001", "c101"))
        rooms["fc-fc01"] = Room("fc", fc.second, 0, "", (fc.third + "c001").toMutableList(), fc.first)
        publishRooms(true)
    }

    fun person(cid: String, accid: Long, name: String, dc: String, world: String, sight: Boolean, online: Boolean) = mapOf(
        "cid" to cid, "accid" to accid, "name" to name, "dcName" to dc, "world" to world,
        "portrait" to "portraits/$cid.png", "isSightUser" to sight, "isVisibleOnlineStatus" to online, "hasDeleted" to false)
}

/** Registers the address book, chat room and fellowship routes on [server]. */
fun peopleRoutes(server: StandInServer, account: AccountState, state: PeopleState = PeopleState()) {
    val ok = StandInServer.Reply(200)
    val missing = StandInServer.Reply(404)
    fun me() = account.characterId
    fun character(cid: String) = state.characters.firstOrNull { it["cid"] == cid }
    fun element(name: String, dc: String, cids: Collection<String>) =
        mapOf("name" to name, "dcName" to dc, "characters" to cids.mapNotNull { character(it) })
    fun cids(call: StandInServer.Call) = call.body?.asJsonObject?.getAsJsonArray("cids")?.map { it.asString }.orEmpty()

    // Address book
    server.route("GET", "address-book") {
        StandInServer.Reply(200, mapOf("updatedAt" to state.updatedAt, "addressBook" to mapOf(
            "fr" to listOf(element("address_list_section_friend", "Chaos", state.friends)),
            "ls" to listOf(element(state.linkshell.first, "Chaos", state.linkshell.second)),
            "cwls" to emptyList<Any>(),
            "fc" to listOf(element(state.fc.second, "Chaos", state.fc.third)),
            "chatConnectionList" to emptyList<Any>(),
            "blackList" to listOf(element("", "", state.blackList)),
            "blockList" to listOf(element("", "", state.blocks)),
            "favoriteList" to listOf(element("", "", state.favorites)),
            "accountBlackList" to state.blackList.mapNotNull { character(it)?.get("accid") }
        )))
    }
    server.route("GET", "address-book/characters/{cid}") { call ->
        val c = character(call.params["cid"]!!) ?: return@route missing
        val world = c["world"] as String
        StandInServer.Reply(200, mapOf("characterId" to c["cid"], "characterName" to c["name"], "level" to state.levels[c["cid"]],
            "worldName" to world, "homeWorld" to world, "currentWorld" to world, "bagFlag" to false, "errorCode" to 0))
    }
    // any character by id: the account's own ones too (a schedule's host or the character itself)
    fun own(cid: String) = account.characters.firstOrNull { it["characterId"] == cid }?.let {
        state.person(cid, 1000, it["name"]!!, it["dcName"]!!, it["worldName"]!!, sight = true, online = false)
    }
    server.route("GET", "address-book/characters") { call ->
        StandInServer.Reply(200, call.queries["cids"].orEmpty().flatMap { it.split(',') }.mapNotNull { character(it) ?: own(it) })
    }
    server.route("GET", "address-book/online-status") {
        StandInServer.Reply(200, mapOf("characters" to state.online.toList()))
    }
    server.route("POST", "address-book/favorites") { call ->
        state.favorites += cids(call).filter { character(it) != null }
        state.updatedAt = System.currentTimeMillis()
        StandInServer.Reply(200, mapOf("members" to state.favorites))
    }
    server.route("DELETE", "address-book/favorites") { call ->
        state.favorites -= cids(call).toSet()
        state.updatedAt = System.currentTimeMillis()
        ok
    }
    server.route("POST", "address-book/blocks") { call ->
        state.blocks += cids(call).filter { character(it) != null }
        state.updatedAt = System.currentTimeMillis()
        StandInServer.Reply(200, mapOf("members" to state.blocks))
    }
    server.route("DELETE", "address-book/blocks") { call ->
        state.blocks -= cids(call).toSet()
        state.updatedAt = System.currentTimeMillis()
        ok
    }

    // Chat rooms, as the server writes them into Firestore: each room of the character under
    // characters/{cid}/chatrooms/{rid} (display status and last read are the character's own, kept),
    // its members at chatrooms/{rid}, and a first message in a new room.
    state.publishRooms = { reset ->
        val firestore = com.google.firebase.firestore.FirebaseFirestore.getInstance()
        val mine = firestore.collection("characters").document(me()).collection("chatrooms")
        val fcs = firestore.collection("characters").document(me()).collection("fc-chatroom")
        fun gone(rid: String) = state.rooms[rid]?.members?.contains(me()) != true
        mine.get().result.documents.filter { reset || gone(it.id) }.forEach { it.reference.delete() }
        fcs.get().result.documents.filter { reset || gone("fc-" + it.id) }.forEach { it.reference.delete() }
        state.rooms.filter { me() in it.value.members }.forEach { (rid, room) ->
            val at = com.google.firebase.Timestamp(1_700_000_000, 0)
            val room0 = firestore.collection("chatrooms").document(rid)
            val messages = room0.collection("messages")
            if (reset || messages.get().result.isEmpty) {
                messages.get().result.documents.forEach { it.reference.delete() }
                messages.document("$rid-1").set(mapOf("uuid" to "$rid-1", "cid" to room.members.first { it != me() },
                    "text" to "Hello from " + room.name.ifEmpty { "Mira" }, "type" to "message", "subType" to "",
                    "createdAt" to at, "updatedAt" to at, "reactionUpdatedAt" to at))
            }
            room0.set(mapOf("fcid" to room.fcid, "name" to room.name, "memberCids" to room.members))
            if (room.type == "fc") {
                fcs.document(room.fcid).set(mapOf("chatRoomOperateStatus" to if (room.open) "open" else "none", "masterCid" to room.members.first(), "name" to room.name,
                    "lodestonePath" to "", "pushStatus" to room.push, "joinedAt" to at, "lastReadAt" to at, "updatedAt" to at,
                    "lastMessageAt" to (fcs.document(room.fcid).get().result.data?.get("lastMessageAt") ?: at), "chatRoom" to room0))
                return@forEach
            }
            val kept = mine.document(rid).get().result.data ?: emptyMap()
            mine.document(rid).set(mapOf("chatType" to room.type, "groupName" to room.name, "groupIconNo" to room.iconNo,
                "groupIconCid" to room.iconCid, "groupMembersCounts" to room.members.size,
                "talkMemberCid" to if (room.type == "talk") room.members.first { it != me() } else "",
                "pushStatus" to room.push, "displayStatus" to (kept["displayStatus"] ?: "none"),
                "createdAt" to at, "updatedAt" to at, "joinedAt" to at, "lastMessageAt" to (kept["lastMessageAt"] ?: at),
                "lastReadAt" to (kept["lastReadAt"] ?: com.google.firebase.Timestamp(0, 0)), "chatRoom" to room0))
        }
    }
    state.publishRooms(false)
    // A message written into a room moves the room's last-message time on to the message's.
    com.google.firebase.firestore.FirebaseFirestore.onWrite = java.util.function.BiConsumer { path, data ->
        val part = path.split("/")
        val at = data?.get("createdAt") as? com.google.firebase.Timestamp
        val room = state.rooms[part.getOrNull(1)]
        if (part.size == 4 && part[0] == "chatrooms" && part[2] == "messages" && at != null && room != null) {
            val firestore = com.google.firebase.firestore.FirebaseFirestore.getInstance()
            val mine = if (room.type == "fc") firestore.document("characters/${me()}/fc-chatroom/${room.fcid}")
                else firestore.document("characters/${me()}/chatrooms/${part[1]}")
            val last = mine.get().result.data?.get("lastMessageAt") as? com.google.firebase.Timestamp
            if (last != null && last < at) mine.update(mapOf("lastMessageAt" to at))
        }
    }

    // A deleted message stays in its room as deleted by its sender, which the app draws as such.
    fun deleteMessage(rid: String, uuid: String) {
        state.deletedMessages += "$rid/$uuid"
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("chatrooms").document(rid).collection("messages")
            .document(uuid).update(mapOf("type" to "deleted_owner", "text" to ""))
    }

    fun roomDto(rid: String, room: PeopleState.Room): Map<String, Any?> {
        val now = System.currentTimeMillis() * 1_000_000
        return mapOf("rid" to rid, "relationID" to me() + rid, "myCID" to me(), "chatType" to room.type,
            "groupName" to room.name, "groupIconNo" to room.iconNo, "groupIconCID" to room.iconCid,
            "groupMemberCounts" to room.members.size, "pushStatus" to room.push, "displayStatus" to "none",
            "createdAtNS" to now, "updatedAtNS" to now, "joinedAtNS" to now)
    }
    server.route("POST", "chat/fc-rooms") { call ->
        val fcid = call.body?.asJsonObject?.get("fcid")?.asString
        if (fcid != state.fc.first) return@route missing
        val rid = "fc-$fcid"
        val room = state.rooms.getOrPut(rid) { PeopleState.Room("fc", state.fc.second, 0, "", (state.fc.third + me()).toMutableList(), fcid) }
        room.open = true
        state.publishRooms(false)
        StandInServer.Reply(200, mapOf("room" to roomDto(rid, room)))
    }
    server.route("DELETE", "chat/fc-rooms/{rid}") { call -> if (state.rooms.remove(call.params["rid"]) == null) missing else ok }
    server.route("PUT", "chat/fc-rooms/{rid}/push-notification") { call ->
        val room = state.rooms[call.params["rid"]] ?: return@route missing
        room.push = call.body?.asJsonObject?.get("pushStatus")?.asBoolean ?: room.push
        state.publishRooms(false)
        StandInServer.Reply(200, mapOf("pushStatus" to room.push))
    }
    server.route("DELETE", "chat/fc-rooms/{rid}/messages/{uuid}") { call ->
        if (state.rooms[call.params["rid"]] == null) return@route missing
        deleteMessage(call.params["rid"]!!, call.params["uuid"]!!)
        ok
    }
    server.route("POST", "chat/talk-rooms") { call ->
        val other = call.body?.asJsonObject?.get("talkMemberCid")?.asString
        if (other == null || character(other) == null) return@route missing
        val rid = "talk-" + listOf(me(), other).sorted().joinToString("-")
        state.rooms.getOrPut(rid) { PeopleState.Room("talk", "", 0, "", mutableListOf(me(), other)) }
        state.publishRooms(false)
        StandInServer.Reply(200, mapOf("data" to mapOf("rid" to rid), "status" to "ok"))
    }
    server.route("DELETE", "chat/talk-rooms/{talkRoomId}") { call -> if (state.rooms.remove(call.params["talkRoomId"]) == null) missing else ok.also { state.publishRooms(false) } }
    server.route("PUT", "chat/talk-rooms/{talkRoomId}/push-notification") { call ->
        val room = state.rooms[call.params["talkRoomId"]] ?: return@route missing
        room.push = call.body?.asJsonObject?.get("pushStatus")?.asBoolean ?: room.push
        state.publishRooms(false)
        StandInServer.Reply(200, mapOf("pushStatus" to room.push))
    }
    server.route("PUT", "chat/talk-rooms/{talkRoomId}/favorite") { call ->
        val room = state.rooms[call.params["talkRoomId"]] ?: return@route missing
        room.favorite = call.body?.asJsonObject?.get("favorite")?.asBoolean ?: room.favorite
        ok
    }
    server.route("POST", "chat/group-rooms") { call ->
        val body = call.body?.asJsonObject ?: return@route StandInServer.Reply(400)
        val rid = "g" + "%03d".format(state.rooms.keys.count { it.startsWith("g") } + 1)
        val members = body.getAsJsonArray("memberCids")?.map { it.asString }.orEmpty().filter { character(it) != null }
        state.rooms[rid] = PeopleState.Room("group", body.get("groupName")?.asString.orEmpty(), body.get("groupIconNo")?.asInt ?: 0,
            body.get("groupIconCid")?.asString.orEmpty(), (listOf(me()) + members).distinct().toMutableList())
        state.publishRooms(false)
        StandInServer.Reply(200, mapOf("data" to mapOf("rid" to rid), "status" to "ok"))
    }
    server.route("GET", "chat/group-rooms/{groupId}/members") { call ->
        val room = state.rooms[call.params["groupId"]] ?: return@route missing
        StandInServer.Reply(200, mapOf("fcid" to room.fcid, "name" to room.name, "memberCids" to room.members))
    }
    server.route("POST", "chat/group-rooms/{groupId}/members") { call ->
        val room = state.rooms[call.params["groupId"]] ?: return@route missing
        call.body?.asJsonObject?.getAsJsonArray("groupCids")?.map { it.asString }.orEmpty()
            .filter { character(it) != null && it !in room.members }.forEach { room.members += it }
        state.publishRooms(false)
        ok
    }
    server.route("DELETE", "chat/group-rooms/{groupId}/members") { call ->
        val room = state.rooms[call.params["groupId"]] ?: return@route missing
        val cid = call.body?.asJsonObject?.get("groupCid")?.asString
        if (cid == null || !room.members.remove(cid)) return@route missing
        state.kicked += cid
        state.publishRooms(false)
        ok
    }
    server.route("POST", "chat/group-rooms/{groupId}/enter") { call ->
        val room = state.rooms[call.params["groupId"]] ?: return@route missing
        if (me() !in room.members) room.members += me()
        ok
    }
    server.route("POST", "chat/group-rooms/{groupId}/leave") { call ->
        val room = state.rooms[call.params["groupId"]] ?: return@route missing
        room.members -= me()
        if (room.members.isEmpty()) state.rooms.remove(call.params["groupId"])
        state.publishRooms(false)
        ok
    }
    server.route("PUT", "chat/group-rooms/{groupId}/settings") { call ->
        val room = state.rooms[call.params["groupId"]] ?: return@route missing
        val body = call.body?.asJsonObject ?: return@route StandInServer.Reply(400)
        body.get("groupName")?.asString?.let { room.name = it }
        body.get("groupIconNo")?.asInt?.let { room.iconNo = it }
        body.get("groupIconCid")?.asString?.let { room.iconCid = it }
        state.publishRooms(false)
        ok
    }
    server.route("DELETE", "chat/group-rooms/{groupId}/messages/{messageId}") { call ->
        if (state.rooms[call.params["groupId"]] == null) return@route missing
        deleteMessage(call.params["groupId"]!!, call.params["messageId"]!!)
        ok
    }
    server.route("DELETE", "chat/kicked-notifications") { call ->
        state.kicked -= cids(call).toSet()
        ok
    }
    server.route("POST", "chat/group-rooms/{groupId}/report") { call ->
        if (state.rooms[call.params["groupId"]] == null) return@route missing
        val body = call.body?.asJsonObject ?: return@route StandInServer.Reply(400)
        state.reports += call.params["groupId"]!! to body.entrySet().associate { it.key to it.value.toString() }
        ok
    }

    // Fellowships
    fun name(cid: String) = (character(cid)?.get("name") ?: account.characters.firstOrNull { it["characterId"] == cid }?.get("name")) as String? ?: ""
    fun world(cid: String) = (character(cid)?.get("world") ?: account.characters.firstOrNull { it["characterId"] == cid }?.get("worldName")) as String? ?: ""
    fun results(f: PeopleState.Fellowship) = f.enqueteItems.indices.map { i -> f.answers.values.count { it == i } }
    fun recruitment(f: PeopleState.Fellowship) = mapOf(
        "id" to f.fid, "category" to f.category, "name" to f.name, "comment" to f.comment, "status" to 1,
        "mainActivity" to f.mainActivity, "subActivity1" to 0, "subActivity2" to 0,
        "memberCount" to f.members.size, "maxMemberCount" to f.maxMembers, "recruitmentInfo" to f.comment,
        "recruiterName" to name(f.leader), "recruiterWorld" to world(f.leader), "leaderName" to name(f.leader),
        "leaderWorld" to world(f.leader), "limitDate" to f.updatedAt + 30 * 86_400_000L, "languages" to listOf("en"),
        "recruiterCharacterId" to f.leader, "leaderCharacterId" to f.leader)
    fun recruitings(call: StandInServer.Call, excluded: Collection<String>): StandInServer.Reply {
        // Open fellowships the character is not in, matched on keyword and activity, in the order asked.
        val keyword = call.query["keyword"].orEmpty()
        val activity = call.query["activity"]?.toIntOrNull()
        var list = state.fellowships.values.filter {
            me() !in it.members && it.members.size < it.maxMembers && it.fid !in excluded &&
                (keyword.isEmpty() || it.name.contains(keyword, true) || it.comment.contains(keyword, true)) &&
                (activity == null || it.mainActivity == activity)
        }
        when (call.params["sortType"]) {
            "memberCount" -> list = list.sortedBy { it.members.size }
            "startedAt" -> list = list.sortedBy { it.updatedAt }
        }
        if (call.query["order"] == "desc") list = list.reversed()
        return StandInServer.Reply(200, mapOf("updatedAt" to System.currentTimeMillis(), "recruitments" to list.map { recruitment(it) }))
    }
    server.route("GET", "fellowships") {
        StandInServer.Reply(200, mapOf("fellowships" to state.fellowships.values.filter { me() in it.members }.map {
            mapOf("fid" to it.fid, "category" to it.category, "name" to it.name, "comment" to it.comment, "status" to 1)
        }))
    }
    server.route("GET", "fellowships/recruitings/{sortType}") { call -> recruitings(call, emptyList()) }
    server.route("GET", "fellowships/recruitings/{sortType}/search") { call ->
        recruitings(call, call.queries["excluded"].orEmpty().flatMap { it.split(',') })
    }
    server.route("POST", "fellowships/join") { call ->
        val f = state.fellowships[call.body?.asJsonObject?.get("fid")?.asString] ?: return@route missing
        if (me() !in f.members) {
            if (f.members.size >= f.maxMembers) return@route StandInServer.Reply(409)
            f.members[me()] = System.currentTimeMillis()
            f.memberUpdatedAt = System.currentTimeMillis()
        }
        ok
    }
    server.route("GET", "fellowships/{fid}") { call ->
        val f = state.fellowships[call.params["fid"]] ?: return@route missing
        StandInServer.Reply(200, mapOf("updatedAt" to f.updatedAt, "fellowship" to mapOf(
            "fid" to f.fid, "name" to f.name, "mainActivity" to f.mainActivity, "subActivity1" to 0, "subActivity2" to 0,
            "memos" to listOf(f.comment, "", "", "", ""), "memberCount" to f.members.size, "topic" to f.comment,
            "enqueteStartedAt" to f.enqueteStartedAt, "enqueteSentence" to "What shall we do this week?",
            "enqueteAnswerPeriod" to f.enqueteStartedAt + 7 * 86_400_000L, "answeredAt" to (f.answeredAt[me()] ?: 0L),
            "answerCount" to f.answers.size, "bbsUpdatedAt" to f.updatedAt, "memberUpdatedAt" to f.memberUpdatedAt,
            "updatedAt" to f.updatedAt, "leaderName" to name(f.leader), "leaderWorld" to world(f.leader),
            "leaderCharacterId" to f.leader)))
    }
    server.route("GET", "fellowships/{fid}/members") { call ->
        val f = state.fellowships[call.params["fid"]] ?: return@route missing
        StandInServer.Reply(200, mapOf("updatedAt" to f.memberUpdatedAt, "members" to f.members.map { (cid, joined) ->
            mapOf("characterId" to cid, "name" to name(cid), "world" to world(cid), "joinedAt" to joined, "lastSeenAt" to joined)
        }))
    }
    server.route("GET", "fellowships/{fid}/bbs") { call ->
        val f = state.fellowships[call.params["fid"]] ?: return@route missing
        StandInServer.Reply(200, mapOf("updatedAt" to f.updatedAt, "bbs" to f.bbs.map { mapOf("cid" to it, "name" to name(it)) }))
    }
    server.route("GET", "fellowships/{fid}/enquete") { call ->
        val f = state.fellowships[call.params["fid"]] ?: return@route missing
        StandInServer.Reply(200, mapOf("updatedAt" to f.updatedAt, "enquete" to mapOf("startedAt" to f.enqueteStartedAt,
            "sentence" to "What shall we do this week?", "answerItems" to f.enqueteItems + listOf("", ""),
            "answerPeriod" to f.enqueteStartedAt + 7 * 86_400_000L)))
    }
    server.route("POST", "fellowships/{fid}/enquete") { call ->
        val f = state.fellowships[call.params["fid"]] ?: return@route missing
        val body = call.body?.asJsonObject ?: return@route StandInServer.Reply(400)
        val no = body.get("no")?.asInt ?: -1
        if (me() !in f.members || body.get("startedAt")?.asLong != f.enqueteStartedAt || no !in f.enqueteItems.indices) {
            return@route StandInServer.Reply(400)
        }
        f.answers[me()] = no
        f.answeredAt[me()] = System.currentTimeMillis()
        f.updatedAt = System.currentTimeMillis()
        ok
    }
    server.route("GET", "fellowships/{fid}/enquete/results") { call ->
        val f = state.fellowships[call.params["fid"]] ?: return@route missing
        StandInServer.Reply(200, mapOf("updatedAt" to f.updatedAt, "enquete" to mapOf("startedAt" to f.enqueteStartedAt,
            "sentence" to "What shall we do this week?", "answerItems" to f.enqueteItems + listOf("", ""),
            "answerPeriod" to f.enqueteStartedAt + 7 * 86_400_000L, "answerResult" to results(f) + listOf(0, 0),
            "answerNumber" to (f.answers[me()] ?: -1))))
    }
}
