// Stand-in for the app's servers: part of the replacement server used by tests and the start
// command, not app code. Starts HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80, makes and trusts
// its own CA, and routes each request to the handlers by host and path.
package replacement.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

val HOSTS = listOf(
    "api.voicemail-service.example", "api.service.example", "api.example", "api.backend.example",
    "aws.voicemail-service.example", "appsync.voicemail-service.example", "photos.voicemail-service.example"
)

/** One request, with its path split into segments and the account behind its Bearer token. */
class Req(val raw: RecordedRequest) {
    val method: String = raw.method ?: "GET"
    val host: String = (raw.getHeader("Host") ?: raw.getHeader(":authority") ?: "").substringBefore(':').lowercase()
    val url = raw.requestUrl
    val path: String = url?.encodedPath ?: raw.path?.substringBefore('?') ?: "/"
    val segs = path.split('/').filter { it.isNotEmpty() }.map { java.net.URLDecoder.decode(it, "UTF-8") }
    val bytes: ByteArray by lazy { raw.body.clone().readByteArray() }
    val json: JsonObject by lazy {
        try { JsonParser.parseString(String(bytes)).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() } catch (e: Exception) { JsonObject() }
    }
    var account: Account? = null
    val acct get() = account!!
    lateinit var args: List<String>
    fun header(name: String) = raw.getHeader(name)
    fun query(name: String) = url?.queryParameter(name)
    fun form(name: String) = String(bytes).split('&').map { it.split('=', limit = 2) }
        .firstOrNull { it[0] == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }

    /** Matches "a/b/&#42;" against the path segments after [skip]; '*' captures into args. */
    fun on(m: String, pattern: String, skip: Int = 1): Boolean {
        if (m != method) return false
        val p = pattern.split('/'); val s = segs.drop(skip)
        if (p.size != s.size || p.indices.any { p[it] != "*" && !p[it].equals(s[it], true) }) return false
        args = p.indices.filter { p[it] == "*" }.map { s[it] }
        return true
    }

    fun parts(): List<Part> = parseMultipart(header("Content-Type"), bytes)
}

/** Thrown by handlers to answer [code] with {"message": …}. */
class Fail(val code: Int, message: String) : Exception(message)

fun fail(code: Int, message: String): Nothing = throw Fail(code, message)

class Part(val name: String?, val filename: String?, val body: ByteArray)

fun parseMultipart(contentType: String?, body: ByteArray): List<Part> {
    val boundary = contentType?.substringAfter("boundary=", "")?.substringBefore(';')?.trim('"', ' ')
    if (boundary.isNullOrEmpty()) return emptyList()
    val s = String(body, Charsets.ISO_8859_1); val delim = "--$boundary"; val out = mutableListOf<Part>()
    var i = s.indexOf(delim)
    while (i >= 0 && !s.startsWith("--", i + delim.length)) {
        val next = s.indexOf("\r\n$delim", i + delim.length).takeIf { it >= 0 } ?: break
        val chunk = s.substring(i + delim.length, next).removePrefix("\r\n")
        val headEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: break
        val disposition = chunk.substring(0, headEnd).lines().firstOrNull { it.lowercase().startsWith("content-disposition") }.orEmpty()
        fun attr(n: String) = Regex("""(?i)\b$n="([^"]*)"""").find(disposition)?.groupValues?.get(1)
        out += Part(attr("name"), attr("filename"), chunk.substring(headEnd + 4).toByteArray(Charsets.ISO_8859_1))
        i = next + 2
    }
    return out
}

fun json(code: Int, body: Any?): MockResponse = MockResponse().setResponseCode(code)
    .setHeader("Content-Type", "application/json; charset=utf-8").setBody(State.gson.toJson(body))

fun ok(body: Any? = emptyMap<String, Any>()) = json(200, body)
fun error(code: Int, message: String) = json(code, mapOf("message" to message))
fun bytes(data: ByteArray, type: String): MockResponse =
    MockResponse().setResponseCode(200).setHeader("Content-Type", type).setBody(Buffer().write(data))

object ReplacementServer {
    private const val HANDLE = "replacement.server.handle"
    private const val KEYS = "replacement.server.keys"
    private val quiet = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }
    private var https: MockWebServer? = null
    private var http: MockWebServer? = null
    private val stopHandle = Runnable { stop() }

    val httpsPort: Int = Integer.getInteger("replacement.server.httpsPort", 443)
    val httpPort: Int = Integer.getInteger("replacement.server.httpPort", 80)
    val outDir = File("target/replacement-server")
    val caPem = File(outDir, "ca.pem")
    val trustStore = File(outDir, "truststore.p12")
    const val TRUST_PASSWORD = "changeit"

    @JvmStatic val state = State(File(System.getProperty("replacement.server.seed", "stubs/server/seed.json")))
    lateinit var jwt: Jwt
        private set

    /** Starts the server once per JVM; later calls return the running one. */
    @JvmStatic @Synchronized fun start(): ReplacementServer {
        if (https != null) return this
        // A copy of this class loaded by another class loader (e.g. a test sandbox) may hold the
        // ports: stop it, and reuse its keys so certificates and tokens stay valid.
        (System.getProperties()[HANDLE] as? Runnable)?.run()
        val keys = System.getProperty(KEYS)?.split("|") ?: newKeys().also { System.setProperty(KEYS, it.joinToString("|")) }
        val ca = HeldCertificate.decode(keys[0]); val server = HeldCertificate.decode(keys[1])
        jwt = Jwt(Base64.getDecoder().decode(keys[2]))
        state.reload()
        writeTrustStore(ca)
        val tls = HandshakeCertificates.Builder().heldCertificate(server, ca.certificate).build()
        val loopback = InetAddress.getByName(System.getProperty("replacement.server.address") ?: System.getenv("REPLACEMENT_SERVER_ADDRESS") ?: "127.0.0.1")
        https = MockWebServer().apply {
            useHttps(tls.sslSocketFactory(), false)
            dispatcher = dispatcherFor(this) { route(it) }
            start(loopback, httpsPort)
        }
        http = MockWebServer().apply {
            dispatcher = dispatcherFor(this) { MockResponse().setResponseCode(200).setBody("ok\n") }
            start(loopback, httpPort)
        }
        System.getProperties()[HANDLE] = stopHandle
        return this
    }

    /** Puts the seeded state back (tests call it between tests). */
    @JvmStatic fun reset() = synchronized(state) { state.reload() }

    @JvmStatic @Synchronized fun stop() {
        https?.shutdown(); http?.shutdown(); https = null; http = null
        if (System.getProperties()[HANDLE] === stopHandle) System.getProperties().remove(HANDLE)
    }

    fun url(host: String, path: String) = "https://$host${if (httpsPort == 443) "" else ":$httpsPort"}/$path"
    fun photoUrl(name: String?) = name?.let { url("photos.voicemail-service.example", "$it.jpg") }

    /**
     * The certificates are fixed (stubs/server/tls), so a JVM that trusts tls/truststore.p12 from its start (the test
     * JVM does) trusts the server even for clients built before the server starts; the JWT secret is new each time.
     */
    private fun newKeys(): List<String> {
        val tls = File(System.getProperty("replacement.server.tls", "stubs/server/tls"))
        return listOf(File(tls, "ca.pem").readText(), File(tls, "server.pem").readText(),
            Base64.getEncoder().encodeToString(Jwt.randomToken(32).toByteArray()))
    }

    /** Trust store = the JDK's own CAs plus ours, so the JVM can still reach real hosts too. */
    private fun writeTrustStore(ca: HeldCertificate) {
        outDir.mkdirs()
        caPem.writeText(ca.certificatePem())
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        val cacerts = File(System.getProperty("java.home"), "lib/security/cacerts")
        if (cacerts.isFile) try {
            val jdk = KeyStore.getInstance(KeyStore.getDefaultType()).apply { cacerts.inputStream().use { load(it, null) } }
            jdk.aliases().toList().forEach { a -> jdk.getCertificate(a)?.let { store.setCertificateEntry("jdk-$a", it) } }
        } catch (e: Exception) { System.err.println("[replacement-server] JDK cacerts not copied: $e") }
        store.setCertificateEntry("replacement-server-ca", ca.certificate)
        trustStore.outputStream().use { store.store(it, TRUST_PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", trustStore.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // The JVM's default SSL context may already exist (it is read once): replace it too.
        val trusted = HandshakeCertificates.Builder().addPlatformTrustedCertificates().addTrustedCertificate(ca.certificate).build()
        javax.net.ssl.SSLContext.setDefault(trusted.sslContext())
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(trusted.sslSocketFactory())
    }

    private fun dispatcherFor(server: MockWebServer, handle: (Req) -> MockResponse) = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            server.takeRequest(0, TimeUnit.MILLISECONDS) // keep MockWebServer's request log from growing
            val req = Req(request)
            val response = try { synchronized(state) { handle(req) } } catch (e: Fail) { error(e.code, e.message!!) } catch (e: Exception) {
                System.err.println("[replacement-server] error: $e"); error(500, "Internal error: ${e.message}")
            }
            val status = response.status.split(' ').getOrNull(1)
            System.err.println("[replacement-server] ${req.method} ${req.host}${request.path} -> $status")
            return response
        }
    }

    private fun route(r: Req): MockResponse {
        val host = r.host.takeIf { it in HOSTS } ?: when {
            r.segs.firstOrNull() == "api" -> "api.service.example"
            r.segs.firstOrNull() == "static" -> "api.example"
            r.path.endsWith("exchangetoken") -> "api.backend.example"
            r.path == "/getmessage" -> "aws.voicemail-service.example"
            r.path == "/graphql" -> "appsync.voicemail-service.example"
            r.path.endsWith(".jpg") -> "photos.voicemail-service.example"
            else -> "api.voicemail-service.example"
        }
        return when {
            r.path.endsWith("/exchangetoken") -> Auth.exchange(r)
            host == "api.voicemail-service.example" -> kate(r)
            host == "api.service.example" && r.on("GET", "api/legal/patents", 0) -> ok(mapOf("text" to PATENTS))
            host == "api.example" && r.on("GET", "static/android-eula.html", 0) ->
                MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(EULA)
            host == "aws.voicemail-service.example" && r.on("GET", "getmessage", 0) -> Messages.awsAudio(r)
            host == "appsync.voicemail-service.example" && r.on("POST", "graphql", 0) -> Messages.graphql(r)
            host == "photos.voicemail-service.example" && r.method == "GET" ->
                state.files[r.segs.lastOrNull().orEmpty()]?.takeIf { r.path.endsWith(".jpg") }?.let { bytes(it, "image/jpeg") }
                    ?: error(404, "No such photo")
            else -> error(404, "Unknown endpoint ${r.method} ${r.path}")
        }
    }

    /** The K service: /v3/ login routes without a Bearer token, everything else with one. */
    private fun kate(r: Req): MockResponse {
        if (r.segs.firstOrNull() == "v3") when {
            r.on("POST", "login") -> return Auth.login(r)
            r.on("POST", "refreshtoken") -> return Auth.refresh(r)
            r.method == "POST" && !r.segs.getOrNull(1).equals("kate", true) && r.path.contains("ack", true) ->
                return Auth.acknowledge(r)
        }
        if (r.segs.firstOrNull() !in setOf("v2", "v3")) return error(404, "Unknown endpoint ${r.path}")
        val sub = jwt.verify(r.header("Authorization")?.removePrefix("Bearer")?.trim())
        val account = sub?.let { state.accounts[it] } ?: return error(401, "Missing, invalid or expired session token")
        if (account.locked) return json(403, account.lockBody())
        r.account = account
        return Messages.handle(r) ?: Accounts.handle(r) ?: error(404, "Unknown endpoint ${r.method} ${r.path}")
    }

    @JvmStatic fun main(args: Array<String>) {
        start()
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
        println("Replacement server running (HTTPS :$httpsPort, HTTP :$httpPort on 127.0.0.1)")
        HOSTS.forEach { println("  ${url(it, "")}") }
        println("CA certificate: ${caPem.absolutePath}")
        println("Trust store:    ${trustStore.absolutePath} (PKCS12, password $TRUST_PASSWORD)")
        println("Seed:           ${state.seedFile.absolutePath}")
        state.accounts.values.forEach { println("  account ${it.account_number}: ${it.login_names.joinToString(" / ")} password ${it.password}" +
            (it.pin?.let { p -> " pin $p" } ?: "") + (it.lock_reason?.let { l -> " ($l)" } ?: "")) }
        Thread.currentThread().join()
    }

    private const val PATENTS = "<html><body><p>This app is covered by U.S. Patents 7,000,001 and 7,000,002 " +
        "(replacement server text).</p></body></html>"
    private const val EULA = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>EULA</title></head><body>" +
        "<h1>End User License Agreement</h1><p>This is the replacement server's stand-in licence text. " +
        "Tap Accept to continue or Cancel to sign out.</p></body></html>"
}
