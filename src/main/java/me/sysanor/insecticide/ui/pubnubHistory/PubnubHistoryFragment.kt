/*
 * Shows a placeholder first. A new thread then asks the PubNub service for the channel's history
 * and posts the joined messages, or the exception's text, back through view.post. The channel is
 * the stored DEVICE_CHANNEL, or the default_device_uuid string, with ".in" appended; with nothing
 * stored, ConnectionTest sees "demo-dispenser.in".
 */
package me.sysanor.insecticide.ui.pubnubHistory

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.common.android.utils.extensions.string
import com.henkel.homemat.R
import com.orhanobut.hawk.Hawk
import me.sysanor.insecticide.services.MessageServiceProvider
import me.sysanor.insecticide.ui.BaseFragment

/** Lists the messages of the device channel, fetched from PubNub's history off the main thread. */
class PubnubHistoryFragment : BaseFragment() {

    /**
     * This placeholder stays until the thread posts its result.
     */
    override fun text(): CharSequence = "…"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channel = Hawk.get("DEVICE_CHANNEL", R.string.default_device_uuid.string) + ".in"
        Thread {
            val text = try {
                MessageServiceProvider.pubNubService().history(channel).joinToString("\n")
            } catch (e: Exception) {
                e.toString()
            }
            // The channel name goes on the first line, with one message per line below it.
            view.post { view.findViewById<TextView>(R.id.text)!!.text = "$channel\n$text" }
        }.start()
    }
}
