// Stand-in for com.common.android.utils (no registry serves it): written from this app's calls only.
package com.common.android.utils.extensions

import android.support.annotation.StringRes
import com.common.android.utils.ContextHelper

object ResourceExtensions {

    fun getString(@StringRes id: Int): String = ContextHelper.getContext()!!.getString(id)
}

val Int.string: String
    get() = ResourceExtensions.getString(this)
