/*
 * Draws a speed dial for a bytes-per-second value: a translucent wedge, a ring, nine ticks, the
 * speed text, a rotated pointer bitmap and a progress arc. onSizeChanged caches the radii, the arc
 * rectangle and the pointer offsets, and onDraw relies on them, so a size pass must come before
 * drawing. Assigning currentSpeed triggers onDraw, which maps the speed to one angle on a
 * piecewise scale and draws every layer with it.
 */
package com.lormetro.wifithreepeng.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.lormetro.wifithreepeng.R
import com.lormetro.wifithreepeng.ext.dp2px
import com.lormetro.wifithreepeng.ext.transformToSize
import com.lormetro.wifithreepeng.ext.transformToUnit

/**
 * 速度计数表盘
 *
 */
class SpeedDialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {

    // 指针图片
    private val pointBitmap: Bitmap by lazy {
        // Decoded on first use, in onSizeChanged, where its size sets the pointer offsets.
        BitmapFactory.decodeResource(resources, R.mipmap.point)
    }
    // 定义需要的坐标变量
    private val centerPoint: PointF by lazy { PointF()} // 中心点
    private val arcRect: RectF by lazy { RectF() }        // 内圆矩形

    // 定义所有需要的长度变量
    private var radius = 0         // 大圆半径
    /**
     * Radius minus 15 dp; the ticks and text are placed from it.
     */
    private var arcradius = 0        // 内圆半径
    private var arcWidth = dp2px(20f)       // 内圆圈宽度
    private var calibrationWidth = dp2px(1f)    // 刻度条线宽
    private var numWidth = dp2px(13f).toFloat()           // 数字文字尺寸
    private var speedWidth = dp2px(30f).toFloat()
    private var speedUnitWidth = dp2px(18f).toFloat()

    // mb/s 速度
    private var mbSpeedPaint = Paint()
    // 内圆环
    private var arcPaint = Paint()
    // 内圆 速度
    private var arcSpeedPaint = Paint()
    // 内圆 速度背景
    private var arcSpeedPaintBg = Paint()
    // 刻度条
    private var calibrationPaint = Paint()
    private var speedPaint = Paint()

    private val arcColor      = "#DBF2FF"           // 内圆环颜色
    /**
     * Bytes in one MB; the scale breakpoints are multiples of it, e.g. 8 MB = 8,388,608.
     */
    private val _1m = 1024 * 1024
    private val numText = listOf(0, 2, 4, 6, 8, 14, 20, 30, 40)

    /**
     * The setter redraws on every assignment, even when the value is unchanged.
     */
    var currentSpeed: Long = 0      // 当前的速度
        set(value) {
            field = value
            invalidate()
        }

    private var pointBitmapX = 0f
    private var pointBitmapY = 0f

    lateinit var sweepGradient: SweepGradient

    init {
        mbSpeedPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#12ffffff")
            strokeWidth = 1f
            style = Paint.Style.FILL
        }
        arcPaint.apply {
            isAntiAlias = true
            color = Color.parseColor(arcColor)
            strokeWidth = arcWidth.toFloat()
            style = Paint.Style.STROKE
        }
        calibrationPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#5CC5FF")
            strokeWidth = calibrationWidth.toFloat()
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        speedPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            textSize = speedWidth
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
            typeface = Typeface.DEFAULT_BOLD
        }
        arcSpeedPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#0071BC")
            strokeWidth = arcWidth / 2f
            style = Paint.Style.STROKE
        }
        arcSpeedPaintBg.apply {
            isAntiAlias = true
            color = Color.parseColor("#5CC5FF")
            strokeWidth = arcWidth / 2f
            style = Paint.Style.STROKE
        }
    }

    /**
     * The radius comes from the smaller padded side, but the center comes from the full measured
     * size. Example: a 300×300 view with no padding gives radius 150 and center (150,150). The arc
     * rectangle is inset from arcradius by half the ring width plus half the number size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        radius = (Math.min(measuredWidth - paddingLeft - paddingRight,
            measuredHeight - paddingTop - paddingBottom)) / 2
        arcradius = radius - dp2px(15f)
        centerPoint.x = (measuredWidth / 2).toFloat()
        centerPoint.y = (measuredHeight / 2).toFloat()

        arcRect.left = centerPoint.x - arcradius + arcWidth / 2 + numWidth / 2
        arcRect.top = centerPoint.y - arcradius + arcWidth / 2 + numWidth / 2
        arcRect.right = centerPoint.x + arcradius - arcWidth / 2 - numWidth / 2
        arcRect.bottom = centerPoint.y + arcradius - arcWidth / 2 - numWidth / 2

        // Centered horizontally with its bottom 8.5 dp below the center, so the unrotated bitmap
        // points straight up.
        pointBitmapX = centerPoint.x - pointBitmap.width / 2
        pointBitmapY = centerPoint.y - pointBitmap.height + dp2px(8.5f)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var angle: Float
        when {
            // Rotation 225 is the dial's zero: 0–8 MB spans 135°, 8–20 MB spans 66°, and past 20
            // MB each 20 MB adds 66°. Example: 4 MB gives 225 + 4·135/8 = 292.5; 14 MB gives 360 +
            // 6·66/12 = 393.
            currentSpeed <= _1m * 8 ->
                angle = 225f + currentSpeed.toFloat() * 135 / 8 / _1m
            (currentSpeed > _1m * 8 && currentSpeed <= _1m * 20) ->
                angle = 360 + (currentSpeed - _1m * 8).toFloat() * 66 / 12 / _1m
            else -> {
                // 超过 20M 后的偏移量，最大 135 度
                angle = 66f + (currentSpeed - _1m * 20).toFloat() * 66f / 20 / _1m
                // Caps the part past 20 MB at 135°, so from about 40.9 MB on the angle is 495, the
                // full sweep.
                angle = if (angle > 135f) 495f else 360 + angle
            }
        }
        // Now the sweep from the 135° arc start: 0 at zero speed, 270 at the cap.
        angle -= 225
        canvas.drawArc(arcRect, 135f, angle, true, mbSpeedPaint)
        drawArc(canvas)
        drawCalibration(canvas)
        drawText(canvas)
        // Adds 225 back: the upward pointer rotated 225° clockwise lands on canvas angle 135, the
        // start of the arc.
        drawPoint(canvas, angle + 225f)
        // These arcs come last, so they are drawn over the ring, ticks, text and pointer.
        canvas.drawArc(arcRect, 135f, 270f, false, arcSpeedPaintBg)
        if (currentSpeed > 0) {
            canvas.drawArc(arcRect, 135f, angle, false, arcSpeedPaint)
        }
    }

    /**
     * 画指针
     * @param canvas 画布
     * @param angle  指针角度
     */
    private fun drawPoint(canvas: Canvas, angle: Float) {
        canvas.save()
        // Rotating about the center keeps the cached offsets valid; restore stops the rotation
        // from affecting later draws.
        canvas.rotate(angle, centerPoint.x, centerPoint.y)
        canvas.drawBitmap(pointBitmap, pointBitmapX, pointBitmapY, null)
        canvas.restore()
    }

    /**
     * 画字
     * @param canvas 画布
     */
    private fun drawText(canvas: Canvas) {
        // No text at zero speed. The value and its unit share one Paint, so the size is reset
        // before each draw; the value sits 1.8 text heights above the ring bottom and the unit one
        // unit height above it.
        if(currentSpeed > 0) {
            speedPaint.textSize = speedWidth
            canvas.drawText(
                transformToSize(currentSpeed),
                centerPoint.x,
                centerPoint.y + arcradius - speedWidth * 1.8f,
                speedPaint
            )
            speedPaint.textSize = speedUnitWidth
            canvas.drawText(
                transformToUnit(currentSpeed) + "/s",
                centerPoint.x,
                centerPoint.y + arcradius - speedUnitWidth,
                speedPaint
            )
        }
    }

    /**
     * 画刻度
     * @param canvas 画布
     */
    private fun drawCalibration(canvas: Canvas) {

        // Nine ticks 33.75° apart, from rotation 225 to 495, the pointer's range, so tick 0 marks
        // zero and tick 8 the capped maximum.
        for (i in 0..8) {
            canvas.save()
            canvas.rotate(225f + i * 33.75f, centerPoint.x, centerPoint.y)
            // 画粗粒度
            canvas.drawLine(centerPoint.x, centerPoint.y - arcradius + arcWidth +
                dp2px(10f) + calibrationWidth,
                centerPoint.x, centerPoint.y - arcradius + arcWidth +
                    calibrationWidth * 2, calibrationPaint)
            canvas.restore()

        }
    }

    /**
     * 画内环
     * @param canvas 画布
     */
    private fun drawArc(canvas: Canvas) {
        // The full 270° ring that the speed arcs are later drawn over.
        canvas.drawArc(arcRect, 135f, 270f, false, arcPaint)

    }

}
