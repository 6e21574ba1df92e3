/*
 * Checks FisrtScreen under Robolectric: a random background, a three-page pager kept in step with
 * a radio group, drawing thumbnails that vibrate and open DrawingActivity, a count that skips one
 * open, and a store image that opens a market or web link. Each test method gets a fresh activity,
 * built and taken through setup. The pager's views are found by their tags, which also serve as
 * the values sent onward.
 */
package com.telvatro.KidDrawing

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Vibrator
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FisrtScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The controller is kept so that a test can pause and resume the same activity.
     */
    private val screen = Robolectric.buildActivity(FisrtScreen::class.java, Intent(app, FisrtScreen::class.java)).setup()
    private val activity = screen.get()
    private val pager = activity.requireViewById<ViewPager>(R.id.viewpager)

    @Test
    fun showsARandomBackgroundAndAPagerThatKeepsTheRadiosInStep() {
        val background = shadowOf(activity.requireViewById<View>(R.id.ltMain).background).createdFromResId
        val backgrounds = listOf(R.drawable.xbg0, R.drawable.xbg1, R.drawable.xbg2, R.drawable.xbg3, R.drawable.xbg4)
        // The background must be one of the five xbg drawables; the test accepts any of them.
        assertTrue(background in backgrounds)
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        // Pager items count from 0 and the radios from 1, so item 2 checks page3radio.
        assertEquals(R.id.page3radio, activity.requireViewById<RadioGroup>(R.id.radiogroup).checkedRadioButtonId)
    }

    @Test
    fun aRadioButtonMovesThePagerToItsPage() {
        activity.requireViewById<View>(R.id.page2radio).performClick()
        // page2radio selects item 1.
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aDrawingVibratesAndOpensTheDrawingScreen() {
        // A drawing's tag is its image number, and it reaches DrawingActivity as the "image"
        // extra, with "--" as the title.
        pager.findViewWithTag<View>("2").performClick()
        assertEquals(200L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DrawingActivity::class.java.name, opened.component!!.className)
        assertEquals("2", opened.getStringExtra("image"))
        assertEquals("--", opened.getStringExtra("title"))
    }

    @Test
    fun theFifthOpenIsSkippedAndOnClickHoldsTheDrawingsUntilPauseOrResume() {
        val drawing = pager.findViewWithTag<View>("1")
        repeat(6) { drawing.performClick() }
        repeat(5) { assertNotNull(shadowOf(activity).nextStartedActivity) }
        // Six clicks give only five started activities: the fifth open is the one skipped, so the
        // queue holds five intents and then none.
        assertNull(shadowOf(activity).nextStartedActivity)
        screen.pause()
        drawing.performClick()
        // After pause, a click opens a drawing again.
        assertNotNull(shadowOf(activity).nextStartedActivity)
        activity.onClick(drawing)
        drawing.performClick()
        // Neither the direct onClick call nor the next click opened anything; the queue is empty.
        assertNull(shadowOf(activity).nextStartedActivity)
        screen.resume()
        drawing.performClick()
        // After resume, clicks open drawings again.
        assertNotNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theStoreImageOpensTheMarketLinkOrElseTheWebPage() {
        // With activity checks on, startActivity fails when no activity resolves the intent, so
        // only links registered below can open.
        shadowOf(app).checkActivities(true)
        pager.currentItem = 2
        val store = pager.findViewWithTag<View>("details?id=com.telvatro.KidDrawing")
        // The web link is registered first, so the first click can only open it. Once the market
        // link is also registered, the second click opens the market link, so that link is the one
        // tried first.
        for (link in listOf("https://play.google.com/store/apps/", "market://")) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link + store.tag))
            val handler = ResolveInfo()
            handler.activityInfo = ActivityInfo()
            handler.activityInfo.packageName = "store"
            shadowOf(app.packageManager).addResolveInfoForIntent(view, handler)
            store.performClick()
            assertEquals(view.data, shadowOf(activity).nextStartedActivity.data)
        }
    }
}
