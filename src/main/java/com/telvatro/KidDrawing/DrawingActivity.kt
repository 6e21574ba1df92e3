/*
 * Shows a line drawing loaded from the app's assets behind a DrawView and lets the user paint over
 * it. onCreate builds an asset path from the "image" extra, copies the decoded picture into a
 * fresh ARGB_8888 bitmap for the image view, and then selects a default color swatch. Swatch taps
 * go through paintClicked, which parses the swatch's tag as a color and tracks the pressed swatch
 * in currPaint. Toolbar buttons go through onClick to clear, undo, redo, change the stroke width
 * or finish.
 */
package com.telvatro.KidDrawing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.divyanshu.draw.widget.DrawView

import java.io.IOException

class DrawingActivity: Activity(), View.OnClickListener {

    private var drawView: DrawView? = null
    private var paintColor: Int = 0
    /**
     * Swatch currently shown as pressed; paintClicked compares against it by identity, so tapping
     * the same swatch again changes nothing.
     */
    private var currPaint: ImageButton? = null
    private var sketchBoard: RelativeLayout? = null
    private var sketchImgView: ImageView? = null
    private var clickTimes: Int = 0
    private var currentImagePath: String? = null

    /** Called when the activity is first created.  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val paintLayout = this.findViewById<View>(R.id.paint_colors) as LinearLayout
        // The first child of the swatch row starts out looking pressed, although no color has been
        // sent to drawView at this point.
        currPaint = paintLayout.getChildAt(0) as ImageButton
        currPaint!!.setImageResource(R.drawable.paint_pressed)
        sketchBoard = findViewById(R.id.sketchboard)
        drawView = findViewById(R.id.drawview)
        findViewById<ImageButton>(R.id.new_btn)?.setOnClickListener(this)
        findViewById<ImageButton>(R.id.exit_btn)?.setOnClickListener(this)
        findViewById<ImageButton>(R.id.undo_btn)?.setOnClickListener(this)
        findViewById<ImageButton>(R.id.redo_btn)?.setOnClickListener(this)
        findViewById<ImageButton>(R.id.brush_btn)?.setOnClickListener(this)
        findViewById<ImageButton>(R.id.pencil_btn)?.setOnClickListener(this)
        sketchImgView = findViewById(R.id.sketch_image_view)

        currentImagePath = intent.getStringExtra("image")
        val title = intent.getStringExtra("title")
        setTitle(title)
        // The extra becomes an asset path, e.g. image "3" gives "aimages/d3.jpg"; a missing extra
        // gives "aimages/dnull.jpg".
        currentImagePath = "aimages/d$currentImagePath.jpg"
        val defaultColorView: ImageView? = findViewById(R.id.default_color)
        try {
            val d = assets.open(currentImagePath!!).use { Drawable.createFromStream(it, null) }
            sketchImgView?.setImageDrawable(d)
        } catch (e: IOException) {
            // If the asset can't be opened, onCreate stops here, so neither the bitmap copy nor
            // the default color selection runs.
            return
        }

        // The decoded drawable must be a BitmapDrawable, otherwise this cast throws
        // ClassCastException.
        val drawable = sketchImgView!!.drawable as BitmapDrawable
        val bitmap = drawable.bitmap
        var emptyBitmap: Bitmap? = null
        try {
            // Blank mutable bitmap of the same size; if allocation throws, emptyBitmap stays null
            // and the view keeps the decoded drawable.
            emptyBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (emptyBitmap != null) {

            val tempCanvas = Canvas(emptyBitmap)
            val tempPaint = Paint()
            // The identity Matrix copies the picture pixel for pixel into the blank bitmap, which
            // then replaces the view's image.
            tempCanvas.drawBitmap(bitmap, Matrix(), tempPaint)
            sketchImgView?.setImageBitmap(emptyBitmap)
        }
        // Applies the default swatch's color unless that view is already currPaint, in which case
        // paintClicked returns without changes.
        paintClicked(defaultColorView)
    }

    private fun setColor(newColor: String) {
        paintColor = Color.parseColor(newColor)
        drawView?.setColor(paintColor)
    }

    /**
     * The swatch's tag must be a string Color.parseColor accepts, such as "#FF0000", or parseColor
     * throws IllegalArgumentException; the new swatch gets the pressed image and the previous one
     * the normal image.
     */
    fun paintClicked(view: View?) {
        //use chosen color
        if (view == null) return
        if (view !== currPaint) {
            //update color
            val imgView = view as ImageButton
            val color = imgView.tag.toString()
            setColor(color)

            imgView.setImageResource(R.drawable.paint_pressed)
            currPaint?.setImageResource(R.drawable.paint)
            currPaint = imgView
        }
    }

    override fun onClick(view: View) {
        // Counts every click; once the count passes 30, the next click on any button but exit
        // resets it to 0.
        clickTimes++
        if (view.getId() == R.id.new_btn) {
            drawView?.clearCanvas()
        } else if (view.getId() == R.id.undo_btn) {
            drawView?.undo()
        } else if (view.getId() == R.id.redo_btn) {
            drawView?.redo()
        } else if (view.getId() == R.id.brush_btn) {
            // Brush and pencil differ only in stroke width, 15 versus 5.
            drawView?.setStrokeWidth(15f)

        } else if (view.getId() == R.id.pencil_btn) {
            drawView?.setStrokeWidth(5f)
        } else if (view.getId() == R.id.exit_btn) {
            finish()
        }


        if (clickTimes > 30) {
            if (view.getId() != R.id.exit_btn) {
                clickTimes = 0
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back without key repeat finishes the activity, and the event is still passed on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            finish()
        }

        return super.onKeyDown(keyCode, event)
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }

}
