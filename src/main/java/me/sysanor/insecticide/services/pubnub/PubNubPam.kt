/*
 * Fetches an access token over HTTP in builder style. with() makes the requester, withPamToken()
 * sets the server address and the listeners are set next. Then request() runs the call on a new
 * thread and posts the result to the main thread.
 */
package me.sysanor.insecticide.services.pubnub

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import com.henkel.homemat.R
import me.sysanor.insecticide.storage.LocalUser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Asks the access-token server for a PubNub Access Manager token for this client.
 */
class PubNubPam private constructor(private val context: Context?) {

    interface OnAuthTokenSuccessListener {
        fun onAuthToken(token: String)
    }

    interface OnAuthTokenErrorListener {
        fun onAuthTokenError(error: Throwable)
    }

    private var url: String? = null

    private var successListener: OnAuthTokenSuccessListener? = null

    private var errorListener: OnAuthTokenErrorListener? = null

    /**
     * Must come before request, because the request URL is built from url.
     */
    fun withPamToken() = apply { url = context?.getString(R.string.pam_token_url) }

    fun setOnAuthTokenSuccessListener(listener: OnAuthTokenSuccessListener) = apply { successListener = listener }

    fun setOnAuthTokenErrorListener(listener: OnAuthTokenErrorListener) = apply { errorListener = listener }

    /** Asks off the main thread; the answer reaches a listener on the main thread. */
    fun request() {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            try {
                // The uuid is URL-encoded as the only query parameter.
                val connection = URL("$url?uuid=" + URLEncoder.encode(LocalUser.pubNubClientUuid(), "UTF-8")).openConnection() as HttpURLConnection
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("token server answered ${connection.responseCode}")
                // A body without a string "token" field fails here, and the failure goes to the
                // error listener.
                val token = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject.get("token").asString
                // Listeners are read when the post runs, so a listener set after request is still
                // called.
                handler.post { successListener?.onAuthToken(token) }
            } catch (e: Exception) {
                handler.post { errorListener?.onAuthTokenError(e) }
            }
        }.start()
    }

    companion object {
        fun with(context: Context?) = PubNubPam(context)
    }
}
