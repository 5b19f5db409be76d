// Stand-in for net.kibotu.android.deviceinfo's RamUsage (no registry serves it): written from this app's calls only.
package net.kibotu.android.deviceinfo.library.memory

import android.os.Handler
import android.os.Looper
import java.util.Observer

/**
 * Samples this process's memory every interval on the main thread and hands each sample (a map of
 * byte counts) to its observers.
 */
class RamUsage {

    private val observers = mutableListOf<Observer>()

    private var updateInterval = 1000L

    private val handler = Handler(Looper.getMainLooper())

    private val sample = object : Runnable {
        override fun run() {
            val runtime = Runtime.getRuntime()
            val usage = mapOf("max" to runtime.maxMemory(), "total" to runtime.totalMemory(), "free" to runtime.freeMemory(),
                    "used" to runtime.totalMemory() - runtime.freeMemory())
            observers.forEach { it.update(null, usage) }
            handler.postDelayed(this, updateInterval)
        }
    }

    fun addObserver(observer: Observer): RamUsage = apply { observers += observer }

    fun setUpdateInterval(millis: Long): RamUsage = apply { updateInterval = millis }

    fun start() {
        handler.postDelayed(sample, updateInterval)
    }

    fun stop() = handler.removeCallbacks(sample)
}
