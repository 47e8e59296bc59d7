// Stand-in for the app's servers: part of the replacement server used by tests and the start
// command, not app code. The in-memory model, loaded from seed.json; tests may read it directly.
package replacement.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import java.time.Instant
import java.util.UUID

// Every constructor parameter has a default, so Gson builds these through the no-argument
// constructor and missing seed keys keep their defaults.
class Phone(var phone_number: String = "", var transfer: Boolean = false)

class PhoneSettings(
    var transfer_voice_mail: Boolean = false, var home: Phone = Phone(), var office: Phone = Phone(),
    var cell: Phone = Phone(), var mobile: Phone = Phone()
) {
    fun numbers() = listOf(home, office, cell, mobile).map { it.phone_number }.filter { it.isNotBlank() }
}

class Push(var enabled: Int = 1, var vibrate: Int = 1, var sound: Int = 1)

class MobileSettings(
    var push: Push = Push(), var wwg_button: Boolean = true, var voice_length_limit: Int = 240, var uuid: String? = null
)

class Member(
    var id: String = "", var phone_numbers: MutableList<String> = mutableListOf(), var emails: MutableList<String> = mutableListOf()
)

class Group(var id: String = "", var name: String = "", var members: MutableList<Member> = mutableListOf())

/** One entry of a message's recipient list; account_number is null for a non-Kate recipient. */
class Recipient(
    var account_number: String? = null, var first_name: String = "", var last_name: String = "",
    var kate_number: String = "", var link_account_type: Int = 1, var read_receipt: Int = 0, var group: Boolean = false
)

/**
 * A voicemail held by one account. folder is inbox, saved, deleted or sent (the sender's copy,
 * listed only in the "#Sent Items" view). The "new" folder is the inbox messages that are new or
 * urgent. from is the sender's account number, or a phone number for outside callers.
 */
class Message(
    var uniqueId: String = "", var folder: String = "inbox", var from: String = "", var audio: String = "",
    var length: Long = 1, var timestamp: Long = 0, var note: String = "", var isNew: Boolean = true,
    var played: Boolean = false, var urgent: Boolean = false, var photo: String? = null,
    var confidential: Boolean = false, var expiration: Long = -1, var recalled: Boolean = false,
    var replyAll: Boolean = false, var tags: MutableList<String> = mutableListOf(),
    var recipients: MutableList<Recipient> = mutableListOf(), var sendId: String? = null, var ago_min: Long = 0
) {
    val filename get() = "$uniqueId.mp3"
}

/** An AppSync interaction event; created and message_timestamp are epoch milliseconds / seconds. */
class Event(
    var id: String = "", var account_number: String = "", var activity_type: String = "read_receipt",
    var message: String = "", var created: Long = 0, var message_timestamp: Long = 0,
    var ago_min: Long = 0, var message_ago_min: Long = 0
) {
    val createdAt: String get() = Instant.ofEpochMilli(created).toString()
}

class Account(
    var account_number: String = "", var login_names: MutableList<String> = mutableListOf(),
    var password: String = "", var pin: String? = null, var locked: Boolean = false, var lock_reason: String? = null,
    var first_name: String = "", var last_name: String = "", var access_numbers: MutableList<String> = mutableListOf(),
    var phone_settings: PhoneSettings = PhoneSettings(), var hqa: Boolean = false, var extraFeatures: Boolean = false,
    var katemsg_api_key: String = "", var vm_limit: Int = 100, var greeting: String? = null,
    var name_recording: String? = null, var photo: String? = null, var mobile: MobileSettings = MobileSettings(),
    var tag_names: MutableList<String> = mutableListOf(), var contacts: MutableList<JsonObject> = mutableListOf(),
    var groups: MutableList<Group> = mutableListOf(), var messages: MutableList<Message> = mutableListOf(),
    var events: MutableList<Event> = mutableListOf(), var eulaAccepted: Boolean = false
) {
    val name get() = "$first_name $last_name".trim()
    val loginName get() = login_names.firstOrNull { it.contains("@") } ?: login_names.firstOrNull() ?: account_number
    val emails get() = login_names.filter { it.contains("@") }
    fun phones() = login_names.filter { !it.contains("@") } + phone_settings.numbers()

    /** Messages as the app's folders list them: new, inbox, saved, deleted (and sent). */
    fun messages(folder: String): List<Message> = messages.filter {
        if (folder == "new") it.folder == "inbox" && (it.isNew || it.urgent) else it.folder == folder
    }.sortedByDescending { it.timestamp }

    fun message(id: String) = messages.firstOrNull { it.uniqueId == id }
    fun contact(id: String) = contacts.firstOrNull { it.str("id") == id }
    fun group(id: String) = groups.firstOrNull { it.id == id }
    fun lockBody() = mapOf("locked" to true, "message" to "This account is locked: $lock_reason", "reason" to lock_reason)
}

class ClosureReason(var label: String = "", var reasonCode: String = "")
class LegacyToken(var oauth_token: String = "", var oauth_token_secret: String = "", var account_number: String = "")
class TrackPost(val kind: String, val account_number: String?, val body: String, val time: Long = System.currentTimeMillis())
class Registration(val uuid: String, val token: String, val account_number: String)
class ClosureRequest(val account_number: String, val reasonCode: String, val comment: String, val message: String)
class RefreshToken(val account_number: String, var usesLeft: Int = -1)

private class Seed(
    var accounts: MutableList<Account> = mutableListOf(), var closure_reasons: MutableList<ClosureReason> = mutableListOf(),
    var legacy_tokens: MutableList<LegacyToken> = mutableListOf()
)

fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString

fun digits(s: String?) = s.orEmpty().filter { it.isDigit() }.takeLast(10)

class State(val seedFile: File) {
    val accounts = linkedMapOf<String, Account>()
    val closureReasons = mutableListOf<ClosureReason>()
    val legacyTokens = mutableListOf<LegacyToken>()
    /** Audio and image bytes by file name (seed assets and uploads). */
    val files = mutableMapOf<String, ByteArray>()
    val trackingPosts = mutableListOf<TrackPost>()
    val registrations = linkedMapOf<String, Registration>()
    val closureRequests = mutableListOf<ClosureRequest>()
    val refreshTokens = mutableMapOf<String, RefreshToken>()
    private var counter = 0

    @Synchronized fun reload() {
        val seed = gson.fromJson(seedFile.readText(), Seed::class.java)
        accounts.clear(); closureReasons.clear(); legacyTokens.clear(); files.clear(); trackingPosts.clear()
        registrations.clear(); closureRequests.clear(); refreshTokens.clear(); counter = 0
        File(seedFile.parentFile, "assets").listFiles()?.forEach { files[it.name] = it.readBytes() }
        val nowMs = System.currentTimeMillis()
        for (a in seed.accounts) {
            a.messages.forEach {
                it.timestamp = nowMs / 1000 - it.ago_min * 60
                if (!it.isNew) it.played = true
                if (it.confidential && it.expiration < 0) it.expiration = it.timestamp + 7 * 86_400
                it.tags.replaceAll(::hashTag)
            }
            a.events.forEach {
                it.account_number = a.account_number
                if (it.id.isEmpty()) it.id = UUID.randomUUID().toString()
                it.created = nowMs - it.ago_min * 60_000
                it.message_timestamp = nowMs / 1000 - it.message_ago_min * 60
            }
            a.tag_names.replaceAll(::hashTag)
            accounts[a.account_number] = a
        }
        // Recipient lists of seeded messages name accounts only; fill in their names.
        accounts.values.flatMap { it.messages }.flatMap { it.recipients }.forEach { r ->
            accounts[r.account_number]?.let { r.first_name = it.first_name; r.last_name = it.last_name; r.kate_number = it.account_number }
        }
        closureReasons += seed.closure_reasons
        legacyTokens += seed.legacy_tokens
    }

    fun account(numberOrIdentity: String): Account? = accounts[numberOrIdentity] ?: byIdentity(numberOrIdentity)

    fun byIdentity(identity: String): Account? = identity.trim().let { id ->
        if (id.contains("@")) accounts.values.firstOrNull { a -> a.login_names.any { it.equals(id, true) } }
        else accounts.values.firstOrNull { a -> digits(id).isNotEmpty() && a.login_names.any { digits(it) == digits(id) } }
    }

    fun byPhone(phone: String): Account? = digits(phone).takeIf { it.length >= 7 }?.let { d ->
        accounts[phone.trim()] ?: accounts.values.firstOrNull { a -> a.phones().any { digits(it) == d } }
    }

    fun byEmail(email: String): Account? = accounts.values.firstOrNull { a -> a.emails.any { it.equals(email.trim(), true) } }

    fun newId(prefix: String) = "$prefix${System.currentTimeMillis() % 100_000_000}-${++counter}"

    fun addEvent(to: Account, type: String, text: String, messageTimestamp: Long) {
        to.events += Event(UUID.randomUUID().toString(), to.account_number, type, text, System.currentTimeMillis(), messageTimestamp)
    }

    companion object {
        val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
        fun hashTag(t: String) = "#" + t.trim().removePrefix("#")
    }
}
