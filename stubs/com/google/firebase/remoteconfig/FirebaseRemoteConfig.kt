// Stand-in for Firebase Remote Config, which is not served here. Defaults come from the app's XML
// resource. There is no Google server here, so fetch reads the properties file that the system
// property "remoteconfig.file" names in its place, and fails as offline when it is unset or can't be read.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.Properties

class FirebaseRemoteConfig internal constructor(private val context: Context) {

    private val defaults = HashMap<String, String>()
    private var fetched: Map<String, String>? = null
    private var active: Map<String, String> = emptyMap()

    companion object {
        const val SERVED_FILE = "remoteconfig.file"

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            checkNotNull(FirebaseApp.apps.firstOrNull()) { "Default FirebaseApp is not initialized" }.remoteConfig
    }

    /** No setting of the Builder's is read here. */
    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
    }

    /** Reads the key and value of each entry of a defaultsMap resource. */
    fun setDefaults(resourceId: Int) {
        val parser = context.resources.getXml(resourceId)
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "key" -> key = parser.nextText()
                "value" -> defaults[key] = parser.nextText()
            }
        }
    }

    /** Keeps no cache: every fetch reads the served file again. */
    fun fetch(cacheExpirationSeconds: Long): Task<Void?> {
        return try {
            val served = Properties()
            File(System.getProperty(SERVED_FILE)!!).inputStream().use { served.load(it) }
            fetched = served.stringPropertyNames().associateWith { served.getProperty(it) }
            Task(null)
        } catch (e: Exception) {
            Task(e)
        }
    }

    /** Makes the last fetched values the active ones; false when there are none. */
    fun activateFetched(): Boolean {
        active = fetched ?: return false
        fetched = null
        return true
    }

    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    /**
     * A value that is not a number gives 0 here, whereas Firebase's getLong throws
     * IllegalArgumentException for it.
     */
    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L
}

class FirebaseRemoteConfigSettings {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}
