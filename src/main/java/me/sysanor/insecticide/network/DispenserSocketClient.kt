package me.sysanor.insecticide.network

import com.common.android.utils.ContextHelper
import com.google.gson.Gson
import com.henkel.homemat.R
import me.sysanor.insecticide.dispenser.commands.DispenserCmd
import me.sysanor.insecticide.misc.log
import java.io.BufferedReader
import java.io.IOException
import java.io.PrintWriter
import java.net.Socket
import java.util.concurrent.Executors

/**
 * Talks to a dispenser in setup mode over its local socket: one JSON command a line, one JSON
 * answer a line. Work runs in order on one background thread.
 */
object DispenserSocketClient {

    private val worker = Executors.newSingleThreadExecutor()

    private val gson = Gson()

    private var socket: Socket? = null

    private var reader: BufferedReader? = null

    private var writer: PrintWriter? = null

    /** Runs the work in order off the main thread; a failed connection is logged, not thrown. */
    private fun work(block: () -> Unit) = worker.execute {
        try {
            block()
        } catch (e: IOException) {
            log("[work] $e")
        }
    }

    fun start() {
        work {
            val context = ContextHelper.getContext()!!
            val socket = Socket(context.getString(R.string.dispenser_socket_host), context.resources.getInteger(R.integer.dispenser_socket_port))
            this.socket = socket
            reader = socket.getInputStream().bufferedReader()
            writer = PrintWriter(socket.getOutputStream(), true)
            log("[start] connected to ${socket.remoteSocketAddress}")
        }
    }

    fun send(vararg commands: DispenserCmd) {
        work {
            for (command in commands) {
                writer?.println(gson.toJson(command)) ?: return@work log("[send] not connected")
                val answer = reader!!.readLine() ?: break
                log("[send] ${command.cmd} -> $answer")
            }
        }
    }

    fun stop() {
        work {
            socket?.close()
            socket = null
            reader = null
            writer = null
        }
    }
}
