// Stand-in for the PubNub network (no outside service is reached here): a loopback HTTP server that
// the real PubNub client talks to. It keeps each channel's published messages and answers history.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class PubNubNetwork(port: Int) : AutoCloseable {

    /** The messages (JSON) published to each channel, oldest first. */
    val published = ConcurrentHashMap<String, MutableList<String>>()

    private var timetoken = System.currentTimeMillis() * 10000

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        // /publish/{pub-key}/{sub-key}/0/{channel}/0/{message}
        createContext("/publish/") { exchange ->
            val path = exchange.requestURI.rawPath.split("/")
            channel(decode(path[5])) += decode(path[7])
            answer(exchange, "[1,\"Sent\",\"${++timetoken}\"]")
        }
        // /v2/history/sub-key/{sub-key}/channel/{channel}
        createContext("/v2/history/") { exchange ->
            val messages = channel(decode(exchange.requestURI.rawPath.split("/")[6])).toList()
            answer(exchange, "[[${messages.joinToString(",")}],0,$timetoken]")
        }
        start()
    }

    fun channel(name: String): MutableList<String> = published.getOrPut(name) { Collections.synchronizedList(mutableListOf()) }

    private fun decode(text: String) = URLDecoder.decode(text.replace("+", "%2B"), "UTF-8")

    override fun close() = server.stop(0)
}

internal fun answer(exchange: HttpExchange, body: String, status: Int = 200) {
    val bytes = body.toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json")
    // No kept-alive connections: a client must not outlive the server it talked to on them.
    exchange.responseHeaders.add("Connection", "close")
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}
