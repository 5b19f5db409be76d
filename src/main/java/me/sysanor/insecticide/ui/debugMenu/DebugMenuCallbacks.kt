/*
 * Callbacks for the debug menu's dialogs, its PubNub access-token request and a RAM observer. One
 * stores the two typed Wi-Fi values in LocalUser, and the others only write log lines tagged with
 * their class name, which is how the tests read them back. None of them keeps state of its own.
 */
package me.sysanor.insecticide.ui.debugMenu

import cn.pedant.SweetAlert.SweetAlertDialog
import me.sysanor.insecticide.misc.log
import me.sysanor.insecticide.services.pubnub.PubNubPam
import me.sysanor.insecticide.storage.LocalUser
import me.sysanor.insecticide.ui.dialog.SweetAlertDialogWithInput
import java.util.Observable
import java.util.Observer

/** Saves the SSID and password typed into the Wi-Fi credentials dialog; the setup command carries them. */
internal object WifiCredentialsClickListener : SweetAlertDialog.OnSweetClickListener {
    /**
     * The cast requires the dialog to be a SweetAlertDialogWithInput; any other dialog type throws
     * ClassCastException here.
     */
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        val dialog = sweetAlertDialog as SweetAlertDialogWithInput
        // The first input becomes the SSID and the second the password, in that order.
        LocalUser.wifiSsid(dialog.inputText)
        LocalUser.wifiPassword(dialog.inputText2)
        dialog.dismissWithAnimation()
    }
}

/**
 * ConnectionTest expects exactly one line, "[onAuthToken] " followed by the token that pamTokens
 * issued.
 */
internal object PamTokenSuccessCallback : PubNubPam.OnAuthTokenSuccessListener {
    override fun onAuthToken(token: String) = log("[onAuthToken] $token")
}

/**
 * This is reached once pamTokens has been closed and a new token is requested.
 */
internal object PamTokenErrorCallback : PubNubPam.OnAuthTokenErrorListener {
    override fun onAuthTokenError(error: Throwable) = log("[onAuthTokenError] $error")
}

/** Logs each RAM sample. */
internal class RamUsageUpdateListener : Observer {
    /**
     * Each value is logged as it comes, so a null prints as "null".
     */
    override fun update(observable: Observable?, usage: Any?) = log("[RAM] $usage")
}
