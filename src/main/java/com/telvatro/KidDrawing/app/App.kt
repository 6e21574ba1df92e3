/*
 * Sets up process-wide state when the app starts. It publishes itself through a static accessor,
 * opens a private preference store and makes sure Firebase is initialized. It then gives Remote
 * Config the bundled XML defaults and starts an asynchronous fetch, activating the new values only
 * if the fetch succeeds. Until then, both getters return the bundled defaults.
 */
package com.telvatro.KidDrawing.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.telvatro.KidDrawing.R
import kotlin.properties.Delegates

class App : Application() {

    private lateinit var sharedPref: SharedPreferences

    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var instance: App by Delegates.notNull()
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        sharedPref = getSharedPreferences(Constants.SHAREPRERENCE, Context.MODE_PRIVATE)
        // Skipping initialization when an app already exists avoids registering a duplicate
        // default app.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this)
        }
        val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.setConfigSettings(FirebaseRemoteConfigSettings.Builder().build())
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
        // Cache expiration in seconds; debug builds always fetch fresh values
        firebaseRemoteConfig.fetch(if (Constants.DEBUG) 0 else 3600)
            .addOnCompleteListener(object : OnCompleteListener<Void?> {
                override fun onComplete(task: Task<Void?>) {
                    // After a failed fetch, the earlier or default values stay in effect.
                    if (task.isSuccessful()) {
                        firebaseRemoteConfig.activateFetched()
                    }
                }
            })
    }

    fun getLongConfig(setting: String):Long {
        return FirebaseRemoteConfig.getInstance().getLong(setting)
    }

    fun getStringConfig(setting: String):String {
        return FirebaseRemoteConfig.getInstance().getString(setting)?: ""
    }
}
