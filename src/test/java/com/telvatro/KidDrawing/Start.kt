/*
 * Walks the app the way a user would see it start: it takes the launcher intent, builds each
 * activity from its intent's component and takes it through setup, and then runs posted
 * main-thread work. It prints the screen's class and its view tree, then polls for the next
 * activity started. The loop ends when none starts within 3 s.
 */
package com.telvatro.KidDrawing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in Robolectric as Android does: App from the manifest, then the launcher activity, then each
 * activity that the one in front starts. Prints each screen as it comes to the front, with its views' ids and
 * tags. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Runs work posted to the main thread, so views set up after setup() also appear in
            // the print.
            shadowOf(Looper.getMainLooper()).idle()
            println(type.simpleName)
            show(activity.window.decorView, "  ")
            // Polls 30 × 100 ms; if nothing is started, intent ends null and the outer loop stops.
            for (wait in 1..30) {
                Thread.sleep(100)
                intent = shadowOf(app).nextStartedActivity
                if (intent != null) break
            }
        }
    }

    private fun show(view: View, indent: String) {
        // Only ids in the app's own resource package (top byte 0x7f) are looked up by name;
        // framework and generated ids print as no id.
        val id = if (view.id > 0 && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        // A view with neither an id nor a tag is not printed, but its children are still walked.
        if (id != null || view.tag != null) println("$indent${view.javaClass.simpleName} ${id ?: ""} ${view.tag ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
