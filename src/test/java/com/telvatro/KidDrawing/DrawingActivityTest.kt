/*
 * Drives DrawingActivity under Robolectric with the extras that FisrtScreen sends, and checks the
 * picture, the colour buttons and the tools that act on the DrawView. Strokes are sent as real
 * touch events. lines() draws the view into a shadow canvas and reads back the paint of each path
 * drawn, which gives the number, colour and width of the strokes still kept, in the order they
 * were drawn. A colour button's state is read from the resource its drawable came from, paint or
 * paint_pressed.
 */
package com.telvatro.KidDrawing

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawingActivityTest {

    /** Opens the drawing screen with the extras that FisrtScreen.goDrawing sends. */
    private fun open(image: String): DrawingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DrawingActivity::class.java)
        return Robolectric.buildActivity(DrawingActivity::class.java, intent.putExtra("image", image).putExtra("title", "--")).setup().get()
    }

    /**
     * The resource id that the ImageView's drawable was loaded from, which tells paint from
     * paint_pressed.
     */
    private fun picture(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    private fun stroke(activity: DrawingActivity) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            // With ACTION_DOWN 0, ACTION_UP 1 and ACTION_MOVE 2, x = 10 + 20 × action gives DOWN
            // at 10, MOVE at 50 and UP at 30, all at y = 30. DOWN starts one new path and the
            // other two extend it, so each call adds exactly one stroke.
            activity.requireViewById<View>(R.id.drawview).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f + 20 * action, 30f, 0))
        }
    }

    /** The paints of the lines that the DrawView draws. */
    private fun lines(activity: DrawingActivity): List<Paint> {
        val canvas = Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888))
        activity.requireViewById<View>(R.id.drawview).draw(canvas)
        val drawn = shadowOf(canvas)
        // Each kept stroke is drawn once with its own paint, so index 0 is the oldest stroke.
        return (0 until drawn.pathPaintHistoryCount).map { drawn.getDrawnPathPaint(it) }
    }

    @Test
    fun showsThePictureAsAMutableCopyAndAppliesTheDefaultColour() {
        val activity = open("1")
        val copy = (activity.requireViewById<ImageView>(R.id.sketch_image_view).drawable as BitmapDrawable).bitmap
        assertTrue(copy.isMutable)
        // With the bitmap mutable and no stream recorded as its source, the view holds a copy
        // rather than the bitmap decoded from the resource.
        assertNull(shadowOf(copy).createdFromStream)
        assertEquals(400, copy.width)
        assertEquals("--", activity.title)
        assertEquals(R.drawable.paint, picture(activity.requireViewById<LinearLayout>(R.id.paint_colors).getChildAt(0)))
        // The default colour button, not the first one in the palette, is the pressed one after a
        // normal start.
        assertEquals(R.drawable.paint_pressed, picture(activity.requireViewById<View>(R.id.default_color)))
    }

    @Test
    fun aDrawingWithNoPictureEndsOnCreateBeforeTheDefaultColour() {
        // Image "99" gives no drawable. The first palette button still shows paint_pressed, so the
        // default colour was never marked.
        val activity = open("99")
        assertNull(activity.requireViewById<ImageView>(R.id.sketch_image_view).drawable)
        assertEquals(R.drawable.paint_pressed, picture(activity.requireViewById<LinearLayout>(R.id.paint_colors).getChildAt(0)))
    }

    @Test
    fun aColourButtonSetsTheColourAndTappingItAgainChangesNothing() {
        val activity = open("1")
        // Palette buttons are found by their hex colour tag; #0000FF is the value of Color.BLUE.
        val blue = activity.requireViewById<View>(R.id.paint_colors).findViewWithTag<View>("#0000FF")
        blue.performClick()
        // A second tap on the colour already chosen must leave it pressed and keep the default
        // button released.
        blue.performClick()
        assertEquals(R.drawable.paint_pressed, picture(blue))
        assertEquals(R.drawable.paint, picture(activity.requireViewById<View>(R.id.default_color)))
        stroke(activity)
        assertEquals(Color.BLUE, lines(activity)[0].color)
    }

    @Test
    fun aFingerStrokeDrawsALineInTheCurrentColour() {
        val activity = open("1")
        stroke(activity)
        // The one line uses #00A000, the colour the activity sets at start, and not the DrawView's
        // own initial black.
        assertEquals(listOf(Color.parseColor("#00A000")), lines(activity).map { it.color })
    }

    @Test
    fun theToolsClearUndoRedoSetTheWidthAndClose() {
        val activity = open("1")
        val tap = { id: Int -> activity.requireViewById<View>(id).performClick() }
        stroke(activity)
        // The brush is set before the second stroke, so that stroke is the one undo removes and
        // redo restores.
        tap(R.id.brush_btn)
        stroke(activity)
        tap(R.id.undo_btn)
        // Two strokes minus the undone one leave 1.
        assertEquals(1, lines(activity).size)
        tap(R.id.redo_btn)
        // Redo puts the brush stroke back at index 1 with width 15.
        assertEquals(15f, lines(activity)[1].strokeWidth)
        tap(R.id.pencil_btn)
        stroke(activity)
        // The pencil stroke is the third, at index 2, with width 5.
        assertEquals(5f, lines(activity)[2].strokeWidth)
        tap(R.id.new_btn)
        // new_btn clears every stroke, so nothing is drawn.
        assertEquals(0, lines(activity).size)
        tap(R.id.exit_btn)
        assertTrue(activity.isFinishing)
        val back = open("2")
        // The back key must finish the screen just as exit_btn does.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(back.isFinishing)
    }
}
