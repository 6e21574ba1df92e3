package com.telvatro.KidDrawing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.ImageView

class SplashActivity: Activity(){

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)

        val telvatroLogo: ImageView = findViewById<View>(R.id.telvatroLogo) as ImageView
        // Fades the logo in from transparent to opaque over 500 ms, speeding up toward the end.
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.interpolator = AccelerateInterpolator()
        anim.duration = 500
        telvatroLogo.animation = anim

        // Thread for displaying the SplashScreen
        val splashTread = object : Thread() {
            // Waits about 1000 ms in 100 ms steps. The finally block opens FisrtScreen and closes
            // the splash even if the wait is interrupted, unless the splash is already finishing or
            // destroyed (back pressed, or rotated and made again).
            override fun run() {
                try {
                    var waited = 0
                    // Splash screen pause time
                    while (waited < 1000) {
                        sleep(100)
                        waited += 100
                    }

                } catch (e: InterruptedException) {
                    // do nothing
                } finally {
                    if (!isFinishing && !isDestroyed) {
                        val intent = Intent(applicationContext,
                                FisrtScreen::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }

        splashTread.start()

    }

}
