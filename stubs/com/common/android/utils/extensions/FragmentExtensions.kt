// Stand-in for com.common.android.utils (no registry serves it): written from this app's calls only.
package com.common.android.utils.extensions

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.util.Log
import com.common.android.utils.ContextHelper

/**
 * Fragment transactions on the current activity's screen container.
 */
object FragmentExtensions {

    /** The container that screens go into; the activity sets it. */
    @IdRes
    var containerId: Int = android.R.id.content

    fun transaction(): FragmentTransaction = ContextHelper.getActivity()!!.supportFragmentManager.beginTransaction()

    fun fading(): FragmentTransaction = transaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)

    fun replaceByFading(fragment: Fragment) {
        fading().replace(containerId, fragment, fragment.javaClass.simpleName).commit()
    }

    fun replaceToBackStackByFading(fragment: Fragment) {
        fading().replace(containerId, fragment, fragment.javaClass.simpleName).addToBackStack(fragment.javaClass.simpleName).commit()
    }

    fun currentFragment(): Fragment? = ContextHelper.getActivity()?.supportFragmentManager?.findFragmentById(containerId)

    fun printBackStack() {
        val manager = ContextHelper.getActivity()?.supportFragmentManager ?: return
        for (i in 0 until manager.backStackEntryCount) {
            Log.v(FragmentExtensions::class.java.simpleName, "[$i] ${manager.getBackStackEntryAt(i).name}")
        }
    }
}
