/*
 * Hands out one PubNubService, built on first use from LocalUser's keys.
 */
package me.sysanor.insecticide.services

import me.sysanor.insecticide.services.pubnub.PubNubService

object MessageServiceProvider {

    private val pubNubService by lazy { PubNubService() }

    fun pubNubService(): PubNubService = pubNubService
}
