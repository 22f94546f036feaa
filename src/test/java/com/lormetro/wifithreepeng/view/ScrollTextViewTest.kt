/*
 * Robolectric tests that ScrollTextView, whether built from an empty attribute set or in code,
 * starts as a selected single-line marquee that repeats without limit. They also check that it
 * still reports focus after another view takes it.
 */
package com.lormetro.wifithreepeng.view

import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScrollTextViewTest {

    @Test
    fun inflatedViewIsAnEndlessSingleLineMarqueeThatKeepsFocus() {
        val context = RuntimeEnvironment.getApplication()
        val view = ScrollTextView(context, Robolectric.buildAttributeSet().build())
        val other = EditText(context)
        // Putting both views under one parent lets the EditText take focus within the same layout
        // as the view under test.
        LinearLayout(context).apply {
            addView(other)
            addView(view)
        }

        assertTrue(view.isSingleLine)
        assertEquals(1, view.maxLines)
        assertEquals(TextUtils.TruncateAt.MARQUEE, view.ellipsize)
        // -1 is TextView's marquee repeat limit meaning repeat forever.
        assertEquals(-1, view.marqueeRepeatLimit)
        assertTrue(view.isSelected)

        assertTrue(other.requestFocus())
        assertTrue(other.isFocused)
        // isFocused stays true even though the EditText now holds focus.
        assertTrue(view.isFocused)
    }

    @Test
    fun viewCreatedInCodeIsAnEndlessSingleLineMarqueeToo() {
        val view = ScrollTextView(RuntimeEnvironment.getApplication())

        assertTrue(view.isSingleLine)
        assertEquals(TextUtils.TruncateAt.MARQUEE, view.ellipsize)
        assertTrue(view.isSelected)
    }
}
