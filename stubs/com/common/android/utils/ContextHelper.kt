// Stand-in for com.common.android.utils (no registry serves it): written from this app's calls only.
package com.common.android.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Keeps the application and the activity that is current, so code without a context can reach one.
 */
object ContextHelper {

    private var application: Application? = null

    private var activity: AppCompatActivity? = null

    fun with(application: Application) {
        this.application = application
        activity = null
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity)
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = track(activity)
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) {
                if (this@ContextHelper.activity === activity) this@ContextHelper.activity = null
            }
        })
    }

    private fun track(activity: Activity) {
        if (activity is AppCompatActivity) this.activity = activity
    }

    fun getContext(): Context? = activity ?: application

    fun getActivity(): AppCompatActivity? = activity

    fun getApplication(): Application? = application
}
