// Stand-in for the app's servers: part of the replacement server used by tests and the start
// command, not app code. Mints and checks the HS256 JWTs the server hands out.
package replacement.server

import com.google.gson.JsonParser
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Jwt(private val secret: ByteArray) {
    private val enc = Base64.getUrlEncoder().withoutPadding()

    /** `header.{"sub","iat","exp"}.HMAC-SHA256` with this server's secret. */
    fun mint(sub: String, lifetimeSeconds: Long = DAY, now: Long = System.currentTimeMillis() / 1000): String {
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = enc.encodeToString("""{"sub":"$sub","iat":$now,"exp":${now + lifetimeSeconds}}""".toByteArray())
        return "$head.$body.${sign("$head.$body")}"
    }

    /** The subject of a well-signed, unexpired token, else null. */
    fun verify(token: String?): String? {
        val parts = token?.trim()?.split(".") ?: return null
        if (parts.size != 3) return null
        val expected = sign("${parts[0]}.${parts[1]}").toByteArray()
        if (!MessageDigest.isEqual(expected, parts[2].toByteArray())) return null
        return try {
            val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
            if (claims["exp"].asLong <= System.currentTimeMillis() / 1000) null else claims["sub"].asString
        } catch (e: Exception) { null }
    }

    private fun sign(data: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret, "HmacSHA256"))
        return enc.encodeToString(mac.doFinal(data.toByteArray()))
    }

    companion object {
        const val DAY = 86_400L
        private val random = SecureRandom()
        fun randomToken(bytes: Int = 24): String =
            Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also { random.nextBytes(it) })
    }
}
