// Stand-in for the access-token server that hands out PubNub Access Manager tokens (no outside
// service is reached here): plain HTTP on loopback; each request with a uuid gets a new token.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PamTokenServer(url: String) : AutoCloseable {

    /** The token handed to each uuid. */
    val issued = ConcurrentHashMap<String, String>()

    private val server = URL(url).let { address ->
        HttpServer.create(InetSocketAddress(address.host, address.port), 0).apply {
            createContext(address.path) { exchange ->
                val uuid = exchange.requestURI.query?.split("&")?.firstOrNull { it.startsWith("uuid=") }?.substringAfter("=")
                if (uuid.isNullOrEmpty()) {
                    answer(exchange, "{\"error\":\"uuid missing\"}", 400)
                } else {
                    val token = UUID.randomUUID().toString()
                    issued[uuid] = token
                    answer(exchange, "{\"token\":\"$token\"}")
                }
            }
            start()
        }
    }

    override fun close() = server.stop(0)
}
