// Starts the stand-ins of this folder at the addresses the app's settings name (all on loopback).
package standin

import android.content.Context
import com.henkel.homemat.R

class StandIns(context: Context) : AutoCloseable {

    val pubNub = PubNubNetwork(context.getString(R.string.pubnub_origin).substringAfter(":").toInt())

    val pamTokens = PamTokenServer(context.getString(R.string.pam_token_url))

    val dispenser = DispenserSocket(context.resources.getInteger(R.integer.dispenser_socket_port))

    override fun close() {
        pubNub.close()
        pamTokens.close()
        dispenser.close()
    }
}
