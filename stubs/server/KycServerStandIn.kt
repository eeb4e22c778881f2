// Stand-in for the identity check's verification server (com.solvania.sdk), which is not reachable
// here. HTTP on the JDK's HttpServer: POST <base> (a verification request), POST <base>status,
// POST <base>sdk/crash (HttpConnectionHandler, setting "solvania.baseUrl") and the hosted
// verification page of the web flow; the SDK's socket.io events (save-log, is-backside-required)
// at <base>socket.io/ over engine.io 4 long-polling. The auto-capture WebSocket (LiveDetectFragmentLatest,
// setting "solvania.captureSocketUrl": <ws>face, <ws>document) and the NFC one (setting
// "solvania.nfcSocketUrl": <ws>nfc) on a plain ServerSocket. Both bind
// to 127.0.0.1 on a free port; clients and verifications are kept in memory, and every answer is
// computed from them and the request.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Serves the identity-check HTTP API, a socket.io endpoint over long-polling and raw WebSockets
 * from one in-memory instance: start binds both listeners on loopback and hands each accepted
 * socket to the shared daemon pool, and stop releases them. A POST to the root registers a
 * Verification keyed by its reference. Data-URI proofs decide it at once, while any other proof
 * leaves it pending until the hosted page accepts or declines it, and status reads it back.
 * Socket.io packets queue per session until the next GET poll, and WebSocket text frames are
 * answered by nfc or capture according to the last path segment of the upgrade request.
 */
class KycServerStandIn private constructor(private val clients: Map<String, String>) {

    class Verification(val reference: String, val services: List<String>, val redirectUrl: String) {
        @Volatile var event = "request.pending"
        @Volatile var declinedReason = ""
        @Volatile var failed: Collection<String> = emptyList()
    }

    val verifications = ConcurrentHashMap<String, Verification>()
    val crashReports = CopyOnWriteArrayList<JsonObject>()
    /** The "save-log" entries the SDK sent, in order. */
    val logs = CopyOnWriteArrayList<JsonObject>()
    /** Packets waiting for each engine.io session's next poll. */
    private val sessions = ConcurrentHashMap<String, LinkedBlockingQueue<String>>()
    private val loopback = InetAddress.getLoopbackAddress()
    private val http = HttpServer.create(InetSocketAddress(loopback, 0), 0)
    private val ws = ServerSocket(0, 50, loopback)
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "kyc-standin").apply { isDaemon = true } }

    val baseUrl get() = "http://127.0.0.1:${http.address.port}/"
    val socketUrl get() = "ws://127.0.0.1:${ws.localPort}/"

    companion object {
        private val SERVICES = listOf("face", "document", "document_two", "address", "consent")
        private val TWO_SIDED = setOf("id_card", "driving_license")
        private const val CAPTURE_SALT = "TOKEN_SALT_PLACEHOLDER"
        private const val NFC_SALT = "YOUR_NFC_TOKEN_SALT"

        fun start(clients: Map<String, String>) = KycServerStandIn(clients).apply {
            http.executor = pool
            http.createContext("/") { serve(it) }
            http.start()
            pool.execute { while (!ws.isClosed) runCatching { ws.accept() }.onSuccess { s -> pool.execute { socket(s) } } }
        }

        /** The token the SDK puts beside a frame: SHA-256 hex of frame, reference and salt. */
        fun frameToken(frame: String, reference: String, salt: String = CAPTURE_SALT): String =
            MessageDigest.getInstance("SHA-256").digest((frame + reference + salt).toByteArray())
                .joinToString("") { "%02x".format(it) }
    }

    fun stop() {
        http.stop(0); ws.close(); pool.shutdownNow()
    }

    // ---- HTTP --------------------------------------------------------------------------------
    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val body = ex.requestBody.readBytes().decodeToString()
        val json = runCatching { Json.parseToJsonElement(body).jsonObject }.getOrElse { JsonObject(emptyMap()) }
        val client = credentials(ex)
        val (code, answer) = when {
            path == "socket.io" -> socketIo(ex, body)
            path.startsWith("verify/") -> page(path.removePrefix("verify/").split('/').map { URLDecoder.decode(it, "UTF-8") })
            ex.requestMethod != "POST" -> 405 to failure(json, "request.invalid", "Method ${ex.requestMethod} is not allowed.")
            // The SDK's crash reporter names its client but sends no secret.
            path == "sdk/crash" && client?.first in clients -> { crashReports += json; 200 to buildJsonObject { put("saved", true) }.toString() }
            client == null || clients[client.first] != client.second -> 401 to failure(json, "request.unauthorized", "Authorization keys are missing/invalid.")
            path == "" -> verify(json)
            path == "status" -> status(json)
            else -> 404 to failure(json, "request.invalid", "Not found.")
        }
        if (code == 302) ex.responseHeaders.add("Location", answer)
        ex.responseHeaders.add("Content-Type", when {
            path.startsWith("verify/") -> "text/html; charset=utf-8"
            path == "socket.io" -> "text/plain; charset=UTF-8"
            else -> "application/json"
        })
        val bytes = if (code == 302) ByteArray(0) else answer.toByteArray()
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Client id and secret of a Basic Authorization header. */
    private fun credentials(ex: HttpExchange): Pair<String, String>? = ex.requestHeaders.getFirst("Authorization")
        ?.takeIf { it.startsWith("Basic ") }
        ?.let { runCatching { Base64.getDecoder().decode(it.removePrefix("Basic ")).decodeToString() }.getOrNull() }
        ?.split(':', limit = 2)?.takeIf { it.size == 2 }?.let { it[0] to it[1] }

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.content.orEmpty()

    private fun failure(req: JsonObject, event: String, error: String) = buildJsonObject {
        put("reference", req.str("reference")); put("event", event); put("error", error)
    }.toString()

    /** A data URI proof; any other value leaves the service to the hosted page. */
    private fun proof(value: String): ByteArray? = value.takeIf { it.startsWith("data:") && it.contains(";base64,") }
        ?.let { runCatching { Base64.getDecoder().decode(it.substringAfter(";base64,")) }.getOrNull() ?: ByteArray(0) }

    private fun verify(req: JsonObject): Pair<Int, String> {
        val reference = req.str("reference")
        val services = SERVICES.filter { req[it] is JsonObject }
        if (reference.isEmpty()) return 400 to failure(req, "request.invalid", "The reference field is required.")
        if (services.isEmpty()) return 400 to failure(req, "request.invalid", "No verification service was requested.")
        val v = Verification(reference, services, req.str("redirect_url"))
        if (verifications.putIfAbsent(reference, v) != null) return 400 to failure(req, "request.invalid", "The reference has already been taken.")
        val proofs = services.associateWith { proof(req[it]!!.jsonObject.str("proof")) }
        if (proofs.values.any { it == null }) {
            return 200 to buildJsonObject {
                put("reference", reference); put("event", v.event)
                put("verification_url", baseUrl + "verify/" + URLEncoder.encode(reference, "UTF-8"))
            }.toString()
        }
        val unreadable = proofs.filterValues { it!!.isEmpty() }.keys
        v.failed = unreadable
        decide(v, unreadable.isEmpty(), unreadable.joinToString { "$it proof is unreadable" })
        return 200 to result(v)
    }

    private fun decide(v: Verification, accepted: Boolean, reason: String) {
        v.declinedReason = if (accepted) "" else reason
        v.event = if (accepted) "verification.accepted" else "verification.declined"
    }

    private fun result(v: Verification) = buildJsonObject {
        put("reference", v.reference); put("event", v.event)
        if (v.declinedReason.isNotEmpty()) put("declined_reason", v.declinedReason)
        putJsonObject("verification_result") { v.services.forEach { put(it, if (it in v.failed) 0 else 1) } }
    }.toString()

    private fun status(req: JsonObject): Pair<Int, String> {
        val v = verifications[req.str("reference")] ?: return 404 to failure(req, "request.invalid", "The reference was not found.")
        return 200 to result(v)
    }

    /** The hosted page: GET verify/<ref> shows the services; verify/<ref>/accept|decline ends it and goes to the redirect URL. */
    private fun page(parts: List<String>): Pair<Int, String> {
        val v = verifications[parts[0]] ?: return 404 to "<html><body>Unknown verification</body></html>"
        return when (parts.getOrNull(1)) {
            null -> 200 to "<html><body><h1>Verify ${v.reference}</h1><p>${v.services.joinToString()}</p>" +
                "<a href=\"${parts[0]}/accept\">Submit</a> <a href=\"${parts[0]}/decline\">Decline</a></body></html>"
            "accept", "decline" -> {
                if (v.event == "request.pending") {
                    if (parts[1] == "decline") v.failed = v.services
                    decide(v, parts[1] == "accept", "declined on the verification page")
                }
                302 to v.redirectUrl.ifEmpty { baseUrl }
            }
            else -> 404 to "<html><body>Not found</body></html>"
        }
    }

    // ---- socket.io 5 over engine.io 4 long-polling (no upgrade offered) ------------------------
    private fun socketIo(ex: HttpExchange, body: String): Pair<Int, String> {
        val sid = ex.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("sid=") }?.substringAfter('=')
        if (sid == null) {
            val id = UUID.randomUUID().toString()
            sessions[id] = LinkedBlockingQueue()
            return 200 to "0" + buildJsonObject {
                put("sid", id); putJsonArray("upgrades") {}; put("pingInterval", 25_000); put("pingTimeout", 20_000); put("maxPayload", 1_000_000)
            }
        }
        val out = sessions[sid] ?: return 400 to """{"code":1,"message":"Session ID unknown"}"""
        if (ex.requestMethod == "POST") {
            body.split('\u001e').forEach { packet(sid, out, it) }
            return 200 to "ok"
        }
        // A poll waits for packets; an idle one ends in a ping ("2"), which the client answers with a pong.
        val packets = mutableListOf(out.poll(25, TimeUnit.SECONDS) ?: "2")
        out.drainTo(packets)
        return 200 to packets.joinToString("\u001e")
    }

    private fun packet(sid: String, out: LinkedBlockingQueue<String>, packet: String) {
        when {
            // Sessions end only here, on a close packet. The engine.io server of the socket.io
            // library also drops a session whose client misses its pong within pingTimeout, so an
            // abandoned session stays in the map here.
            packet == "1" -> sessions.remove(sid)
            packet.startsWith("40") -> out += "40" + buildJsonObject { put("sid", UUID.randomUUID().toString()) }
            packet.startsWith("42") -> {
                val args = runCatching { Json.parseToJsonElement(packet.substring(2)).jsonArray }.getOrNull() ?: return
                val data = args.getOrNull(1) as? JsonObject ?: JsonObject(emptyMap())
                when (args.firstOrNull()?.jsonPrimitive?.content) {
                    "save-log" -> logs += data
                    "is-backside-required" -> out += "42" + buildJsonArray {
                        add("is-backside-required"); addJsonObject { put("isBacksideProofRequired", data.str("supported_types") in TWO_SIDED) }
                    }
                }
            }
        }
    }

    // ---- WebSocket (RFC 6455, text frames) ---------------------------------------------------
    private fun socket(s: Socket) = s.use {
        val input = DataInputStream(s.getInputStream())
        val head = generateSequence { input.readLine()?.takeIf { it.isNotEmpty() } }.toList()
        val kind = head.firstOrNull()?.split(' ')?.getOrNull(1)?.trim('/')?.substringAfterLast('/')
        val key = head.firstOrNull { it.startsWith("Sec-WebSocket-Key:", true) }?.substringAfter(':')?.trim() ?: return
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
            .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        val out = s.getOutputStream()
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        while (true) {
            val b0 = input.read().takeIf { it >= 0 } ?: return
            val b1 = input.read()
            var len = (b1 and 0x7f).toLong()
            if (len == 126L) len = input.readUnsignedShort().toLong() else if (len == 127L) len = input.readLong()
            // An unmasked client frame is read as plain data, because the mask stays all zero,
            // whereas RFC 6455 has a server close the connection on an unmasked client frame.
            val mask = ByteArray(4).also { if (b1 and 0x80 != 0) input.readFully(it) }
            val data = ByteArray(len.toInt()).also { input.readFully(it) }
            for (i in data.indices) data[i] = (data[i].toInt() xor mask[i % 4].toInt()).toByte()
            // Continuation frames (opcode 0) fall through unanswered, so a fragmented message is
            // never reassembled as RFC 6455 requires.
            when (b0 and 0x0f) {
                1 -> frame(out, 1, (if (kind == "nfc") nfc(data.decodeToString()) else capture(kind, data.decodeToString())).toByteArray())
                8 -> { frame(out, 8, data); return }
                9 -> frame(out, 10, data)
            }
        }
    }

    private fun frame(out: OutputStream, opcode: Int, data: ByteArray) = synchronized(out) {
        out.write(0x80 or opcode)
        when {
            data.size < 126 -> out.write(data.size)
            data.size < 65536 -> { out.write(126); out.write(data.size shr 8); out.write(data.size and 0xff) }
            else -> { out.write(127); for (i in 7 downTo 0) out.write(((data.size.toLong() shr (8 * i)) and 0xff).toInt()) }
        }
        out.write(data); out.flush()
    }

    /** One NFC request, the passport page just taken. Reading its MRZ (the chip's access keys) is beyond this stand-in: a page with a valid token is answered as unread. */
    private fun nfc(text: String): String {
        val req = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrElse { JsonObject(emptyMap()) }
        val valid = req.str("token") == frameToken(req.str("frame"), req.str("reference"), NFC_SALT)
        return buildJsonObject { put("result", "false"); put("error_key", if (valid) "mrz_not_read" else "invalid_token") }.toString()
    }

    /** One auto-capture frame: accepted when its token matches and it is a JPEG; the document answer names the side asked for. */
    private fun capture(kind: String?, text: String): String {
        val req = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrElse { JsonObject(emptyMap()) }
        val frame = req.str("frame")
        val jpeg = runCatching { Base64.getDecoder().decode(frame) }.getOrNull()
            ?.let { it.size > 2 && it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() } == true
        val face = kind == "face"
        val errorKey = when {
            req.str("token") != frameToken(frame, req.str("reference")) -> "invalid_token"
            !jpeg -> if (face) "face_not_in_oval" else "missing_corners"
            else -> ""
        }
        return buildJsonObject {
            put("error_key", errorKey); put("result", (errorKey.isEmpty()).toString()); put("frame", frame)
            if (!face) {
                val type = req.str("supported_types")
                put("side", if (req.str("proof_name") == "additional_proof") "back" else "front")
                put("back_exists", (type in TWO_SIDED).toString())
                put("country", req.str("country")); put("document_type", type)
            }
        }.toString()
    }
}
