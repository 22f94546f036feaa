package com.lormetro.wifithreepeng.ext

import android.view.View

/**
 * dp 转 px
 */
fun View.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
