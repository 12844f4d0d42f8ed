/*
 * Top-level extension helpers for drawing and touch code: text measurement on Paint, bounds math
 * on Rect, small numeric wrappers, bit-flag tests, list counting and URL scheme prefixing. The
 * Rect helpers either write into a caller-supplied output rect or change the receiver in place. No
 * state is shared, so calls can come in any order.
 */
package com.sc.scpet.widget

import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

fun Paint.textWidth(text: String) = measureText(text)

fun Paint.textHeight() = descent() - ascent()

/**
 * Corner-to-corner length by Pythagoras; a 3x4 rect gives 5.0.
 */
fun Rect.diagonal(): Double {
    return sqrt(width().toDouble().pow(2) + height().toDouble().pow(2))
}

/**
 * Sets [inRect] to this rect grown around its center so that it holds this rect rotated by [degrees].
 */
fun Rect.rotateBoundsTo(inRect: Rect, degrees: Float) {
    val diagonal: Double = diagonal()
    // The diagonal's angle from horizontal, minus the rotation; mirroredAngle does the same for
    // the other diagonal, and each half-extent is the larger projection of the two.
    val rotatedAngle: Double = asin(height().toDouble() / diagonal) - Math.toRadians(degrees.toDouble())
    val mirroredAngle: Double = PI - asin(height().toDouble() / diagonal) - Math.toRadians(degrees.toDouble())
    val horizontal: Double = abs(cos(rotatedAngle) * diagonal / 2)
    val vertical: Double = abs(cos(mirroredAngle) * diagonal / 2)
    val projectHorizontal: Double = abs(sin(rotatedAngle) * diagonal / 2)
    val projectVertical: Double = abs(sin(mirroredAngle) * diagonal / 2)
    val finalHorizontal: Double = max(horizontal, vertical)
    val finalVertical: Double = max(projectHorizontal, projectVertical)
    // Example: 100x100 at 45 degrees gives half-extents of about 70.71, so dx = 141 - 100 = 41,
    // and inset(-20, -20) yields width 140; odd deltas lose a pixel to integer division.
    val dx: Int = (finalHorizontal * 2).toInt() - width()
    val dy: Int = (finalVertical * 2).toInt() - height()
    inRect.set(this)
    inRect.inset(-dx / 2, -dy / 2)
}

fun Rect.scaleBoundsTo(inRect: Rect, scaleX: Float, scaleY: Float) {
    // Adding 0.5 rounds the scaled size; width 100 at 1.5 gives (150 - 100) / 2 = 25 per side,
    // while scales below 1 give negative deltas that shrink the rect.
    val dx: Int = if (scaleX != 1F) (((width() * scaleX) + 0.5F).toInt() - width()) / 2 else 0
    val dy: Int = if (scaleY != 1F) (((height() * scaleY) + 0.5F).toInt() - height()) / 2 else 0
    inRect.set(left, top, right, bottom)
    inRect.inset(-dx, -dy)
}

/**
 * Same rounding as scaleBoundsTo, but the receiver itself is changed.
 */
fun Rect.scaleInset(scaleX: Float, scaleY: Float) {
    val dx = if (scaleX != 1f) (((width() * scaleX) + 0.5f).toInt() - width()) / 2 else 0
    val dy = if (scaleY != 1f) (((height() * scaleY) + 0.5f).toInt() - height()) / 2 else 0
    inset(-dx, -dy)
}


/**
 * The receiver is ignored.
 */
inline fun <T> T.nowMillis() = System.currentTimeMillis()
fun minInt(i1: Int, i2: Int): Int {
    return min(i2, i1)
}

fun minFloat(i1: Float, i2: Float): Float {
    return min(i2, i1)
}

fun maxInt(i1: Int, i2: Int): Int {
    return max(i2, i1)
}

fun maxFloat(i1: Float, i2: Float): Float {
    return max(i2, i1)
}

fun nonNegativeInt(value: Int): Int {
    return max(0, value)
}

fun nonNegativeFloat(value: Float): Float {
    return max(0f, value)
}

fun absInt(value: Int): Int {
    return abs(value)
}

fun absFloat(value: Float): Float {
    return abs(value)
}

fun maxFloatInt(i1: Float, i2: Int): Float {
    return max(i2.toFloat(), i1)
}

fun <K, V> Map<K, V>.forEachEntry(item: (key: K, value: V) -> Unit) {
    for (entry in this) {
        item(entry.key, entry.value)
    }
}

fun String.toIntSafe(): Int {
    // Empty or "null" (any case) gives 0; other non-numeric text makes parseInt throw
    // NumberFormatException.
    return if (TextUtils.isEmpty(this) || "null".equals(this, true)) 0 else Integer.parseInt(this)
}


fun MotionEvent.isActionFinish(): Boolean = actionMasked == MotionEvent.ACTION_UP
        || actionMasked == MotionEvent.ACTION_CANCEL

fun MotionEvent.isActionDown(): Boolean = actionMasked == MotionEvent.ACTION_DOWN

/**
 * 直接或间接包含
 */
fun Int.containsBits(bits: Int): Boolean {
    // Example: 6.containsBits(2) is true, 6.containsBits(3) is false.
    return when {
        this == 0 || bits == 0 -> false
        this == 0 && bits == 0 -> true
        // Zero on either side gives false; otherwise every bit of bits must be set.
        this != 0 && bits != 0 -> (this and bits) == bits
        else -> false
    }
}

fun Int.bitOr(bits: Int): Int {
    return this or bits
}

fun Int.clearBits(bits: Int): Int {
    return this and bits.inv()
}

/**
 * Example: ["a", "", "a"] counts 2, or 1 with checkExist.
 */
fun List<String>.countNonEmpty(checkExist: Boolean = false): Int {
    val temps: MutableList<String> = ArrayList()
    for (value in this) {
        if (TextUtils.isEmpty(value)) {
            continue
        }
        if (checkExist && temps.contains(value)) {
            continue
        }
        temps.add(value)
    }
    return temps.size
}

fun String.withHttp(): String {
    return if (this.startsWith("http")) {
        this
    } else if (this.startsWith("//")) {
        "http:$this"
    } else {
        "http://$this"
    }
}

fun String.withHttps(): String {
    return if (this.startsWith("http")) {
        this
    } else if (this.startsWith("//")) {
        "https:$this"
    } else {
        "https://$this"
    }
}
