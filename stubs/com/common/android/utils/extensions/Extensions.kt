// Stand-in for com.common.android.utils (no registry serves it): written from this app's calls only.
package com.common.android.utils.extensions

import android.view.ViewGroup
import com.common.android.utils.ContextHelper
import java.util.Locale
import java.util.Random

object MathExtensions {

    private val random = Random()

    /** A whole number from min to max, both included. */
    fun random(min: Int, max: Int): Int = min + random.nextInt(max - min + 1)
}

object StringExtensions {

    fun capitalize(text: String): String = if (text.isEmpty()) text else text.substring(0, 1).uppercase(Locale.ROOT) + text.substring(1)
}

object ViewExtensions {

    /** The current activity's content root. */
    fun getContentRoot(): ViewGroup = ContextHelper.getActivity()!!.findViewById<ViewGroup>(android.R.id.content)!!
}
