/*
 * Home screen built from three parts: a ViewPager filled by XPagerAdapter, a radio group kept in
 * step with the current page, and a background picked at random on create. Buttons call goDrawing
 * to open DrawingActivity with the button's tag as the picture number, goMarket to open a store
 * page, and goPage to jump to a page. goDrawing and goMarket share the isClicked flag as a guard
 * against repeated taps: each returns early while it is set, and onPause and onResume clear it.
 */
package com.telvatro.KidDrawing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout

class FisrtScreen: Activity(), View.OnClickListener {

    private var viewPager: ViewPager? = null
    private var radioGroup: RadioGroup? = null
    private var ltMain: RelativeLayout? = null
    private var appearanceTimes: Int = 0
    /**
     * Once onClick sets this flag, it stays set until onPause or onResume, and goDrawing and
     * goMarket do nothing in the meantime.
     */
    private var isClicked: Boolean = false
    private var vibrator: Vibrator? = null

    /** Called when the activity is first created.  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fisrt_screen_activity)
        this.ltMain = this.findViewById<View>(R.id.ltMain) as RelativeLayout
        this.viewPager = this.findViewById<View>(R.id.viewpager) as ViewPager
        this.radioGroup = this.findViewById<View>(R.id.radiogroup) as RadioGroup
        this.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Swipes also go through goPage, so the radio button follows the page the user
                // swiped to.
                goPage(position)
            }
        })
        val adapter = XPagerAdapter(this)
        this.viewPager?.setAdapter(adapter)
        setRandBg()

        this.vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun onPause() {
        isClicked = false
        super.onPause()
    }

    override fun onResume() {
        isClicked = false
        super.onResume()
    }

    override fun onClick(v: View) {
        if(!isClicked) {
            isClicked = true
        }
    }

    fun goDrawing(v: View?) {
        if (isClicked) {
            return
        }

        if(v==null){
            isClicked = false
            return
        }

        // VibrationEffect exists from API 26 (O), and older devices use the deprecated millisecond
        // overload; amplitude 150 is on the 1 to 255 scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.vibrator?.vibrate(VibrationEffect.createOneShot(200L, 150))
        } else {
            @Suppress("DEPRECATION")
            this.vibrator?.vibrate(200L)
        }

        isClicked = true
        // Calls 1 to 4 open a drawing. The 5th resets the count and the guard and returns without
        // opening.
        appearanceTimes++

        if(appearanceTimes>4){
            appearanceTimes = 0
            isClicked = false
            return
        }

        // The button's tag becomes the "image" extra, which DrawingActivity turns into its asset
        // path; "title" is always "--".
        val drawingNumberTag = v.tag.toString()
        val intent = Intent(getApplicationContext(), DrawingActivity::class.java)
        val b = Bundle()
        b.putString("image", drawingNumberTag)
        b.putString("title", "--")
        intent.putExtras(b)
        startActivity(intent)
        isClicked = false
    }

    fun goMarket(v: View) {
        if (isClicked) {
            return
        }
        isClicked = true
        val packageTag = v.tag.toString()
        try {
            // Tries the store app's market: scheme first; if no activity handles it, the catch
            // opens the store's web address with the same tag. If that also has no handler, the
            // exception escapes and isClicked stays true until onPause or onResume.
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://" + packageTag)))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/" + packageTag)))
        }
        isClicked = false
    }

    fun goPage(v: View?) {
        if (v != null) {
            // Tags are 1-based, e.g. tag "2" selects index 1 and page2radio; a non-numeric tag
            // throws NumberFormatException.
            goPage(v.tag.toString().toInt() - 1)
        }
    }


    private fun goPage(page: Int) {
        this.viewPager?.setCurrentItem(page, true)

        // Only indices 0 to 2 have a radio button; any other page scrolls but leaves the radio
        // group unchanged.
        when (page) {
            0 -> this.radioGroup?.check(R.id.page1radio)
            1 -> this.radioGroup?.check(R.id.page2radio)
            2 -> this.radioGroup?.check(R.id.page3radio)
        }
    }

    private fun setRandBg() {

        // Math.random() is in [0,1), so the product truncates to 0..4, e.g. 0.73 * 5 = 3.65
        // selects xbg3.
        val rand = Math.random() * 5
        when (rand.toInt()) {
            0 -> ltMain?.setBackgroundResource(R.drawable.xbg0)
            1 -> ltMain?.setBackgroundResource(R.drawable.xbg1)
            2 -> ltMain?.setBackgroundResource(R.drawable.xbg2)
            3 -> ltMain?.setBackgroundResource(R.drawable.xbg3)
            4 -> ltMain?.setBackgroundResource(R.drawable.xbg4)
            5 -> ltMain?.setBackgroundResource(R.drawable.xbg5)
            else -> ltMain?.setBackgroundResource(R.drawable.xbg0)
        }


    }


}
