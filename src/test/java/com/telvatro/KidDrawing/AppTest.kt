/*
 * Checks App and the splash screen under Robolectric: the splash fades its logo in and later opens
 * FisrtScreen, and App's start registers itself and a FirebaseApp. Config reads give the XML
 * defaults until a fetch succeeds. FirebaseRemoteConfig here fetches from the file that the
 * SERVED_FILE system property names, so the test points that property at a temporary file and
 * calls onCreate again to fetch again.
 */
package com.telvatro.KidDrawing

import android.view.View
import android.view.animation.AlphaAnimation
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telvatro.KidDrawing.app.App
import com.telvatro.KidDrawing.app.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * Robolectric builds the application class that the manifest names, so this cast holds only
     * while the manifest names App.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun splashFadesTheLogoInThenOpensTheFirstScreen() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).create().get()
        assertTrue(splash.requireViewById<View>(R.id.telvatroLogo).animation is AlphaAnimation)
        // Nothing has started right after create, so the next screen is opened later and not
        // inside onCreate.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // Polls for up to 30 × 100 ms = 3 s; if the splash has not finished by then, the next
        // assertion fails.
        for (wait in 1..30) if (!splash.isFinishing) Thread.sleep(100)
        assertTrue(splash.isFinishing)
        assertEquals(FisrtScreen::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun startKeepsTheDefaultsUntilAFetchSucceeds() {
        assertSame(app, App.instance)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertEquals(0L, app.getLongConfig(Constants.ADMOB_BANNER_STATUS))
        val served = File.createTempFile("remote-config", ".properties")
        try {
            served.writeText("admob_banner_status=1\nadmob_banner=banner-1\n")
            // A path that does not exist makes fetch fail, so the active values stay empty and the
            // default 0 must still be read.
            System.setProperty(FirebaseRemoteConfig.SERVED_FILE, served.path + ".missing")
            app.onCreate()
            assertEquals(0L, app.getLongConfig(Constants.ADMOB_BANNER_STATUS))
            System.setProperty(FirebaseRemoteConfig.SERVED_FILE, served.path)
            // Now fetch loads the two entries, so activation gives 1 and "banner-1" over the
            // defaults.
            app.onCreate()
            assertEquals(1L, app.getLongConfig(Constants.ADMOB_BANNER_STATUS))
            assertEquals("banner-1", app.getStringConfig(Constants.ADMOB_BANNER))
        } finally {
            // System properties are process-wide, so leaving this one set would make any later
            // onCreate in the same run fetch this file.
            System.clearProperty(FirebaseRemoteConfig.SERVED_FILE)
            served.delete()
        }
    }

    @Test
    fun configReadsGiveTheDefaultsAndEmptyForAnUnknownKey() {
        assertEquals("0", app.getStringConfig(Constants.ADMOB_BLOCK_STATUS))
        // A key in neither the active values nor the defaults falls through getString to the empty
        // string.
        assertEquals("", app.getStringConfig("no_such_key"))
    }
}
