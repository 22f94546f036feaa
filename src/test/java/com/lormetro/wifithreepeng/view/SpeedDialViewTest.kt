/*
 * Robolectric tests that lay out a 900 by 900 SpeedDialView and draw it onto a canvas that records
 * calls. They then check the sweep of each open arc and the readout strings. draw() measures and
 * lays out the view before setting currentSpeed, so every case draws at full size with one fixed
 * speed.
 */
package com.lormetro.wifithreepeng.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SpeedDialViewTest {

    /** Keeps the sweep of each arc drawn without the centre, and each text drawn. */
    private class RecordingCanvas : Canvas() {
        val arcSweeps = mutableListOf<Float>()
        val texts = mutableListOf<String>()

        override fun drawArc(oval: RectF, start: Float, sweep: Float, useCenter: Boolean, paint: Paint) {
            // Arcs drawn with useCenter are skipped, so only ring-style arcs reach arcSweeps.
            if (!useCenter) arcSweeps += sweep
        }

        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += text
        }
    }

    private val mib = 1024L * 1024

    private fun draw(speed: Long): RecordingCanvas {
        val context = RuntimeEnvironment.getApplication()
        val view = SpeedDialView(context, Robolectric.buildAttributeSet().build())
        val size = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY)
        view.measure(size, size)
        view.layout(0, 0, 900, 900)
        view.currentSpeed = speed
        return RecordingCanvas().also { view.draw(it) }
    }

    @Test
    fun speedSweepsTheProgressArcOnEachSegmentAndShowsTheReadout() {
        // Sweeps are out of the 270-degree dial and grow at a different rate on each segment: 4
        // MiB/s gives 67.5, 14 gives 168, 30 gives 234 and 50 fills it.
        val cases = listOf(
            4 * mib to Triple(67.5f, "4.00", "MB/s"),
            14 * mib to Triple(168f, "14.00", "MB/s"),
            30 * mib to Triple(234f, "30.00", "MB/s"),
            50 * mib to Triple(270f, "50.00", "MB/s"),
        )
        for ((speed, expected) in cases) {
            val canvas = draw(speed)
            // Inner ring and progress background span the whole dial, then the progress arc.
            assertEquals(3, canvas.arcSweeps.size)
            assertEquals(270f, canvas.arcSweeps[0], 0f)
            assertEquals(270f, canvas.arcSweeps[1], 0f)
            // The 0.01 tolerance absorbs float rounding in the speed-to-angle mapping.
            assertEquals(expected.first, canvas.arcSweeps[2], 0.01f)
            assertEquals(listOf(expected.second, expected.third), canvas.texts)
        }
    }

    @Test
    fun readoutStepsUnitsBy1024() {
        // The number and unit come out as two drawText calls, with /s added to the unit: 1536
        // bytes gives 1.50 KB/s.
        assertEquals(listOf("512.00", "B/s"), draw(512).texts)
        assertEquals(listOf("1.50", "KB/s"), draw(1536).texts)
        assertEquals(listOf("3.00", "GB/s"), draw(3 * 1024 * mib).texts)
    }

    @Test
    fun zeroSpeedDrawsNoSpeedArcAndNoText() {
        val canvas = draw(0)
        // At zero only the two full background arcs are drawn, and there is no readout.
        assertEquals(listOf(270f, 270f), canvas.arcSweeps)
        assertEquals(emptyList<String>(), canvas.texts)
    }
}
