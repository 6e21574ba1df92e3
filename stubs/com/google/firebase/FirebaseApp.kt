// Stand-in for Firebase's FirebaseApp, which is not served here: it only keeps the apps that were
// initialized, each with its context and its own Remote Config.
package com.google.firebase

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseApp private constructor(context: Context) {

    internal val remoteConfig = FirebaseRemoteConfig(context)

    companion object {
        internal val apps = ArrayList<FirebaseApp>()

        @JvmStatic
        fun getApps(context: Context): List<FirebaseApp> = apps

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp {
            val app = FirebaseApp(context.applicationContext)
            apps.add(app)
            return app
        }
    }
}
