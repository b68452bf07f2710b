// Stand-in for the app's REST backend (not the real one): JDK HttpServer/HttpsServer on 127.0.0.1:80 and :443.
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.KeyStore
import java.security.Security
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING
import javax.net.ssl.TrustManagerFactory

/** Exactly the texts of R.string.respon_message_login_again and R.string.respon_message_limit (res/values/strings.xml): the app compares them. */
const val MSG_LOGIN_AGAIN = "Sesi anda telah berakhir, silahkan login kembali"
const val MSG_LIMIT = "Masa penggunaan kost telah habis"

/** A parsed call: path is lower case and without "/api/"; params merge the query string and the form or multipart body. */
class Req(val method: String, val path: String, val params: Map<String, String>, val files: Map<String, ByteArray>, val token: String) {
    /** The last path segment when the route was matched as "parent/\*" (e.g. the uuid of DELETE kost/image/{uuid}). */
    var tail = ""
    operator fun get(key: String): String = params[key] ?: ""
    /** Money and counts arrive as digit strings, "" or "-": anything without digits is 0. */
    fun num(key: String): Long = this[key].filter { it.isDigit() }.toLongOrNull() ?: 0L
    fun int(key: String): Int = num(key).toInt()
}

/** The envelope {status, message, data}. */
class Res(val status: Boolean, val message: String, val data: JsonObject = JsonObject())

/** Thrown by handlers to answer status false. */
class Fail(message: String, val data: JsonObject = JsonObject()) : Exception(message)

fun ok(message: String, data: JsonObject = JsonObject()) = Res(true, message, data)

val routes = HashMap<String, (Req) -> Res>()

/** Registers "METHOD path" (case-insensitive); a path ending in "/ *" without the space takes one trailing segment. */
fun route(vararg specs: String, handler: (Req) -> Res) = specs.forEach { routes[it.lowercase()] = handler }

object BackendServer {
    private const val PASSWORD = "changeit"

    /**
     * Starts the server once per JVM on 127.0.0.1:80 (http) and :443 (https) in daemon threads; returns when listening.
     * The "started" mark is a system property and the lock an interned string, both shared by the whole JVM, so a second
     * copy of this class (another Robolectric sandbox class loader) does not bind again.
     */
    @JvmStatic
    fun startOnce(): Unit = synchronized("backend.BackendServer.startOnce".intern()) {
        if (System.getProperty("backend.started") == "true") return
        registerAccountRoutes()
        registerKostRoutes()
        registerManageRoutes()
        var error: Throwable? = null
        // Threads inherit the daemon flag, so the servers' dispatcher threads are started from a daemon thread.
        val starter = Thread { try { start() } catch (e: Throwable) { error = e } }
        starter.isDaemon = true
        starter.start()
        starter.join()
        error?.let { throw IllegalStateException("backend did not start", it) }
        System.setProperty("backend.started", "true")
        Unit
    }

    private fun start() {
        val executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        HttpServer.create(InetSocketAddress("127.0.0.1", 80), 50).apply {
            createContext("/") { handle(it) }
            setExecutor(executor)
            start()
        }
        val keyStore = File(System.getProperty("backend.keystore", "target/backend.p12"))
        if (!keyStore.isFile) {
            System.err.println("[backend] no key store at ${keyStore.absolutePath}: https (443) is not served")
            return
        }
        HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 50).apply {
            httpsConfigurator = HttpsConfigurator(sslContext(keyStore))
            createContext("/") { handle(it) }
            setExecutor(executor)
            start()
        }
    }

    /**
     * The JDK's own TLS (SunJSSE). Robolectric installs Conscrypt as the first provider; its key classes break the JDK's
     * handshakes (NamedGroup set-up, X25519 key shares). So, with Conscrypt briefly removed, the JDK's TLS is initialised
     * by one in-memory handshake, with the key exchange groups limited to the EC/FFDHE ones, and Conscrypt is put back.
     */
    private fun sslContext(file: File): SSLContext {
        val removed = Security.getProviders().withIndex()
            .filter { it.value.name.contains("conscrypt", true) || it.value.javaClass.name.contains("conscrypt", true) }
        val groups = System.getProperty("jdk.tls.namedGroups")
        if (removed.isNotEmpty() && groups == null) System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1,secp521r1,ffdhe2048,ffdhe3072")
        removed.forEach { Security.removeProvider(it.value.name) }
        try {
            val ks = KeyStore.getInstance("PKCS12")
            file.inputStream().use { ks.load(it, PASSWORD.toCharArray()) }
            val kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE")
            kmf.init(ks, PASSWORD.toCharArray())
            val ctx = SSLContext.getInstance("TLS", "SunJSSE")
            ctx.init(kmf.keyManagers, null, null)
            val tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE")
            tmf.init(ks)
            val client = SSLContext.getInstance("TLS", "SunJSSE")
            client.init(null, tmf.trustManagers, null)
            handshake(ctx.createSSLEngine().apply { useClientMode = false }, client.createSSLEngine("localhost", 443).apply { useClientMode = true })
            return ctx
        } finally {
            removed.forEach { Security.insertProviderAt(it.value, it.index + 1) }
            if (groups == null) System.clearProperty("jdk.tls.namedGroups")
        }
    }

    /** One TLS handshake between two engines in memory. */
    private fun handshake(server: SSLEngine, client: SSLEngine) {
        val toServer = ByteBuffer.allocate(1 shl 16); val toClient = ByteBuffer.allocate(1 shl 16)
        val sink = ByteBuffer.allocate(1 shl 16); val empty = ByteBuffer.allocate(0)
        fun tasks(e: SSLEngine) { while (true) (e.delegatedTask ?: break).run() }
        client.beginHandshake(); server.beginHandshake()
        repeat(50) {
            client.wrap(empty, toServer); toServer.flip(); server.unwrap(toServer, sink); toServer.compact(); tasks(server)
            server.wrap(empty, toClient); toClient.flip(); client.unwrap(toClient, sink); toClient.compact(); tasks(client)
            if (client.handshakeStatus == NOT_HANDSHAKING && server.handshakeStatus == NOT_HANDSHAKING) return
        }
        throw IllegalStateException("TLS self-test did not finish")
    }

    private fun handle(ex: HttpExchange) {
        try {
            val uri = ex.requestURI
            val path = uri.rawPath ?: "/"
            val (type, body) = if (path.startsWith("/api/", true)) {
                "application/json; charset=utf-8" to api(ex, path.substring(5))
            } else {
                synchronized(Store) { file(path) } ?: run { send(ex, 404, "text/plain", "not found".toByteArray()); return }
            }
            send(ex, 200, type, body)
        } catch (e: Throwable) {
            e.printStackTrace()
            send(ex, 500, "text/plain", e.toString().toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun api(ex: HttpExchange, rawPath: String): ByteArray {
        val params = LinkedHashMap<String, String>()
        val files = HashMap<String, ByteArray>()
        decodeForm(ex.requestURI.rawQuery, params)
        val body = ex.requestBody.readBytes()
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (contentType.startsWith("multipart/form-data", true)) {
            parseMultipart(body, contentType.substringAfter("boundary=").trim('"', ' '), params, files)
        } else if (body.isNotEmpty()) {
            decodeForm(String(body, Charsets.UTF_8), params)
        }
        val path = URLDecoder.decode(rawPath, "UTF-8").trim('/')
        val req = Req(ex.requestMethod.uppercase(), path.lowercase(), params, files,
            ex.requestHeaders.getFirst("Authorization")?.trim() ?: "")
        val res = try {
            synchronized(Store) { dispatch(req, path) }
        } catch (f: Fail) {
            Res(false, f.message ?: "", f.data)
        }
        System.err.println("[backend] ${req.method} /api/$path ${req.params.keys} -> ${res.status} ${res.message}")
        val out = obj("status" to res.status, "message" to res.message, "data" to res.data)
        return out.toString().toByteArray(Charsets.UTF_8)
    }

    private fun dispatch(req: Req, path: String): Res {
        routes["${req.method} ${req.path}".lowercase()]?.let { return it(req) }
        if (path.contains('/')) {
            routes["${req.method} ${req.path.substringBeforeLast('/')}/*".lowercase()]?.let {
                req.tail = path.substringAfterLast('/')
                return it(req)
            }
        }
        throw Fail("Alamat tidak dikenal: ${req.method} /api/$path")
    }

    private fun decodeForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        text.split('&').filter { it.isNotEmpty() }.forEach {
            into[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to params. */
    private fun parseMultipart(body: ByteArray, boundary: String, params: MutableMap<String, String>, files: MutableMap<String, ByteArray>) {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headEnd = part.indexOf("\r\n\r\n")
            if (headEnd < 0) continue
            val head = part.substring(0, headEnd)
            val name = Regex("""[; ]name="([^"]*)"""").find(head)?.groupValues?.get(1) ?: continue
            val content = part.substring(headEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            if (head.contains("filename=", true)) files[name] = content else params[name] = String(content, Charsets.UTF_8)
        }
    }

    /** Everything outside /api/: the info list, stored report files and facility icons. */
    private fun file(path: String): Pair<String, ByteArray>? {
        if (path.equals("/example-user/JsonKost/infokontrakan", true)) {
            return "application/json; charset=utf-8" to Store.info.toString().toByteArray(Charsets.UTF_8)
        }
        Store.files[path]?.let { return it.type to it.bytes }
        val icon = Regex("/icon/(.+)\\.png").matchEntire(path) ?: return null
        return "image/png" to png(48, icon.groupValues[1].hashCode() or 0x404040)
    }

    /** A small square PNG in one colour with a white dot, for facility icons. */
    private fun png(size: Int, rgb: Int): ByteArray {
        val raw = ByteArrayOutputStream()
        for (y in 0 until size) {
            raw.write(0)
            for (x in 0 until size) {
                val dot = (x - size / 2) * (x - size / 2) + (y - size / 2) * (y - size / 2) < size * size / 16
                val c = if (dot) 0xFFFFFF else rgb
                raw.write(c shr 16 and 255); raw.write(c shr 8 and 255); raw.write(c and 255)
            }
        }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        fun chunk(type: String, bytes: ByteArray) {
            data.writeInt(bytes.size)
            val tb = type.toByteArray() + bytes
            data.write(tb)
            data.writeInt(CRC32().apply { update(tb) }.value.toInt())
        }
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        val ihdr = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) } }
        chunk("IHDR", ihdr.toByteArray())
        val idat = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> d.write(raw.toByteArray()) } }
        chunk("IDAT", idat.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    @JvmStatic
    fun main(args: Array<String>) {
        startOnce()
        System.err.println("[backend] started on 127.0.0.1 (http 80, https 443 when the key store exists)")
        Thread.currentThread().join()
    }
}
