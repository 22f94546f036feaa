/*
 * A single-line TextView that scrolls its text as a marquee with no repeat limit; both
 * constructors apply the same setup.
 */
package com.lormetro.wifithreepeng.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 文字跑马灯
 *
 */
class ScrollTextView : AppCompatTextView {
    constructor(context: Context?) : super(context!!, null) {
        formatText()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        formatText()
    }

    private fun formatText() {
        setSingleLine(true)
        setLines(1)
        setFocusable(true)
        setFocusableInTouchMode(true)
        setSelected(true)
        setSelectAllOnFocus(true)
        // -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1)
        setEllipsize(TextUtils.TruncateAt.MARQUEE)
    }
    /**
     * Always reporting focus keeps the marquee running even while another view holds real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
