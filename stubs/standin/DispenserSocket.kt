// Stand-in for a dispenser in setup mode (no device is reached here): a plain socket on loopback
// that takes one JSON command a line and answers each with one JSON line, as a dispenser would.
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import java.util.UUID
import kotlin.concurrent.thread

class DispenserSocket(port: Int) : AutoCloseable {

    /** The commands received, oldest first. */
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val uuid = UUID.randomUUID().toString()

    /** The network that the last setup command told the dispenser to join. */
    @Volatile
    var ssid: String? = null

    private val server = ServerSocket(port, 1, InetAddress.getLoopbackAddress())

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val client = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) {
                    client.use {
                        val writer = it.getOutputStream().bufferedWriter()
                        it.getInputStream().bufferedReader().forEachLine { line ->
                            received += line
                            writer.write(answer(JsonParser.parseString(line).asJsonObject).toString() + "\n")
                            writer.flush()
                        }
                    }
                }
            }
        }
    }

    private fun answer(command: JsonObject) = JsonObject().apply {
        val cmd = command.get("cmd")?.asString
        addProperty("cmd", cmd)
        when (cmd) {
            "info" -> {
                addProperty("uuid", uuid)
                addProperty("firmwareVersion", "l2b-2.1.12-20180104.100815")
                addProperty("ssid", ssid)
            }
            "wscan" -> add("networks", JsonParser.parseString("[{\"ssid\":\"Loopback Wi-Fi\",\"rssi\":-40}]"))
            "setup" -> {
                ssid = command.get("ssid")?.takeIf { !it.isJsonNull }?.asString
                addProperty("result", if (ssid == null) "missing ssid" else "ok")
            }
            else -> addProperty("result", "unknown command")
        }
    }

    override fun close() = server.close()
}
