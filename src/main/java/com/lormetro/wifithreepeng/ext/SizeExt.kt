/*
 * Formats a byte count for display: unitIndex divides by 1024 until the value drops below 1024 or
 * reaches GB, and both functions use that index, so 3 TiB reads 3072.00 GB.
 */
package com.lormetro.wifithreepeng.ext

import java.util.Locale

private val units = listOf("B", "KB", "MB", "GB")

/**
 * 字节数在 transformToUnit 所给单位下的数值，保留两位小数
 */
fun transformToSize(bytes: Long): String =
    String.format(Locale.US, "%.2f", bytes / Math.pow(1024.0, unitIndex(bytes).toDouble()))

/**
 * 字节数的单位，按 1024 进位
 */
fun transformToUnit(bytes: Long): String = units[unitIndex(bytes)]

private fun unitIndex(bytes: Long): Int {
    var unit = 0
    var size = bytes.toDouble()
    while (size >= 1024 && unit < units.lastIndex) {
        size /= 1024
        unit++
    }
    return unit
}
