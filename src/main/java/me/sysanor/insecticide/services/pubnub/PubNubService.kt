package me.sysanor.insecticide.services.pubnub

import com.common.android.utils.extensions.string
import com.henkel.homemat.R
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.callbacks.PNCallback
import me.sysanor.insecticide.misc.log
import me.sysanor.insecticide.storage.LocalUser

/**
 * The PubNub client, set up with the keys LocalUser holds and the origin from the settings.
 */
class PubNubService {

    private var pubNub = createPubNub()

    private fun createPubNub() = PubNub(PNConfiguration().apply {
        subscribeKey = LocalUser.pubnubDeviceSubscribeKey()
        publishKey = LocalUser.pubnubDevicePublishKey()
        uuid = LocalUser.pubNubClientUuid()
        origin = R.string.pubnub_origin.string
        isSecure = false
    })

    /** Builds the client anew, so changed keys and uuid take effect. */
    fun reInitPubNub() {
        pubNub.destroy()
        pubNub = createPubNub()
    }

    fun publish(message: Any, channel: String) {
        pubNub.publish().message(message).channel(channel).async(object : PNCallback<PNPublishResult>() {
            override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                log("[publish] $channel error=${status.isError} timetoken=${result?.timetoken}")
            }
        })
    }

    /** The messages published to the channel, oldest first; blocks. */
    fun history(channel: String): List<String> =
            pubNub.history().channel(channel).count(100).sync()?.messages?.map { it.entry.toString() } ?: emptyList()
}
