// Stands in for the app's game server (a plain stand-in, not a rebuild): one small HTTPS server on
// 127.0.0.1 that answers the app's API from in-memory state and serves resources.zip (game.sqlite)
// and the launch images. The tests and the README's start command start it; the app reaches it
// through its own settings (AppResources' api.base.url), never a fixed address in the code.
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.net.URLDecoder
import java.security.KeyStore
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class StandInServer private constructor(private val dir: File, port: Int) {

    /** One request as a handler sees it. */
    class Call(val method: String, val path: String, val params: Map<String, String>,
               val query: Map<String, String>, val headers: Map<String, String>, val body: JsonElement?,
               /** Every value of each query name (a list parameter repeats its name). */
               val queries: Map<String, List<String>> = emptyMap())

    /** An answer: a status and a body (a JSON tree, bytes for files, or nothing). A handler that
     *  answers null leaves the call to the next route of the same path. A page names its type
     *  (text/html); bytes go as a file, anything else as JSON. */
    class Reply(val status: Int, val body: Any? = null, val type: String? = null)

    private class Route(val method: String, val parts: List<String>, val handler: (Call) -> Reply?)

    private val gson = Gson()
    private val routes = mutableListOf<Route>()
    private val server: HttpsServer

    /** The one account and its character, shared by the route files; tests may set it. */
    val account = AccountState()

    /** The account's wallet and birth date; tests may set it. */
    val wallet = WalletState()

    /** The character's schedules; tests may change them as another member would. */
    val schedules = ScheduleState()
    /** The address book, chat rooms and fellowships around the character; tests may set it. */
    val people = PeopleState()
    /** The items, retainers' ventures and market; tests may set them back with reset. */
    val items = ItemState()

    init {
        val password = "standin".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { File(dir, "keystore.p12").inputStream().use { load(it, password) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        val trust = KeyStore.getInstance("PKCS12").apply { File(dir, "truststore.p12").inputStream().use { load(it, password) } }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, tmf.trustManagers, null) }
        // The app's own HTTPS clients (HttpsURLConnection and OkHttp's platform trust) trust this
        // server's certificate from here on.
        System.setProperty("javax.net.ssl.trustStore", File(dir, "truststore.p12").absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        SSLContext.setDefault(tls)
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        files()
        pollRoutes(this, account)
        accountRoutes(this, account)
        peopleRoutes(this, account, people)
        walletRoutes(this, account, wallet)
        itemRoutes(this, items, wallet)
        scheduleRoutes(this, schedules)
        profileRoutes(this, account)
        server.start()
    }

    fun route(method: String, pattern: String, handler: (Call) -> Reply?) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    fun stop() = server.stop(0)

    fun json(value: Any?): JsonElement = gson.toJsonTree(value)

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trim('/')
        val parts = path.split('/')
        // A repeated parameter (a list) comes in query as its values joined by commas, in queries
        // as the list.
        val pairs = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.map {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val queries = pairs.groupBy({ it.first }, { it.second })
        val query = queries.mapValues { it.value.joinToString(",") }
        val text by lazy { exchange.requestBody.readBytes().toString(Charsets.UTF_8) }
        // One call at a time reads and changes the state; answers are written outside the lock, so a
        // client that stops reading (its test has ended) holds up nobody.
        val reply = synchronized(routes) { routes.firstNotNullOfOrNull { route ->
            val lookup = if (method == "HEAD") "GET" else method
            if (route.method != lookup || route.parts.size != parts.size) return@firstNotNullOfOrNull null
            val params = HashMap<String, String>()
            for (i in parts.indices) {
                val p = route.parts[i]
                if (p.startsWith("{")) params[p.trim('{', '}')] = URLDecoder.decode(parts[i], "UTF-8")
                else if (p != parts[i]) return@firstNotNullOfOrNull null
            }
            val body = if (text.isBlank()) null else JsonParser.parseString(text)
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            route.handler(Call(method, path, params, query, headers, body, queries))
        } } ?: Reply(404, json(mapOf("error" to mapOf("code" to "SERVER_ERROR_NOT_FOUND"))))
        val bytes = when (val b = reply.body) {
            null -> ByteArray(0)
            is ByteArray -> b
            else -> gson.toJson(b).toByteArray()
        }
        exchange.responseHeaders.set("Content-Type", reply.type ?: if (reply.body is ByteArray) "application/octet-stream" else "application/json")
        if (method == "HEAD" || bytes.isEmpty()) {
            exchange.responseHeaders.set("Content-Length", bytes.size.toString())
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    /** The files the start downloads: the game data and the launch images. */
    private fun files() {
        route("GET", "resources/resources.zip") {
            // A failed download: the size check (HEAD) answers, the download itself does not.
            if (account.downloadFails && it.method == "GET") return@route Reply(500)
            Reply(200, zip(mapOf("game.sqlite" to File(dir, "game.sqlite").readBytes())))
        }
        route("GET", "launch/{name}") { Reply(200, zip(mapOf("${it.params["name"]!!.removeSuffix(".zip")}/launch.png" to PLACEHOLDER_IMAGE))) }
    }

    private fun zip(entries: Map<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            entries.forEach { (name, bytes) ->
                z.putNextEntry(ZipEntry(name))
                z.write(bytes)
                z.closeEntry()
            }
        }
        return out.toByteArray()
    }

    companion object {
        /** The port that the app's settings name for its server. */
        const val PORT = 18080

        /** A 1×1 pixel, the placeholder of the launch image and the character portrait. */
        internal val PLACEHOLDER_IMAGE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")

        @Volatile private var running: StandInServer? = null

        /** Starts the server once per process, with the key and data that the build made. */
        @JvmStatic
        @Synchronized
        fun start(): StandInServer = running ?: StandInServer(File("target/standin"), PORT).also { running = it }
    }
}
