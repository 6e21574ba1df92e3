// Stand-in for the open-source DrawView, which is not served here: a transparent view that draws
// finger strokes in the current colour and width, with clear, undo and redo.
package com.divyanshu.draw.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class DrawView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Stroke(val path: Path, val paint: Paint)

    private val strokes = ArrayList<Stroke>()
    private val undone = ArrayList<Stroke>()
    private var color = Color.BLACK
    private var strokeWidth = 10f

    fun setColor(newColor: Int) {
        color = newColor
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
    }

    fun clearCanvas() {
        strokes.clear()
        undone.clear()
        invalidate()
    }

    fun undo() {
        if (strokes.isNotEmpty()) undone.add(strokes.removeAt(strokes.size - 1))
        invalidate()
    }

    fun redo() {
        if (undone.isNotEmpty()) strokes.add(undone.removeAt(undone.size - 1))
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for (stroke in strokes) canvas.drawPath(stroke.path, stroke.paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.color = color
                paint.strokeWidth = strokeWidth
                paint.style = Paint.Style.STROKE
                paint.strokeCap = Paint.Cap.ROUND
                val path = Path()
                path.moveTo(event.x, event.y)
                strokes.add(Stroke(path, paint))
                undone.clear()
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lastOrNull()?.path?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }
}
