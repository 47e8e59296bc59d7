// Stand-in for the app's servers: part of the replacement server used by tests and the start
// command, not app code. Sign-in and tokens, the account, settings, contacts, groups, recordings,
// tracking and closure endpoints.
package replacement.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import replacement.server.ReplacementServer.jwt
import replacement.server.ReplacementServer.photoUrl
import replacement.server.ReplacementServer.state
import replacement.server.State.Companion.gson

/**
 * Serves the replacement server's sign-in and account endpoints from the shared in-memory state.
 * Auth checks credentials or a refresh token and answers with a new refresh token in the body and
 * a freshly minted JWT in the X-Session-Token header. Accounts.handle matches the request's method
 * and path (a * segment is read back from args) and changes the signed-in account in place,
 * returning null when no route matches. Contacts are kept as JSON objects: saveContact rebuilds
 * one from the request body and keeps its id, photo and group memberships in step, while
 * contactJson adds link_account_type, photo_url and groups to the output.
 */
object Auth {
    fun login(r: Req): MockResponse {
        val a = state.byIdentity(r.json.str("identity").orEmpty()) ?: state.accounts[r.json.str("identity")?.trim()]
        if (a == null || a.password != r.json.str("password")) return error(401, "Wrong identity or password")
        if (a.pin != null && r.json.str("pin")?.trim() != a.pin) return error(409, "PIN required")
        if (a.locked) return ok(mapOf("refresh_token" to "", "locked" to true, "reason" to a.lock_reason))
        return session(a)
    }

    /** The token used becomes "previous" (one more use); a previous one is used up. */
    fun refresh(r: Req): MockResponse {
        val token = r.json.str("verifier") ?: r.json.str("refresh_token")
        val entry = state.refreshTokens[token] ?: return error(401, "Unknown or used refresh token")
        val a = state.accounts[entry.account_number] ?: return error(401, "Unknown account")
        if (a.locked) return json(403, a.lockBody())
        if (entry.usesLeft == 1) state.refreshTokens.remove(token) else entry.usesLeft = 1
        return session(a)
    }

    fun acknowledge(r: Req): MockResponse = ok()

    /** Legacy OAuth1 → JWT exchange; the OAuth signature itself is not checked. */
    fun exchange(r: Req): MockResponse {
        val token = Regex("""\boauth_token="([^"]*)"""").find(r.header("Authorization").orEmpty())?.groupValues?.get(1)
            ?.let { java.net.URLDecoder.decode(it, "UTF-8") }
        val legacy = state.legacyTokens.firstOrNull { it.oauth_token == token } ?: return error(401, "Unknown OAuth token")
        val a = state.accounts[legacy.account_number] ?: return error(401, "Unknown account")
        if (a.locked) return json(403, a.lockBody())
        return ok(mapOf("refresh_token" to newRefreshToken(a))).setHeader("X-Session-Token", jwt.mint(a.account_number))
    }

    private fun session(a: Account) = ok(mapOf("refresh_token" to newRefreshToken(a), "locked" to false, "reason" to null))
        .setHeader("X-Session-Token", jwt.mint(a.account_number))

    private fun newRefreshToken(a: Account) = Jwt.randomToken().also { state.refreshTokens[it] = RefreshToken(a.account_number) }
}

object Accounts {
    fun handle(r: Req): MockResponse? = with(r) {
        when {
            on("GET", "kate/account") -> ok(accountJson(acct))
            on("GET", "kate/mobile/accepteula") -> ok().also { acct.eulaAccepted = true }
            on("POST", "logout") -> {
                json.str("uuid")?.let { state.registrations.remove(it) }
                state.refreshTokens.values.removeIf { it.account_number == acct.account_number }
                ok()
            }
            on("POST", "kate/updatephonesettings") -> updatePhoneSettings(acct, json)
            on("GET", "kate/mobile/settings") -> acct.mobile.let {
                ok(mapOf("push" to it.push, "wwg_button" to it.wwg_button, "voice_length_limit" to it.voice_length_limit,
                    "account_number" to acct.account_number))
            }
            on("POST", "kate/mobile/updatesettings") -> {
                (json.get("push") as? JsonObject)?.let { p ->
                    flag(p["enabled"])?.let { acct.mobile.push.enabled = it }
                    flag(p["vibrate"])?.let { acct.mobile.push.vibrate = it }
                    flag(p["sound"])?.let { acct.mobile.push.sound = it }
                }
                json.str("uuid")?.takeIf { it != "tbd" }?.let { acct.mobile.uuid = it }
                ok()
            }
            on("POST", "kate/mobile/register") -> {
                val uuid = json.str("uuid") ?: fail(400, "uuid missing")
                val token = json.str("token")?.takeIf { it.isNotBlank() } ?: fail(400, "token missing")
                state.registrations[uuid] = Registration(uuid, token, acct.account_number)
                acct.mobile.uuid = uuid
                ok()
            }
            on("POST", "kate/mobile/unregister") -> ok().also { json.str("uuid")?.let { state.registrations.remove(it) } }
            on("POST", "kate/mobile/trackclick") || on("POST", "kate/mobile/tracklogin") || on("POST", "kate/mobile/mobiledebug") ->
                ok().also { state.trackingPosts += TrackPost(segs.last().lowercase(), acct.account_number, String(bytes)) }
            on("GET", "kate/getvoicemailgreeting") -> file(acct.greeting, "audio/mpeg", "No greeting recorded")
            on("POST", "kate/savevoicemailgreeting") -> ok().also { acct.greeting = upload(r, "greeting", "greeting-${acct.account_number}.mp3") }
            on("GET", "kate/getnamerecording") -> file(acct.name_recording, "audio/mpeg", "No name recording")
            on("POST", "kate/savenamerecording") -> ok().also { acct.name_recording = upload(r, "recording", "name-${acct.account_number}.mp3") }
            on("GET", "kate/getphoto") -> file(acct.photo?.let { "$it.jpg" }, "image/jpeg", "No profile photo")
            on("POST", "kate/savephoto") -> ok().also {
                val name = state.newId("profile-${acct.account_number}-")
                upload(r, "photo", "$name.jpg"); acct.photo = name
            }
            on("GET", "kate/contact/list") -> ok(acct.contacts.map { contactJson(acct, it) })
            on("POST", "kate/contact/create") -> saveContact(acct, json, null)
            on("POST", "kate/contact/update/*") -> saveContact(acct, json, args[0])
            on("POST", "kate/contact/delete/*") -> {
                val c = acct.contact(args[0]) ?: fail(404, "No contact ${args[0]}")
                acct.contacts.remove(c); acct.groups.forEach { g -> g.members.removeIf { it.id == args[0] } }
                ok()
            }
            on("POST", "kate/contact/search") -> {
                val has = (json.get("has") as? JsonArray)?.map { it.asString.lowercase() }.orEmpty()
                ok(mapOf("contacts" to acct.contacts.filter { c -> has.isEmpty() || has.any { h -> contactHas(c, h) } }
                    .map { contactJson(acct, it) }))
            }
            on("POST", "kate/phonereverselookup") -> {
                val q = (form("phone_number") ?: json.str("phone_number"))?.trim() ?: fail(400, "phone_number missing")
                val found = state.accounts[q] ?: if (q.contains("@")) state.byEmail(q) else state.byPhone(q)
                found?.let {
                    ok(listOf(mapOf("account_number" to it.account_number, "emails" to it.emails, "first_name" to it.first_name,
                        "is_kate" to true, "last_name" to it.last_name, "link_account_type" to 1)))
                } ?: error(404, "No account found for $q")
            }
            on("GET", "kate/contactgroup/list") -> ok(acct.groups.map { mapOf("id" to it.id, "name" to it.name) })
            on("POST", "kate/contactgroup/create") -> {
                val name = json.str("name")?.trim()?.takeIf { it.isNotEmpty() } ?: fail(422, "A group needs a name")
                acct.groups += Group(state.newId("g"), name, members(json.get("contacts")).toMutableList())
                ok()
            }
            on("POST", "kate/contactgroup/update/*") -> {
                val g = acct.group(args[0]) ?: fail(404, "No group ${args[0]}")
                json.str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { g.name = it }
                (json.get("contacts") as? JsonObject)?.let { c ->
                    (c.get("remove") as? JsonArray)?.forEach { id -> g.members.removeIf { it.id == id.asString } }
                    members(c.get("add")).forEach { m -> g.members.removeIf { it.id == m.id }; g.members += m }
                }
                ok()
            }
            on("POST", "kate/contactgroup/delete/*") -> ok().also { if (!acct.groups.removeIf { it.id == args[0] }) fail(404, "No group ${args[0]}") }
            on("GET", "closurereasons") -> ok(state.closureReasons)
            on("POST", "requestclosure") -> {
                val code = json.str("reasonCode")
                val reason = state.closureReasons.firstOrNull { it.reasonCode == code }
                    ?: return json(422, mapOf("error" to if (code.isNullOrBlank()) "Please choose a reason" else "Unknown reason code $code"))
                val msg = "We received your request to close account ${acct.account_number} (${reason.label}). " +
                    "We will contact you at ${acct.loginName} within 2 business days."
                state.closureRequests += ClosureRequest(acct.account_number, reason.reasonCode, json.str("comment").orEmpty(), msg)
                ok(mapOf("message" to msg))
            }
            else -> null
        }
    }

    fun accountJson(a: Account) = mapOf(
        "account_number" to a.account_number, "first_name" to a.first_name, "last_name" to a.last_name,
        "login_name" to a.loginName, "access_numbers" to a.access_numbers, "katemsg_api_key" to a.katemsg_api_key,
        "jwt" to jwt.mint(a.account_number), "hqa" to a.hqa,
        "aws_api_endpoint" to ReplacementServer.url("aws.voicemail-service.example", ""),
        "extraFeatures" to a.extraFeatures, "extra_features" to a.extraFeatures, "phone_settings" to a.phone_settings
    )

    private fun updatePhoneSettings(a: Account, b: JsonObject): MockResponse {
        val ps = a.phone_settings
        b.get("transfer_voice_mail")?.takeIf { !it.isJsonNull }?.let { ps.transfer_voice_mail = it.asBoolean }
        fun phone(key: String, cur: Phone) = (b.get(key) as? JsonObject)?.let { gson.fromJson(it, Phone::class.java) } ?: cur
        ps.home = phone("home", ps.home); ps.office = phone("office", ps.office)
        ps.cell = phone("cell", ps.cell); ps.mobile = phone("mobile", ps.mobile)
        return ok()
    }

    private fun flag(e: JsonElement?): Int? = when {
        e == null || e.isJsonNull -> null
        e.asJsonPrimitive.isBoolean -> if (e.asBoolean) 1 else 0
        else -> e.asInt
    }

    private fun file(name: String?, type: String, missing: String) = name?.let { state.files[it] }?.let { bytes(it, type) } ?: error(404, missing)

    /** Stores the named multipart part (or the first part, or a raw body) under [key]. */
    private fun upload(r: Req, part: String, key: String): String {
        val parts = r.parts()
        val data = if (parts.isEmpty()) r.bytes else (parts.firstOrNull { it.name == part } ?: parts.first()).body
        if (data.isEmpty()) fail(400, "Nothing uploaded")
        state.files[key] = data
        return key
    }

    private fun members(e: JsonElement?): List<Member> =
        (e as? JsonArray)?.filterIsInstance<JsonObject>()?.map { gson.fromJson(it, Member::class.java) }.orEmpty()

    fun phonesOf(c: JsonObject) = listOf("mobile_phone", "work_mobile_phone", "home_phone", "work_phone")
        .mapNotNull { c.str(it) }.filter { it.isNotBlank() }

    fun emailsOf(c: JsonObject) = listOf("email", "email2").mapNotNull { c.str(it) }.filter { it.isNotBlank() }

    private fun contactHas(c: JsonObject, what: String) = when (what) {
        "kate" -> !c.str("kate_number").isNullOrBlank()
        "email", "mail" -> emailsOf(c).isNotEmpty()
        "phone" -> phonesOf(c).isNotEmpty()
        else -> false
    }

    fun linkType(c: JsonObject): Int = c.str("link_account_type")?.toIntOrNull() ?: when {
        !c.str("kate_number").isNullOrBlank() -> 1
        phonesOf(c).isNotEmpty() -> 2
        emailsOf(c).isNotEmpty() -> 3
        else -> 4
    }

    fun contactJson(a: Account, c: JsonObject): JsonObject {
        val o = c.deepCopy(); o.remove("photo")
        o.addProperty("link_account_type", linkType(c))
        o.addProperty("photo_url", photoUrl(c.str("photo")))
        o.add("groups", gson.toJsonTree(a.groups.mapNotNull { g ->
            g.members.firstOrNull { it.id == c.str("id") }
                ?.let { m -> mapOf("id" to g.id, "name" to g.name, "phone_numbers" to m.phone_numbers, "emails" to m.emails) }
        }))
        return o
    }

    private fun saveContact(a: Account, b: JsonObject, id: String?): MockResponse {
        val old = id?.let { a.contact(it) ?: fail(404, "No contact $it") }
        val c = JsonObject()
        b.entrySet().filter { it.key !in setOf("id", "groups", "photo", "photo_url") && !it.value.isJsonNull }.forEach { c.add(it.key, it.value) }
        if (listOf("first_name", "last_name", "kate_number").all { c.str(it).isNullOrBlank() } && phonesOf(c).isEmpty() && emailsOf(c).isEmpty())
            fail(422, "A contact needs a name, a number or an email address")
        val cid = id ?: state.newId("c")
        c.addProperty("id", cid)
        old?.str("photo")?.let { c.addProperty("photo", it) }
        c.addProperty("link_account_type", c.str("link_account_type")?.toIntOrNull()?.takeIf { it in 1..3 } ?: linkType(c.apply { remove("link_account_type") }))
        if (old != null) a.contacts[a.contacts.indexOf(old)] = c else a.contacts += c
        (b.get("groups") as? JsonArray)?.map { it.asString }?.let { ids ->
            a.groups.forEach { g ->
                if (g.id !in ids) g.members.removeIf { it.id == cid }
                else if (g.members.none { it.id == cid }) g.members += Member(cid,
                    (listOfNotNull(c.str("kate_number")?.takeIf { it.isNotBlank() }) + phonesOf(c)).take(1).toMutableList(),
                    emailsOf(c).take(1).toMutableList())
            }
        }
        return ok()
    }
}
