// Stand-in for the app's servers: part of the replacement server used by tests and the start
// command, not app code. Voicemail lists, flags, sending, recall, tags, audio (K and AWS hosts) and
// the AppSync interaction events.
package replacement.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import replacement.server.Accounts.emailsOf
import replacement.server.Accounts.phonesOf
import replacement.server.ReplacementServer.jwt
import replacement.server.ReplacementServer.photoUrl
import replacement.server.ReplacementServer.state
import java.util.Base64

/**
 * Serves the replacement server's voicemail, tag and audio endpoints for the signed-in account,
 * and returns null when no route matches. A send turns each requested recipient into a target,
 * which is either an account or an outside number or email address. It stores one inbox copy for
 * each target account and a sent copy for the sender, and all the copies share one sendId that
 * recall and read receipts use. Those actions record events through state.addEvent. The graphql
 * method serves those events in pages with base64 offset tokens. The list method pages messages by
 * PAGE_SIZE and returns a link header.
 */
object Messages {
    const val PAGE_SIZE = 10
    private val FOLDERS = setOf("new", "inbox", "saved", "deleted")

    fun handle(r: Req): MockResponse? = with(r) {
        when {
            on("GET", "kate/voicemail/listmessages") -> list(r)
            on("GET", "kate/voicemail/counts") -> counts(acct)
            on("POST", "kate/voicemail/move/id/*/toFolder/*") -> move(acct, message(r), args[1].lowercase())
            on("POST", "kate/voicemail/mark/id/*/status/*") -> mark(acct, message(r), args[1].lowercase())
            on("POST", "kate/voicemail/savenote/id/*") -> ok().also { message(r).note = json.str("note_text").orEmpty() }
            on("GET", "kate/voicemail/recall/id/*") -> recall(acct, message(r))
            on("GET", "kate/voicemail/recipients/id/*") -> recipients(acct, message(r))
            on("POST", "kate/voicemail/sendmessage") -> send(r)
            on("GET", "kate/voicemail/tags/id/*") -> ok(tagList(message(r).tags))
            on("GET", "kate/tag/search") -> {
                val q = query("tag").orEmpty().trim().removePrefix("#")
                ok(tagList((acct.tag_names + acct.messages.flatMap { it.tags }).distinct().filter { it.removePrefix("#").contains(q, true) }))
            }
            on("POST", "kate/tag/add") -> {
                val tag = json.str("tag")?.trim()?.removePrefix("#")
                if (tag.isNullOrEmpty() || !tag.matches(Regex("""[\p{L}\p{N}_\-]{1,40}"""))) return json(422, mapOf("message" to "Invalid tag: '${tag.orEmpty()}'"))
                val m = acct.message(json.str("messageId").orEmpty()) ?: fail(404, "No message ${json.str("messageId")}")
                val t = State.hashTag(tag)
                if (m.tags.none { it.equals(t, true) }) m.tags += t
                if (acct.tag_names.none { it.equals(t, true) }) acct.tag_names += t
                ok()
            }
            on("POST", "kate/tag/remove") -> {
                val m = acct.message(json.str("messageId").orEmpty()) ?: fail(404, "No message ${json.str("messageId")}")
                m.tags.removeIf { it.equals(State.hashTag(json.str("tag").orEmpty()), true) }
                ok()
            }
            on("GET", "kate/tag/listmessages/system_tag/*") -> tagged(acct)
            on("GET", "kate/voicemail/getaudio/id/*") -> audio(message(r))
            on("GET", "kate/voicemail/trackremoteaudio/id/*") ->
                ok().also { state.trackingPosts += TrackPost("trackremoteaudio", acct.account_number, message(r).uniqueId) }
            else -> null
        }
    }

    private fun message(r: Req) = r.acct.message(r.args[0]) ?: fail(404, "No message ${r.args[0]}")

    private fun audio(m: Message) = state.files[m.audio]?.let { bytes(it, "audio/mpeg") } ?: error(404, "No audio for ${m.uniqueId}")

    private fun list(r: Req): MockResponse {
        val folder = r.query("selectFolder")?.lowercase() ?: "inbox"
        if (folder !in FOLDERS) fail(400, "Unknown folder $folder")
        val confidential = r.query("confidential") ?: "true"
        val all = r.acct.messages(folder).filter { confidential == "true" || !it.confidential }
        val last = maxOf(1, (all.size + PAGE_SIZE - 1) / PAGE_SIZE)
        val page = r.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val base = "/v3/kate/voicemail/listmessages?confidential=$confidential&selectFolder=$folder&page="
        val links = listOfNotNull("<${base}1>; rel=\"first\"", if (page < last) "<$base${page + 1}>; rel=\"next\"" else null, "<$base$last>; rel=\"last\"")
        return ok(all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { meta(r.acct, it) }).setHeader("link", links.joinToString(", "))
    }

    private fun counts(a: Account): MockResponse {
        val (inbox, saved, deleted) = listOf("inbox", "saved", "deleted").map { a.messages(it) }
        return ok(mapOf("total" to (inbox.size + saved.size + deleted.size), "limit" to a.vm_limit, "inbox" to inbox.size,
            "new" to a.messages("new").size, "saved" to saved.size, "deleted" to deleted.size, "urgent" to inbox.count { it.urgent },
            "confidential" to (inbox + saved).count { it.confidential }).mapValues { it.value.toString() })
    }

    /** The recipient's contact entry for the message's sender, if any. */
    private fun contactFor(a: Account, m: Message): JsonObject? {
        val sender = state.accounts[m.from]
        return a.contacts.firstOrNull { c ->
            if (sender != null) c.str("kate_number") == sender.account_number
            else digits(m.from).let { d -> d.isNotEmpty() && phonesOf(c).any { digits(it) == d } }
        }
    }

    fun meta(a: Account, m: Message): Map<String, Any?> {
        val sender = state.accounts[m.from]
        return mapOf(
            "uniqueId" to m.uniqueId, "source" to m.from, "filename" to m.filename, "timestamp" to m.timestamp,
            "length" to m.length, "note" to m.note, "new" to m.isNew, "recently_read" to false,
            "deleted" to (m.folder == "deleted"), "urgent" to m.urgent, "photo_url" to photoUrl(m.photo),
            "expiration_timestamp" to m.expiration,
            "contact" to contactFor(a, m)?.let { c ->
                mapOf("id" to c.str("id"), "first_name" to c.str("first_name"), "last_name" to c.str("last_name"),
                    "kate_number" to c.str("kate_number"), "link_account_type" to Accounts.linkType(c), "photo_url" to photoUrl(c.str("photo")))
            },
            "source_kate_account" to sender?.let { mapOf("first_name" to it.first_name, "last_name" to it.last_name, "link_account_type" to 1) },
            "recipients" to m.recipients.takeIf { it.isNotEmpty() }?.map {
                mapOf("first_name" to it.first_name, "last_name" to it.last_name, "kate_number" to it.kate_number,
                    "photo_url" to photoUrl(state.accounts[it.account_number]?.photo), "read_receipt" to it.read_receipt, "group" to it.group)
            },
            "confidential" to m.confidential, "recalled" to m.recalled, "reply_all" to m.replyAll, "saved" to (m.folder == "saved")
        )
    }

    private fun move(a: Account, m: Message, to: String): MockResponse {
        if (to !in FOLDERS) fail(400, "Unknown folder $to")
        when {
            m.folder == "sent" -> if (to == "deleted") a.messages.remove(m) else fail(422, "A sent voicemail can only be deleted")
            to == "deleted" && m.confidential -> destroy(a, m)
            else -> { m.folder = if (to == "new") "inbox" else to; if (to == "new") m.isNew = true }
        }
        return ok()
    }

    private fun mark(a: Account, m: Message, flag: String): MockResponse {
        when (flag) {
            "played" -> { m.isNew = false; if (!m.played) { m.played = true; readReceipt(a, m) } }
            "unplayed" -> m.isNew = true
            "urgent" -> m.urgent = !m.urgent
            else -> fail(400, "Unknown status $flag")
        }
        return ok()
    }

    private fun readReceipt(reader: Account, m: Message) {
        val sender = state.accounts[m.from]?.takeIf { it !== reader && m.folder != "sent" } ?: return
        m.sendId?.let { id ->
            state.accounts.values.flatMap { it.messages }.filter { it.sendId == id }.flatMap { it.recipients }
                .filter { it.account_number == reader.account_number }.forEach { it.read_receipt = 1 }
        }
        state.addEvent(sender, if (m.confidential) "read_receipt_confidential" else "read_receipt",
            "**${reader.name}** listened to your voicemail at {message_time} on {message_date}", m.timestamp)
    }

    private fun destroy(a: Account, m: Message) {
        a.messages.remove(m)
        val sender = state.accounts[m.from]
        sender?.takeIf { it !== a }?.let {
            state.addEvent(it, "confidential_destroyed_sender",
                "Your confidential voicemail of {message_date} at {message_time} to **${a.name}** was destroyed", m.timestamp)
        }
        state.addEvent(a, "confidential_destroyed_recipient",
            "The confidential voicemail from **${sender?.name ?: m.from}** of {message_date} at {message_time} was destroyed", m.timestamp)
    }

    private fun recall(a: Account, m: Message): MockResponse {
        if (m.folder != "sent" || m.sendId == null) fail(422, "Only a voicemail you sent can be recalled")
        if (m.recalled) return ok(mapOf("success" to "This voicemail was already recalled", "recalled" to 0))
        val names = mutableListOf<String>()
        for (to in state.accounts.values) {
            val copies = to.messages.filter { it.sendId == m.sendId && it !== m }
            if (copies.isEmpty()) continue
            to.messages.removeAll(copies); names += to.name
            state.addEvent(to, "message_recalled", "**${a.name}** recalled the voicemail sent to you on {message_date} at {message_time}", m.timestamp)
        }
        m.recalled = true
        if (names.isNotEmpty()) state.addEvent(a, "recall_status",
            "Your voicemail of {message_date} at {message_time} was recalled from ${names.joinToString { "**$it**" }}", m.timestamp)
        val text = if (names.isEmpty()) "No recipient still had this voicemail" else "Voicemail recalled from ${names.size} recipient(s)"
        return ok(mapOf("success" to text, "recalled" to names.size))
    }

    /**
     * Reply-all list: the message's recipients, the asking account among them (the app drops it and adds the
     * sender itself), as RecipientsForMessageItem.
     */
    private fun recipients(a: Account, m: Message): MockResponse {
        fun item(first: String, last: String, data: String, type: Int, account: String?) = mapOf("first_name" to first, "last_name" to last,
            "recipient" to mapOf("group_id" to null, "data" to data, "link_account_type" to type.toString(), "account_id" to account,
                "contact_id" to a.contacts.firstOrNull { c -> c.str("kate_number") == data && data.isNotEmpty() }?.str("id")))
        return ok(m.recipients.map { item(it.first_name, it.last_name, it.kate_number, it.link_account_type, it.account_number) })
    }

    private class Target(val account: Account?, val first: String, val last: String, val data: String, val type: Int)

    private fun target(a: Account) = Target(a, a.first_name, a.last_name, a.account_number, 1)

    private fun byData(data: String, type: Int?, first: String = "", last: String = ""): Target {
        val d = data.trim()
        val acc = when (type) {
            1 -> state.accounts[d] ?: state.byPhone(d)
            2 -> state.byPhone(d)
            3 -> state.byEmail(d)
            else -> state.accounts[d] ?: if (d.contains("@")) state.byEmail(d) else state.byPhone(d)
        }
        if (acc != null) return target(acc)
        if (type == 1) fail(422, "No Kate account has the number $d")
        if (!d.contains("@") && digits(d).length < 7) fail(422, "Not a phone number or email address: '$d'")
        return Target(null, first, last, d, if (d.contains("@")) 3 else 2)
    }

    private fun byContact(c: JsonObject): Target {
        val keys = listOfNotNull(c.str("kate_number")?.takeIf { it.isNotBlank() }) + phonesOf(c) + emailsOf(c)
        keys.firstNotNullOfOrNull { k -> state.accounts[k] ?: if (k.contains("@")) state.byEmail(k) else state.byPhone(k) }?.let { return target(it) }
        val k = keys.firstOrNull() ?: fail(422, "Contact ${c.str("id")} has no number or email address")
        return byData(k, null, c.str("first_name").orEmpty(), c.str("last_name").orEmpty())
    }

    private fun resolve(a: Account, rq: JsonObject): List<Target> {
        fun s(k: String) = rq.str(k)?.takeIf { it.isNotBlank() }
        return s("group_id")?.let { id ->
            val g = a.group(id) ?: fail(422, "Unknown group $id")
            g.members.map { mem -> a.contact(mem.id)?.let(::byContact) ?: byData((mem.phone_numbers + mem.emails).firstOrNull() ?: fail(422, "Empty group member"), null) }
        } ?: s("account_id")?.let { listOf(target(state.accounts[it] ?: fail(422, "Unknown account $it"))) }
        ?: s("contact_id")?.let { listOf(byContact(a.contact(it) ?: fail(422, "Unknown contact $it"))) }
        ?: s("data")?.let { listOf(byData(it, s("link_account_type")?.toIntOrNull())) }
        ?: fail(400, "A recipient has no group_id, account_id, contact_id or data")
    }

    private fun send(r: Req): MockResponse {
        val a = r.acct
        val parts = r.parts()
        val j = parts.firstOrNull { it.name == "jsonData" }?.body?.let { runCatching { JsonParser.parseString(String(it)).asJsonObject }.getOrNull() }
            ?: fail(400, "The jsonData part is missing or not JSON")
        val requested = (j.get("recipients") as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
        if (requested.isEmpty()) fail(400, "Please choose at least one recipient")
        val targets = requested.flatMap { resolve(a, it) }.distinctBy { it.account?.account_number ?: it.data.lowercase() }
        val forwarded = j.str("message_id")?.takeIf { it.isNotBlank() }?.let { a.message(it) ?: fail(404, "No message $it to forward") }
        val upload = parts.firstOrNull { it.name == "attached_files" && it.body.isNotEmpty() }
        val audio = upload?.let { state.newId("u").plus(".mp3").also { k -> state.files[k] = it.body } } ?: forwarded?.audio
            ?: fail(400, "A voice message is required")
        val length = upload?.let { mp3Seconds(it.body) } ?: forwarded!!.length
        val photo = parts.firstOrNull { it.name == "photo" && it.body.isNotEmpty() }
            ?.let { p -> state.newId("p").also { state.files["$it.jpg"] = p.body } } ?: forwarded?.photo
        val confidential = bool(j.get("confidential")); val hide = bool(j.get("hide_recipients")); val urgent = bool(j.get("urgent"))
        val note = j.str("note") ?: forwarded?.note ?: ""
        val sendId = state.newId("s"); val now = System.currentTimeMillis() / 1000
        fun recipients() = targets.map { Recipient(it.account?.account_number, it.first, it.last, it.data, it.type) }.toMutableList()
        fun copy(folder: String, to: Account) = Message(uniqueId = state.newId("m"), folder = folder, from = a.account_number, audio = audio,
            length = length, timestamp = now, note = note, isNew = folder != "sent", played = folder == "sent", urgent = urgent, photo = photo,
            confidential = confidential, expiration = if (confidential) now + 7 * 86_400 else -1, replyAll = !hide && targets.size > 1,
            recipients = if (hide && folder != "sent") recipients().filter { it.account_number == to.account_number }.toMutableList() else recipients(),
            sendId = sendId)
        targets.mapNotNull { it.account }.forEach { it.messages += copy("inbox", it) }
        a.messages += copy("sent", a)
        return ok()
    }

    private fun bool(e: JsonElement?) = e != null && !e.isJsonNull && e.asJsonPrimitive.let { if (it.isBoolean) it.asBoolean else it.asString == "1" || it.asString == "true" }

    /** Seconds of a constant-bitrate MP3, from its first frame header (at least 1). */
    fun mp3Seconds(b: ByteArray): Long {
        var i = if (b.size > 10 && String(b, 0, 3, Charsets.ISO_8859_1) == "ID3")
            10 + ((b[6].toInt() and 0x7f) shl 21 or (b[7].toInt() and 0x7f shl 14) or (b[8].toInt() and 0x7f shl 7) or (b[9].toInt() and 0x7f)) else 0
        while (i + 2 < b.size) {
            if (b[i].toInt() and 0xff == 0xff && b[i + 1].toInt() and 0xe6 == 0xe2) {
                val mpeg1 = (b[i + 1].toInt() shr 3 and 3) == 3
                val index = b[i + 2].toInt() shr 4 and 0xf
                val kbps = (if (mpeg1) listOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
                            else listOf(0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160)).getOrNull(index) ?: 0
                if (kbps > 0) return maxOf(1L, Math.round((b.size - i) * 8.0 / (kbps * 1000)))
            }
            i++
        }
        return 1
    }

    private fun tagList(tags: Collection<String>) = tags.map { mapOf("tag" to it, "curated" to true, "system" to false) }

    /** My Kates: system views (computed) and personal tags, with the messages they name. */
    private fun tagged(a: Account): MockResponse {
        val live = a.messages.filter { it.folder != "deleted" }
        val received = live.filter { it.folder != "sent" }
        fun ids(ms: List<Message>) = ms.sortedByDescending { it.timestamp }.map { it.uniqueId }
        val views = mutableListOf<Map<String, Any?>>()
        fun view(name: String, ms: List<Message>, sender: Boolean = false, contact: Boolean = false, unread: Boolean = false, sent: Boolean = false) {
            views += mapOf("name" to name, "messages" to ids(ms), "isDeleted" to false,
                "categories" to mapOf("sender" to sender, "contact" to contact, "unread" to unread, "sent" to sent))
        }
        view("#All Unread", received.filter { it.isNew }, unread = true)
        view("#Sent Items", live.filter { it.folder == "sent" }, sent = true)
        val bySender = received.groupBy { contactFor(a, it) }
        view("#Unknown Caller", bySender[null].orEmpty(), sender = true)
        bySender.filterKeys { it != null }.entries.sortedBy { it.key!!.str("first_name") }.forEach { (c, ms) ->
            view("#" + "${c!!.str("first_name").orEmpty()} ${c.str("last_name").orEmpty()}".trim(), ms, sender = true, contact = true)
        }
        val tags = live.flatMap { it.tags }.distinct().map { t ->
            mapOf("name" to t, "messages" to ids(live.filter { t in it.tags }), "curated" to true, "system" to false)
        }
        @Suppress("UNCHECKED_CAST")
        val named = (views + tags).flatMap { it["messages"] as List<String> }.toSet()
        if (named.isEmpty()) return error(404, "No tagged messages found")
        return ok(mapOf("partial" to false, "views" to views, "tags" to tags, "messages" to live.filter { it.uniqueId in named }.map { meta(a, it) }))
    }

    /** GET https://aws.voicemail-service.example/getmessage with headers authorizationtoken and filename. */
    fun awsAudio(r: Req): MockResponse {
        val a = jwt.verify(r.header("authorizationtoken"))?.let { state.accounts[it] } ?: return error(401, "Missing or invalid authorizationtoken")
        if (a.locked) return json(403, a.lockBody())
        val name = r.header("filename") ?: r.query("filename") ?: fail(400, "filename header missing")
        return audio(a.messages.firstOrNull { it.filename == name || it.uniqueId == name } ?: fail(404, "No message file $name"))
    }

    fun graphql(r: Req): MockResponse {
        val q = r.json.str("query").orEmpty()
        val v = r.json.get("variables") as? JsonObject ?: JsonObject()
        return when {
            q.contains("listEventsByAccount") -> {
                val events = state.accounts[v.str("account_number")]?.events?.sortedByDescending { it.created }.orEmpty()
                val limit = v.get("limit")?.takeIf { !it.isJsonNull }?.asInt?.coerceAtLeast(1) ?: 20
                val offset = v.str("nextToken")?.let { runCatching { String(Base64.getDecoder().decode(it)).removePrefix("offset:").toInt() }.getOrNull() } ?: 0
                val next = if (offset + limit < events.size) Base64.getEncoder().encodeToString("offset:${offset + limit}".toByteArray()) else null
                ok(mapOf("data" to mapOf("listEventsByAccount" to mapOf("__typename" to "ModelEventConnection",
                    "items" to events.drop(offset).take(limit).map(::eventJson), "nextToken" to next))))
            }
            q.contains("getEvent") -> ok(mapOf("data" to mapOf("getEvent" to
                state.accounts.values.flatMap { it.events }.firstOrNull { it.id == v.str("id") }?.let(::eventJson))))
            else -> ok(mapOf("data" to null, "errors" to listOf(mapOf("message" to "Unsupported operation"))))
        }
    }

    private fun eventJson(e: Event) = mapOf("__typename" to "Event", "id" to e.id, "account_number" to e.account_number,
        "sort_key" to "${e.createdAt}#${e.id}", "activity_type" to e.activity_type, "message" to e.message, "read_horizon" to false,
        "meta" to "{\"message_timestamp\":${e.message_timestamp}}", "expires" to null, "ttl" to null,
        "createdAt" to e.createdAt, "updatedAt" to e.createdAt)
}
