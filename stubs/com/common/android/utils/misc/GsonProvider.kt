// Stand-in for com.common.android.utils (no registry serves it): written from this app's calls only.
package com.common.android.utils.misc

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {

    private val gsonPrettyPrinting: Gson = GsonBuilder().setPrettyPrinting().create()

    fun getGsonPrettyPrinting(): Gson = gsonPrettyPrinting
}
