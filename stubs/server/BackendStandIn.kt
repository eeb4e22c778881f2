// Stand-in for the app's backend (the SolmeLiaAPI server, "<baseUrl>api/...") and for Customer.io's
// push-metrics endpoint (POST api/v1/push/events): the real servers are not reachable here. A small
// working replacement on the JDK's HttpServer, bound to 127.0.0.1: in-memory state, seed data from
// stubs/server/data/*.json (class path /stubs/server/data/, else the file system), every answer
// computed from the state and the request.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.concurrent.Executors

class BackendStandIn private constructor() {

    // ---- seed data -------------------------------------------------------------------------
    private val config = load("config.json")
    private val texts = config.obj("texts")
    private val offers = load("offers.json")
    private val filters = offers.arr("filters")
    private val quests = offers.arr("quests").map { it.jsonObject }
    private val faq = load("faq.json").arr("rows")
    private val rules = load("rules.json").arr("rows").map { it.jsonObject }
    private val pointsName = config.obj("points").str("name") ?: "coins"
    private val perPoint = config.obj("currency").num("perPoint") ?: 0.001
    private val withdrawCfg = config.obj("withdraw")
    private val minWithdraw = withdrawCfg.num("minimum") ?: 0.0
    private var cooldownMs = ((withdrawCfg.num("cooldownMinutes") ?: 0.0) * 60_000).toLong()
    private val kycCfg = config.obj("kyc")
    private val supportCfg = config.obj("support")

    // ---- state -------------------------------------------------------------------------------
    enum class Kyc { NONE, REQUIRED, AWAITING, VERIFIED, ERROR }

    private class Entry(val id: Int, val withdraw: Boolean, val name: String, val amount: Double, val at: Long)
    private class QuestProgress(val startedAt: Long) {
        val done = sortedSetOf<Int>()
        val usage = HashMap<String, Long>() // reported time slot -> minutes (a re-sent slot replaces)
        var mailed = 0
    }
    private class Attachment(val id: Int, val name: String?, val mime: String, val bytes: ByteArray)
    private class Message(val id: Int, val content: String, val at: Long, val owner: Boolean, val file: Attachment?)
    private class Ticket(val id: Int, val userId: Int, val categoryId: Int, val name: String, val at: Long) {
        var statusId = 1
        val messages = mutableListOf<Message>()
    }
    private class User(val id: Int, val googleId: String, var token: String, var email: String, var name: String, val at: Long) {
        var avatar: String? = null
        var balance = 0.0
        var birthday: Int? = null
        var sex: Int? = null
        val acceptedRules = sortedSetOf<Int>()
        val installed = linkedSetOf<String>()
        var pushToken: String? = null
        var banned = false
        var underReview = false
        var fraudScore: Float? = null
        var refcode = ""
        var usedRefcode: String? = null
        var referredBy: Int? = null
        var paypalMail: String? = null
        var kyc = Kyc.NONE
        var kycReference: String? = null
        var kycAttempts = 0
        var kycError: String? = null
        var kycResult: Map<String, String> = emptyMap()
        var kycAwaitUntil = 0L
        var lastWithdrawAt: Long? = null
        val history = mutableListOf<Entry>()
        val quests = LinkedHashMap<Int, QuestProgress>()
        var privonorOpened = 0
        var deviceInfo: Map<String, String> = emptyMap()
        var usage: List<JsonElement> = emptyList()
    }

    private val lock = Any()
    private val random = SecureRandom()
    private val users = LinkedHashMap<Int, User>()
    private val tickets = LinkedHashMap<Int, Ticket>()
    private val files = HashMap<Int, Attachment>()
    private val pushEventsList = mutableListOf<JsonObject>()
    private val requests = mutableListOf<String>()
    private val failures = HashMap<String, Pair<Int, String?>>()
    private var nextId = 1000
    private var clockOffset = 0L
    private lateinit var server: HttpServer
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }

    init {
        for (s in load("users.json").arr("users").map { it.jsonObject }) {
            val u = User(s.int("id") ?: ++nextId, s.str("googleId")!!, s.str("token") ?: newToken(), s.str("email")!!, s.str("name") ?: "", now())
            u.balance = s.num("balance") ?: 0.0
            u.birthday = s.int("birthday"); u.sex = s.int("sex")
            when (val r = s["acceptedRules"]) {
                is JsonArray -> r.forEach { id -> (id as JsonPrimitive).intOrNull?.let(u.acceptedRules::add) }
                is JsonPrimitive -> if (r.content == "all") rules.forEach { u.acceptedRules += it.int("id")!! }
                else -> {}
            }
            s["installed"]?.jsonArray?.forEach { u.installed += (it as JsonPrimitive).content }
            u.refcode = s.str("refcode") ?: newRefcode(u)
            u.banned = s.bool("banned") ?: false
            u.paypalMail = s.str("paypalMail")
            u.kyc = s.str("kyc")?.let { Kyc.valueOf(it) } ?: Kyc.NONE
            users[u.id] = u
        }
    }

    // ---- public API: lifecycle ---------------------------------------------------------------
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    companion object {
        private const val DATA = "stubs/server/data"
        private val json = Json { ignoreUnknownKeys = true }

        /** Starts the stand-in on 127.0.0.1:[port] (0 = any free port). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): BackendStandIn = BackendStandIn().also { it.listen(port) }

        /** `java stubs.server.BackendStandIn [port]`: runs the stand-in until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.firstOrNull()?.toInt() ?: 0)
            println("Backend stand-in listening on ${s.baseUrl}")
        }

        private fun load(name: String): JsonObject {
            val text = BackendStandIn::class.java.getResourceAsStream("/$DATA/$name")?.use { it.readBytes().decodeToString() }
                ?: File(DATA, name).takeIf { it.isFile }?.readText()
                ?: error("seed file $DATA/$name not found on the class path or under ${File(".").absolutePath}")
            return json.parseToJsonElement(text).jsonObject
        }
    }

    private fun listen(port: Int) {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { ex -> serve(ex) }
        server.executor = pool
        server.start()
    }

    // ---- public API: test hooks ----------------------------------------------------------------
    /** The token of the user with this Google account id (or Google id token), if any. */
    fun tokenOf(googleId: String): String? = synchronized(lock) { users.values.find { it.googleId == googleId }?.token }

    fun ban(token: String, banned: Boolean = true): Boolean = withUser(token) { it.banned = banned; true } ?: false

    /** Puts the user under review: the guarded calls answer 406 with a dialog. */
    fun flagForReview(token: String, flagged: Boolean = true): Boolean = withUser(token) { it.underReview = flagged; true } ?: false

    /** Credits (or, negative, debits) the user; adds an earnings entry. Returns the new balance. */
    fun addBalance(token: String, amount: Double, name: String = "Bonus"): Double? = withUser(token) { credit(it, amount, name); it.balance }

    fun balanceOf(token: String): Double? = withUser(token) { it.balance }

    /** The partner's postback: completes the quest's remaining tasks and credits them. */
    fun completeQuest(token: String, questId: Int): Boolean = withUser(token) { u ->
        val q = quest(questId) ?: return@withUser false
        val p = u.quests.getOrPut(questId) { QuestProgress(now()) }
        tasks(q).forEachIndexed { i, t -> if (i !in p.done) { p.done += i; credit(u, t.num("amount") ?: 0.0, "${q.str("name")}: ${t.str("description")}") } }
        true
    } ?: false

    /** Sets the user's identity check, its state and the failure shown; its attempts start over. */
    fun setKycStatus(token: String, status: Kyc, error: String? = null): Boolean =
        withUser(token) { it.kyc = status; it.kycError = error; it.kycAttempts = 0
            if (status == Kyc.AWAITING) it.kycAwaitUntil = now() + ((kycCfg.num("awaitMinutes") ?: 30.0) * 60_000).toLong(); true } ?: false

    /** Whether user/kyc asks for the identity check's web flow (openWebview); config kyc.openWebview. */
    @Volatile var kycWebFlow = kycCfg.bool("openWebview") == true
    /** The documents value of user/kyc (null: none sent); config kyc.documents. */
    @Volatile var kycDocuments = kycCfg.str("documents")

    fun setPaypalMail(token: String, mail: String?): Boolean = withUser(token) { it.paypalMail = mail; true } ?: false

    /** A support agent answers the ticket (status Answered). */
    fun replyToTicket(ticketId: Int, content: String): Boolean = synchronized(lock) {
        val t = tickets[ticketId] ?: return false
        t.messages += Message(++nextId, content, now(), false, null); t.statusId = 2; true
    }

    fun closeTicket(ticketId: Int): Boolean = synchronized(lock) { tickets[ticketId]?.let { it.statusId = 3; true } ?: false }

    /** The wait between two withdrawals; with 0 a withdraw answers its OK message instead of a countdown. */
    fun setWithdrawCooldown(minutes: Double) = synchronized(lock) { cooldownMs = (minutes * 60_000).toLong() }

    /** Moves the server's clock (withdraw countdown, dates) forward. */
    fun advanceClock(millis: Long) = synchronized(lock) { clockOffset += millis }

    /** The next request to [path] (e.g. "user" or "user/quest") answers [status] with [message]. */
    fun failNext(path: String, status: Int = 500, message: String? = null) = synchronized(lock) { failures[path.trim('/')] = status to message }

    /** Bodies received on Customer.io's push-metrics endpoint. */
    val pushEvents: List<JsonObject> get() = synchronized(lock) { pushEventsList.toList() }

    /** "METHOD /path" of every request served, oldest first. */
    val requestLog: List<String> get() = synchronized(lock) { requests.toList() }

    /** The whole state of one user, as JSON, for assertions. */
    fun snapshot(token: String): JsonObject? = withUser(token) { u ->
        buildJsonObject {
            put("id", u.id); put("googleId", u.googleId); put("token", u.token); put("email", u.email); put("name", u.name)
            put("balance", u.balance); put("birthday", u.birthday); put("sex", u.sex); put("banned", u.banned); put("underReview", u.underReview)
            put("fraudScore", u.fraudScore); put("pushToken", u.pushToken); put("refcode", u.refcode); put("usedRefcode", u.usedRefcode)
            put("paypalMail", u.paypalMail); put("kyc", u.kyc.name); put("kycAttempts", u.kycAttempts); put("kycError", u.kycError)
            put("lastWithdrawAt", u.lastWithdrawAt); put("privonorOpened", u.privonorOpened)
            putJsonArray("acceptedRules") { u.acceptedRules.forEach { add(it) } }
            putJsonArray("installed") { u.installed.forEach { add(it) } }
            putJsonObject("deviceInfo") { u.deviceInfo.forEach { (k, v) -> put(k, v) } }
            putJsonObject("kycResult") { u.kycResult.forEach { (k, v) -> put(k, v) } }
            putJsonArray("usage") { u.usage.forEach { add(it) } }
            putJsonObject("quests") { u.quests.forEach { (id, p) -> putJsonObject("$id") { putJsonArray("doneTasks") { p.done.forEach { add(it) } }; put("minutes", p.usage.values.sum()); put("mailsSent", p.mailed) } } }
            putJsonArray("history") { u.history.forEach { e -> addJsonObject { put("name", e.name); put("amount", e.amount); put("withdraw", e.withdraw); put("at", e.at) } } }
            putJsonArray("tickets") { tickets.values.filter { it.userId == u.id }.forEach { t -> addJsonObject { put("id", t.id); put("statusId", t.statusId); put("messages", t.messages.size) } } }
        }
    }

    private fun <T> withUser(token: String, block: (User) -> T): T? = synchronized(lock) { users.values.find { it.token == token }?.let(block) }

    // ---- HTTP ------------------------------------------------------------------------------------
    private class Reply(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")
    private class Refusal(val status: Int, val msg: String, val error: Map<String, String>? = null, val dialog: JsonObject? = null) : Exception(msg)

    private class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: JsonObject)

    private fun serve(ex: HttpExchange) {
        val reply = try {
            val raw = ex.requestBody.readBytes().decodeToString()
            val body = if (raw.isBlank()) JsonObject(emptyMap()) else runCatching { json.parseToJsonElement(raw) as JsonObject }.getOrElse {
                throw Refusal(400, t("badRequest"), mapOf("body" to "a JSON object is expected"))
            }
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val headers = ex.requestHeaders.entries.associate { (k, v) -> k.lowercase() to (v.firstOrNull() ?: "") }
            synchronized(lock) {
                requests += "${ex.requestMethod} ${ex.requestURI}"
                route(Call(ex.requestMethod.uppercase(), ex.requestURI.path, query, headers, body))
            }
        } catch (r: Refusal) {
            jsonReply(r.status, defaultResponse(0, r.msg, r.error, r.dialog))
        } catch (e: Exception) {
            e.printStackTrace()
            jsonReply(500, defaultResponse(0, t("serverError")))
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.responseHeaders.add("Cache-Control", "no-store")
        ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) ex.responseBody.use { it.write(reply.body) }
        ex.close()
    }

    private fun jsonReply(status: Int, body: JsonElement) = Reply(status, body.toString().encodeToByteArray())
    private fun ok(body: JsonElement) = jsonReply(200, body)
    private fun done(msg: String) = ok(defaultResponse(1, msg))

    private fun defaultResponse(status: Int, msg: String, error: Map<String, String>? = null, dialog: JsonObject? = null) = buildJsonObject {
        put("status", status); put("msg", msg)
        if (error != null) putJsonObject("error") { error.forEach { (k, v) -> put(k, v) } }
        if (dialog != null) put("dialog", dialog)
    }

    private fun dialog(title: String, buttonLabel: String = "OK", dismissible: Boolean = true, logout: Boolean = false, action: String? = null) = buildJsonObject {
        put("title", title); put("buttonLabel", buttonLabel); put("isDismissible", dismissible); put("logoutUser", logout)
        if (action != null) put("buttonAction", action)
    }

    private fun route(c: Call): Reply {
        if (c.method == "GET" && c.path.startsWith("/files/")) {
            val f = c.path.removePrefix("/files/").substringBefore('/').toIntOrNull()?.let { files[it] } ?: throw Refusal(404, t("notFound"))
            return Reply(200, f.bytes, f.mime)
        }
        if (c.path.trimEnd('/') == "/api/v1/push/events") return customerIo(c)
        if (!c.path.startsWith("/api/")) throw Refusal(404, t("notFound"))
        val p = c.path.removePrefix("/api/").trim('/')
        failures.remove(p)?.let { (status, msg) -> throw Refusal(status, msg ?: if (status == 500) t("serverError") else t("badRequest")) }
        val m = c.method
        fun allow(vararg methods: String) { if (m !in methods) throw Refusal(405, "Method $m is not allowed on $p.") }

        if (p == "user/loginorcreate") { allow("POST"); return login(c) }
        if (p == "paypal/return") { allow("GET"); return paypalReturn(c) }
        val u = auth(c)
        val ticket = Regex("user/contact/(\\d+)").matchEntire(p)?.groupValues?.get(1)?.toInt()
        val guarded = p !in setOf("faq", "rules", "user/delete", "user/profile", "user/contact") && ticket == null
        if (u.underReview && guarded) throw Refusal(406, t("review"), dialog = dialog(t("reviewTitle"), action = "leave"))
        return when {
            p == "user" -> { allow("GET", "POST"); if (m == "GET") getUser(u) else updateUser(u, c.body) }
            p == "user/push" -> { allow("PUT"); u.pushToken = c.body.need("google_key"); done(t("pushSaved")) }
            p == "user/installed" -> { allow("PUT"); installed(u, c.body) }
            p == "user/runtimes" -> { allow("PUT"); runtimes(u, c.body) }
            p == "user/fraud" -> { allow("PUT"); fraud(u, c.body) }
            p == "user/quest/filters" -> { allow("GET"); ok(buildJsonObject { put("filters", filters) }) }
            p == "user/quest" -> { allow("POST"); questList(u, c) }
            p == "user/owgo" -> { allow("POST"); taskClick(u, c.body) }
            p == "user/quests/sendemail" -> { allow("POST"); sendMail(u, c.body) }
            p == "user/withdraw" -> { allow("GET", "PUT"); if (m == "GET") ok(withdrawInfo(u)) else withdraw(u, c.body) }
            p == "user/amounts" -> { allow("GET"); history(u, c.query["type"]) }
            p == "user/contact" -> { allow("GET", "PUT"); if (m == "GET") ok(contactList(u)) else createTicket(u, c.body) }
            ticket != null -> { allow("GET", "PUT"); if (m == "GET") ok(ticketDetails(u, ticket)) else ticketMessage(u, ticket, c.body) }
            p == "faq" -> { allow("GET"); ok(buildJsonObject { putJsonArray("rows") { faq.sortedBy { it.jsonObject.int("pos") }.forEach { add(it) } } }) }
            p == "rules" -> { allow("GET"); ok(buildJsonObject { putJsonArray("rows") { rules.forEach { r -> add(r.without("id", "mustAccept")) } } }) }
            p == "user/rule" -> { allow("PUT"); acceptRule(u, c.body) }
            p == "user/refcode" -> { allow("GET", "PUT"); if (m == "GET") ok(refcodeInfo(u)) else useRefcode(u, c.body) }
            p == "user/delete" -> { allow("POST"); users.remove(u.id); done(t("deleted")) }
            p == "user/profile" -> { allow("GET"); ok(profile(u)) }
            p == "user/kyc" -> { allow("GET"); ok(kycDetails(u)) }
            p == "user/okkyc" -> { allow("POST"); kycResult(u, c.body, success = true) }
            p == "user/errkyc" -> { allow("POST"); kycResult(u, c.body, success = false) }
            p == "user/privonor" -> { allow("POST"); u.privonorOpened++; done(t("privonorSaved")) }
            else -> throw Refusal(404, t("notFound"))
        }
    }

    private fun auth(c: Call): User {
        val token = c.headers["x-token"].orEmpty()
        val u = users.values.find { token.isNotEmpty() && it.token == token } ?: throw Refusal(401, t("unauthorized"))
        if (u.banned) throw Refusal(403, t("banned"))
        return u
    }

    // ---- endpoints -------------------------------------------------------------------------------
    private fun login(c: Call): Reply {
        val b = c.body
        val idToken = b.str("google_id")
        val claims = idToken?.let(::jwtClaims)
        val key = b.str("google_acc_id")?.takeIf { it.isNotBlank() } ?: claims?.str("sub") ?: idToken ?: b.str("email")
            ?: throw Refusal(400, t("loginNeedsGoogle"), mapOf("google_id" to "required"))
        val u = users.values.find { it.googleId == key } ?: run {
            val email = b.str("email") ?: claims?.str("email") ?: "user${nextId + 1}@users.example"
            User(++nextId, key, newToken(), email, claims?.str("name") ?: email.substringBefore('@'), now()).also { n ->
                n.avatar = claims?.str("picture")
                n.refcode = newRefcode(n)
                if (withdrawCfg.bool("paypalVerifiedOnSignup") == true) n.paypalMail = email
                users[n.id] = n
                (config.num("signupBonus") ?: 0.0).takeIf { it > 0 }?.let { credit(n, it, t("signupBonus")) }
            }
        }
        if (u.banned) throw Refusal(403, t("banned"))
        b["deviceinfo"]?.let { d -> u.deviceInfo = (d as? JsonObject)?.mapValues { (it.value as? JsonPrimitive)?.content ?: it.value.toString() } ?: emptyMap() }
        return ok(buildJsonObject { put("token", u.token) })
    }

    private fun getUser(u: User) = ok(buildJsonObject {
        put("birthday", u.birthday)
        putJsonArray("rules_to_accept") {
            rules.filter { it.bool("mustAccept") == true && it.int("id") !in u.acceptedRules }
                .forEach { r -> addJsonObject { put("id", r.int("id")); put("name", r.str("name")); put("url", r.str("url")) } }
        }
        putJsonObject("user") {
            put("id", u.id); put("amount_with_currency", money(u.balance)); put("birthday", u.birthday); put("email", u.email)
            put("sex", u.sex); put("currency_color", config.obj("points").str("color"))
        }
    })

    private fun updateUser(u: User, b: JsonObject): Reply {
        val errors = LinkedHashMap<String, String>()
        val raw = b.str("birthday")?.trim().orEmpty()
        val today = LocalDate.ofInstant(Instant.ofEpochMilli(now()), ZoneOffset.UTC)
        val age = raw.toIntOrNull()?.let { if (it > 1900) today.year - it else it }
            ?: runCatching { LocalDate.parse(raw.take(10)) }.getOrNull()?.let { java.time.Period.between(it, today).years }
        if (age == null || age !in 13..120) errors["birthday"] = t("badBirthday")
        val sex = b.int("sex")
        if (sex == null || sex !in 0..2) errors["sex"] = t("badSex")
        if (errors.isNotEmpty()) throw Refusal(400, errors.values.first(), errors)
        u.birthday = age; u.sex = sex
        return done(t("userUpdated"))
    }

    private fun installed(u: User, b: JsonObject): Reply {
        val apps = b.need("arrayinstring").split('|', ',').map { it.trim() }.filter { it.isNotEmpty() }
        u.installed.clear(); u.installed += apps
        settle(u)
        return done(t("installedSaved", "count" to apps.size))
    }

    private fun runtimes(u: User, b: JsonObject): Reply {
        val usages = b["usages"] as? JsonArray ?: throw Refusal(400, t("badRequest"), mapOf("usages" to "required"))
        u.usage = usages
        for (e in usages.map { it.jsonObject }) {
            val pkg = e.str("shop-path") ?: continue
            val minutes = (e["minutes"] as? JsonObject)?.mapValues { (it.value as JsonPrimitive).doubleOrNull?.toLong() ?: 0L } ?: continue
            u.quests.filterKeys { quest(it)?.str("package") == pkg }.values.forEach { it.usage += minutes }
        }
        settle(u)
        return ok(buildJsonObject {
            putJsonArray("rows") {
                u.quests.filter { (id, p) -> quest(id)?.let { q -> q.str("package") != null && tasks(q).indices.any { it !in p.done } } == true }
                    .forEach { (id, _) -> addJsonObject { put("shop_path", quest(id)!!.str("package")) } }
            }
            put("refresh", config.num("runtimesRefreshSeconds")?.toLong() ?: 3600L)
        })
    }

    private fun fraud(u: User, b: JsonObject): Reply {
        val score = (b["score"] as? JsonPrimitive)?.doubleOrNull ?: throw Refusal(400, t("badRequest"), mapOf("score" to "a number is expected"))
        u.fraudScore = score.toFloat()
        if (score >= (config.num("fraudScoreLimit") ?: 1.0)) u.underReview = true
        return done(t("fraudSaved"))
    }

    private fun questList(u: User, c: Call): Reply {
        val filterId = c.body.int("filterId")
        val subFilterId = c.body.int("subFilterId")
        val privonor = c.headers["isprivonorsupported"] == "true"
        val rows = quests.filter { q ->
            val ids = q.arr("filters").mapNotNull { (it as JsonPrimitive).intOrNull }
            (filterId == null || filterId in ids) && (subFilterId == null || subFilterId in ids) &&
                (q.bool("requiresPrivonor") != true || privonor) &&
                u.quests[q.int("id")]?.done?.size != tasks(q).size
        }
        return ok(buildJsonObject {
            putJsonArray("rows") { rows.forEach { add(questRow(u, it)) } }
            put("token", u.token)
            if (rows.isEmpty()) { put("empty_list_title", t("emptyListTitle")); put("empty_list_text", t("emptyListText")) }
        })
    }

    private fun questRow(u: User, q: JsonObject): JsonObject {
        val p = u.quests[q.int("id")]
        val pkg = q.str("package")
        val minutes = p?.usage?.values?.sum() ?: 0L
        return buildJsonObject {
            q.without("filters", "package", "tasks", "requiresPrivonor").forEach { (k, v) -> put(k, v) }
            put("isinstalled", pkg != null && pkg in u.installed)
            putJsonArray("tasks") {
                tasks(q).forEachIndexed { i, task ->
                    if (p != null && i in p.done) return@forEachIndexed
                    addJsonObject {
                        val amount = task.num("amount")
                        put("amount", amount); put("description", task.str("description")); put("pos", i)
                        put("button_name", task.str("button_name") ?: q.str("button_name") ?: "Go")
                        put("amount_with_currency", amount?.let { "+" + money(it) })
                        task.str("amount_title")?.let { put("amount_title", it) }
                        val need = task.num("minutes")?.toLong()
                        if (need != null) {
                            put("time_for", "$need min")
                            put("time_progress", (minutes * 100 / need).coerceAtMost(100).toInt())
                            put("time_left", "${(need - minutes).coerceAtLeast(0)} min left")
                            put("time_for2", "${minutes.coerceAtMost(need)}/$need min")
                        } else task.str("time_for")?.let { put("time_for", it) }
                    }
                }
            }
        }
    }

    private fun taskClick(u: User, b: JsonObject): Reply {
        val id = b.int("quest_id") ?: throw Refusal(400, t("badRequest"), mapOf("quest_id" to "required"))
        val q = quest(id) ?: throw Refusal(404, t("noSuchQuest", "id" to id))
        u.quests.getOrPut(id) { QuestProgress(now()) }
        settle(u)
        return done(t("questStarted", "name" to q.str("name")))
    }

    private fun sendMail(u: User, b: JsonObject): Reply {
        val id = b.int("id") ?: throw Refusal(400, t("badRequest"), mapOf("id" to "required"))
        val q = quest(id) ?: throw Refusal(404, t("noSuchQuest", "id" to id))
        if (q.int("type") != 3) throw Refusal(400, t("notDesktop"))
        u.quests.getOrPut(id) { QuestProgress(now()) }.mailed++
        return ok(buildJsonObject {
            put("title", t("mailTitle")); put("description", t("mailDescription", "name" to q.str("name"), "email" to u.email)); put("close_text", t("mailClose"))
        })
    }

    private fun cooldownLeft(u: User) = u.lastWithdrawAt?.let { it + cooldownMs - now() }?.takeIf { it > 0 } ?: 0L
    private fun minutesLeft(ms: Long) = (ms + 59_999) / 60_000

    private fun withdrawInfo(u: User): JsonObject = buildJsonObject {
        val left = cooldownLeft(u)
        val pending = u.history.lastOrNull { it.withdraw }
        put("amount", plain(u.balance)); put("amount_name", pointsName); put("currency", config.obj("currency").str("code"))
        put("currency_amount", Math.round(u.balance * perPoint * 100) / 100.0)
        put("currency_conversion", "1000 $pointsName = ${cash(1000.0)}")
        put("has_faceverify", if (u.kyc == Kyc.VERIFIED) 1 else 0); put("has_paypal", if (u.paypalMail != null) 1 else 0)
        put("min_amount", plain(minWithdraw)); put("min_amount_text", t("minAmountText", "min" to plain(minWithdraw), "money" to cash(minWithdraw)))
        put("msg", if (left > 0 && pending != null) t("pending", "amount" to plain(-pending.amount), "minutes" to minutesLeft(left))
            else if (u.kyc == Kyc.ERROR) t("kycFailed", "reason" to (u.kycError ?: "-")) else "")
        // PayPal's connect page sends the browser back to redirect_uri with code (or error) and state.
        put("url_paypal", "${withdrawCfg.str("paypalVerifyUrl")}?response_type=code&state=${u.id}&redirect_uri=" +
            java.net.URLEncoder.encode("${baseUrl}api/paypal/return", "UTF-8"))
        put("paypal_mail", u.paypalMail)
        put("isKycPossible", u.kyc == Kyc.REQUIRED); put("isKycErrorMessage", u.kyc == Kyc.ERROR); put("isAwaitingKycCompletion", u.kyc == Kyc.AWAITING)
        // Seconds until the pending check should be over: the app counts them down.
        put("verificationTimeoutStop", if (u.kyc == Kyc.AWAITING) ((u.kycAwaitUntil - now()) / 1000).coerceAtLeast(0) else 0L)
    }

    private fun withdraw(u: User, b: JsonObject): Reply {
        val mail = u.paypalMail ?: throw Refusal(400, t("noPaypal"), dialog = dialog(t("noPaypal"), action = "infoAction"))
        val amount = b.str("amount")?.trim()?.replace(',', '.')?.toDoubleOrNull()?.takeIf { it > 0 }
            ?: throw Refusal(400, t("badAmount"), mapOf("amount" to t("badAmount")))
        val left = cooldownLeft(u)
        if (left > 0) throw Refusal(400, t("cooldown", "minutes" to minutesLeft(left)), dialog = dialog(t("cooldownTitle")))
        if (amount < minWithdraw) throw Refusal(400, t("belowMinimum", "min" to plain(minWithdraw)), mapOf("amount" to t("belowMinimum", "min" to plain(minWithdraw))))
        if (amount > u.balance) throw Refusal(400, t("overBalance", "balance" to plain(u.balance)), mapOf("amount" to t("overBalance", "balance" to plain(u.balance))))
        if (amount >= (withdrawCfg.num("kycFromAmount") ?: Double.MAX_VALUE) && u.kyc != Kyc.VERIFIED) {
            if (u.kyc != Kyc.AWAITING) u.kyc = Kyc.REQUIRED
            return ok(buildJsonObject { put("isKycPossible", true) })
        }
        u.balance -= amount
        u.lastWithdrawAt = now()
        u.history += Entry(++nextId, true, t("withdrawEntry"), -amount, now())
        // An empty msg_ok makes the app start its own countdown; the server keeps the same one.
        return ok(buildJsonObject {
            put("msg_ok", if (cooldownMs > 0) "" else t("withdrawOk", "amount" to plain(amount), "mail" to mail)); put("isKycPossible", false)
        })
    }

    /** PayPal's redirect after the connect page: a code connects the user's account (its mail), an error leaves it as it was. */
    private fun paypalReturn(c: Call): Reply {
        val u = c.query["state"]?.toIntOrNull()?.let { users[it] } ?: throw Refusal(400, t("badRequest"), mapOf("state" to "required"))
        val connected = c.query["error"] == null && !c.query["code"].isNullOrEmpty()
        if (connected) u.paypalMail = u.email
        val text = if (connected) t("paypalVerified", "mail" to u.email) else c.query["error_description"] ?: t("paypalNotVerified")
        return Reply(if (connected) 200 else 400, "<html><body><p>$text</p></body></html>".encodeToByteArray(), "text/html; charset=utf-8")
    }

    private fun history(u: User, type: String?): Reply {
        val withdraw = when (type) { "1" -> false; "2" -> true; else -> throw Refusal(400, t("historyBadType"), mapOf("type" to t("historyBadType"))) }
        return ok(buildJsonObject {
            putJsonArray("rows") {
                u.history.filter { it.withdraw == withdraw }.sortedByDescending { it.at }.forEach { e ->
                    addJsonObject {
                        put("amount_with_currency", (if (e.amount >= 0) "+" else "-") + money(Math.abs(e.amount)))
                        put("created_at", date(e.at)); put("name", e.name)
                        put("amount_color", if (e.withdraw) "#D0021B" else "#2E7D32")
                        put("status", if (e.withdraw && now() < e.at + cooldownMs) 1 else 0)
                        put("id", "h${e.id}")
                    }
                }
            }
        })
    }

    private fun contactList(u: User) = buildJsonObject {
        put("categories", supportCfg.arr("categories")); put("statuses", supportCfg.arr("statuses"))
        putJsonArray("rows") {
            tickets.values.filter { it.userId == u.id }.sortedByDescending { it.id }.forEach { tk ->
                addJsonObject { put("category_id", tk.categoryId); put("created_at", date(tk.at)); put("id", tk.id); put("name", tk.name); put("status_id", tk.statusId); put("slug", tk.id) }
            }
        }
    }

    private fun createTicket(u: User, b: JsonObject): Reply {
        val category = b.int("category_id")?.takeIf { id -> supportCfg.arr("categories").any { it.jsonObject.int("id") == id } }
            ?: throw Refusal(400, t("ticketNoCategory"), mapOf("category_id" to t("ticketNoCategory")))
        val content = b.str("content")?.trim()?.takeIf { it.isNotEmpty() } ?: throw Refusal(400, t("ticketNoContent"), mapOf("content" to t("ticketNoContent")))
        val tk = Ticket(++nextId, u.id, category, content.lineSequence().first().take(40), now())
        tk.messages += Message(++nextId, content, now(), true, null)
        supportCfg.str("autoReply")?.let { tk.messages += Message(++nextId, it, now(), false, null) }
        tickets[tk.id] = tk
        return ok(contactList(u))
    }

    private fun ownTicket(u: User, id: Int) = tickets[id]?.takeIf { it.userId == u.id } ?: throw Refusal(404, t("noTicket", "id" to id))

    private fun ticketDetails(u: User, id: Int): JsonObject {
        val tk = ownTicket(u, id)
        return buildJsonObject {
            put("category_id", tk.categoryId); put("content", tk.messages.first().content); put("created_at", date(tk.at)); put("status_id", tk.statusId)
            putJsonArray("rows") {
                tk.messages.forEach { msg ->
                    addJsonObject {
                        put("content", msg.content); put("created_at", date(msg.at)); put("id", msg.id); put("is_owner", if (msg.owner) 1 else 0)
                        put("icon_url", if (msg.owner) u.avatar else supportCfg.str("icon")); put("name", if (msg.owner) u.name else supportCfg.str("name"))
                        msg.file?.let { f -> putJsonObject("attachment") { put("url", "${baseUrl}files/${f.id}"); put("mime_type", f.mime); put("file_placeholder_image", if (f.mime.startsWith("image/")) "${baseUrl}files/${f.id}" else null) } }
                    }
                }
            }
        }
    }

    private fun ticketMessage(u: User, id: Int, b: JsonObject): Reply {
        val tk = ownTicket(u, id)
        if (tk.statusId == 3) throw Refusal(400, t("ticketClosed"), dialog = dialog(t("ticketClosed")))
        val content = b.str("content").orEmpty().trim()
        val atts = (b["files"] as? JsonArray).orEmpty().map { it.jsonObject }.map { f ->
            val name = f.str("name")
            val data = f.need("content")
            val bytes = runCatching { Base64.getDecoder().decode(data) }.getOrElse { data.encodeToByteArray() }
            Attachment(++nextId, name, mime(name), bytes).also { files[it.id] = it }
        }
        if (content.isEmpty() && atts.isEmpty()) throw Refusal(400, t("messageEmpty"), mapOf("content" to t("messageEmpty")))
        if (atts.isEmpty()) tk.messages += Message(++nextId, content, now(), true, null)
        atts.forEachIndexed { i, f -> tk.messages += Message(++nextId, if (i == 0) content else "", now(), true, f) }
        tk.statusId = 1
        return done(t("messageSent"))
    }

    private fun acceptRule(u: User, b: JsonObject): Reply {
        val id = b.int("id") ?: throw Refusal(400, t("badRequest"), mapOf("id" to "required"))
        val r = rules.find { it.int("id") == id } ?: throw Refusal(404, t("noSuchRule", "id" to id))
        u.acceptedRules += id
        return done(t("ruleAccepted", "name" to r.str("name")))
    }

    private fun refcodeInfo(u: User) = buildJsonObject {
        val friends = users.values.filter { it.referredBy == u.id }
        val bonus = config.obj("referral").num("referrerBonus") ?: 0.0
        put("isRefcodeAllowed", u.usedRefcode == null); put("refcode", u.refcode); put("refcode_friend", u.usedRefcode)
        putJsonObject("referals") {
            put("count", friends.size); put("earned", money(friends.size * bonus))
            putJsonArray("refered_friends") {
                friends.forEach { f ->
                    val active = f.quests.values.any { it.done.isNotEmpty() }
                    addJsonObject {
                        put("dateText", date(f.at).take(10)); put("name", f.name); put("id", "u${f.id}")
                        put("statusText", t(if (active) "refFriendActive" else "refFriendJoined")); put("statusColor", if (active) "#2E7D32" else "#9E9E9E")
                    }
                }
            }
        }
    }

    private fun useRefcode(u: User, b: JsonObject): Reply {
        val code = b.str("refcode")?.trim().orEmpty()
        if (code.isEmpty()) throw Refusal(400, t("refcodeEmpty"), mapOf("refcode" to t("refcodeEmpty")))
        if (u.usedRefcode != null) throw Refusal(400, t("refcodeUsed"))
        if (code.equals(u.refcode, ignoreCase = true)) throw Refusal(400, t("refcodeOwn"))
        val owner = users.values.find { it.refcode.equals(code, ignoreCase = true) } ?: throw Refusal(404, t("refcodeUnknown", "code" to code))
        val ref = config.obj("referral")
        val bonus = ref.num("friendBonus") ?: 0.0
        u.usedRefcode = owner.refcode; u.referredBy = owner.id
        credit(u, bonus, t("refBonusFriend"))
        credit(owner, ref.num("referrerBonus") ?: 0.0, t("refBonusReferrer", "name" to u.name))
        return done(t("refcodeOk", "bonus" to plain(bonus)))
    }

    private fun profile(u: User) = buildJsonObject {
        put("avatar", u.avatar ?: config.str("defaultAvatar") ?: "")
        putJsonObject("profileStatus") {
            val (text, color) = when { u.underReview -> t("statusReview") to "#F57C00"; u.kyc == Kyc.VERIFIED -> t("statusVerified") to "#2E7D32"; else -> t("statusActive") to "#1565C0" }
            put("text", text); put("textHexColor", "#FFFFFF"); put("backgroundHexColor", color)
        }
        putJsonObject("userDetails") { put("name", u.name); put("mail", u.email); put("details", t("memberSince", "date" to date(u.at).take(10), "id" to u.id)) }
        putJsonObject("verificationDetails") {
            put("errorMessage", if (u.kyc == Kyc.ERROR) t("kycFailed", "reason" to (u.kycError ?: "-")) else "")
            putJsonObject("kyc") {
                put("verified", u.kyc == Kyc.VERIFIED); put("enabled", u.kyc != Kyc.VERIFIED && u.kyc != Kyc.AWAITING && u.kycAttempts < kycMax())
                put("text", t(when (u.kyc) { Kyc.VERIFIED -> "kycVerified"; Kyc.AWAITING -> "kycAwaiting"; else -> "kycNotVerified" }))
                put("errorText", if (u.kyc == Kyc.ERROR) u.kycError ?: "" else "")
            }
            putJsonObject("paypal") {
                put("verified", u.paypalMail != null); put("enabled", u.paypalMail == null)
                put("text", u.paypalMail?.let { t("paypalVerified", "mail" to it) } ?: t("paypalNotVerified")); put("errorText", "")
            }
        }
    }

    private fun kycMax() = kycCfg.int("maxAttempts") ?: 3

    private fun kycDetails(u: User): JsonObject {
        val possible = u.kyc != Kyc.VERIFIED && u.kycAttempts < kycMax()
        if (possible) u.kycReference = "kyc-${u.id}-${u.kycAttempts + 1}-${java.lang.Long.toHexString(random.nextLong()).take(8)}"
        return buildJsonObject {
            put("clientId", kycCfg.str("clientId")); put("secret", kycCfg.str("secret")); put("reference", u.kycReference ?: "kyc-${u.id}")
            put("callbackUrl", kycCfg.str("callbackUrl")); put("language", kycCfg.str("language") ?: "EN"); put("proof", kycCfg.str("proof") ?: "")
            put("documents", kycDocuments); put("supportedAddressTypes", kycCfg.arr("addressTypes"))
            put("openWebview", kycWebFlow); put("captureEnabled", true); put("autoCapture", true)
            put("isFaceVerification", true); put("isDocumentVerification", true); put("isAddressVerification", false)
            put("isKycPossible", possible)
            if (!possible) put("kycErrorMessage", t(if (u.kyc == Kyc.VERIFIED) "kycNotPossible" else "kycTooMany"))
            else if (u.kyc == Kyc.ERROR) put("kycErrorMessage", t("kycFailed", "reason" to (u.kycError ?: "-")))
        }
    }

    private fun kycResult(u: User, b: JsonObject, success: Boolean): Reply {
        val result = b.mapValues { (it.value as? JsonPrimitive)?.content ?: it.value.toString() }
        val ref = result["reference"]
        if (ref != null && ref != u.kycReference) throw Refusal(400, t("kycBadReference"), mapOf("reference" to t("kycBadReference")))
        u.kycResult = result
        if (success) {
            u.kyc = if (kycCfg.bool("autoApprove") == true) Kyc.VERIFIED else Kyc.AWAITING; u.kycError = null
            u.kycAwaitUntil = now() + ((kycCfg.num("awaitMinutes") ?: 30.0) * 60_000).toLong()
        } else {
            u.kyc = Kyc.ERROR; u.kycAttempts++
            u.kycError = result["declined_reason"] ?: result["error"] ?: result["message"] ?: result["event"] ?: "unknown"
        }
        return done(t("kycSaved"))
    }

    private fun customerIo(c: Call): Reply {
        if (c.method != "POST") throw Refusal(405, "Method ${c.method} is not allowed.")
        val missing = listOf("delivery_id", "device_id", "event", "timestamp").filter { c.body.str(it).isNullOrEmpty() }
        if (missing.isNotEmpty()) throw Refusal(400, t("badRequest"), missing.associateWith { "required" })
        if (c.body.str("event") !in setOf("opened", "delivered", "converted")) throw Refusal(400, t("badRequest"), mapOf("event" to "opened, delivered or converted"))
        pushEventsList += c.body
        return ok(JsonObject(emptyMap()))
    }

    // ---- quest progress ----------------------------------------------------------------------------
    private fun quest(id: Int?) = quests.find { it.int("id") == id }
    private fun tasks(q: JsonObject) = q.arr("tasks").map { it.jsonObject }

    /** Completes, in order, each started quest's tasks whose condition now holds, and credits them. */
    private fun settle(u: User) {
        for ((id, p) in u.quests) {
            val q = quest(id) ?: continue
            val pkg = q.str("package")
            for ((i, task) in tasks(q).withIndex()) {
                if (i in p.done) continue
                val met = when {
                    task.bool("install") == true -> pkg != null && pkg in u.installed
                    task.num("minutes") != null -> p.usage.values.sum() >= task.num("minutes")!!
                    else -> false
                }
                if (!met) break
                p.done += i
                credit(u, task.num("amount") ?: 0.0, "${q.str("name")}: ${task.str("description")}")
            }
        }
    }

    private fun credit(u: User, amount: Double, name: String) {
        u.balance += amount
        u.history += Entry(++nextId, false, name, amount, now())
    }

    // ---- helpers -------------------------------------------------------------------------------------
    private fun now() = System.currentTimeMillis() + clockOffset
    private fun newToken() = (1..32).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
    private fun newRefcode(u: User): String {
        val base = u.name.filter { it.isLetter() }.uppercase().take(4).ifEmpty { "USER" }
        return generateSequence(0) { it + 1 }.map { "$base${u.id + it * 7}" }.first { c -> users.values.none { it.refcode == c } }
    }

    private fun jwtClaims(token: String): JsonObject? = token.split('.').takeIf { it.size == 3 }?.let { parts ->
        runCatching { json.parseToJsonElement(Base64.getUrlDecoder().decode(parts[1].trimEnd('=')).decodeToString()).jsonObject }.getOrNull()
    }

    private fun t(key: String, vararg args: Pair<String, Any?>): String =
        args.fold(texts.str(key) ?: key) { s, (k, v) -> s.replace("%$k%", v.toString()) }.replace("%points%", pointsName)

    private fun plain(x: Double) = if (x == Math.floor(x) && Math.abs(x) < 1e15) x.toLong().toString() else String.format(Locale.US, "%.2f", x)
    private fun money(x: Double) = "${plain(x)} $pointsName"
    private fun cash(points: Double) = String.format(Locale.US, "%.2f %s", points * perPoint, config.obj("currency").str("code"))
    private fun date(ms: Long) = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC))
    private fun mime(name: String?) = when (name?.substringAfterLast('.', "")?.lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "webp" -> "image/webp"; "pdf" -> "application/pdf"; "txt" -> "text/plain"
        else -> "application/octet-stream"
    }

    private fun JsonObject.str(k: String) = (this[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
    private fun JsonObject.int(k: String) = (this[k] as? JsonPrimitive)?.intOrNull
    private fun JsonObject.num(k: String) = (this[k] as? JsonPrimitive)?.doubleOrNull
    private fun JsonObject.bool(k: String) = (this[k] as? JsonPrimitive)?.booleanOrNull
    private fun JsonObject.obj(k: String) = this[k] as? JsonObject ?: JsonObject(emptyMap())
    private fun JsonObject.arr(k: String) = this[k] as? JsonArray ?: JsonArray(emptyList())
    private fun JsonObject.need(k: String) = str(k) ?: throw Refusal(400, t("badRequest"), mapOf(k to "required"))
    private fun JsonObject.without(vararg keys: String) = JsonObject(filterKeys { it !in keys })
}
