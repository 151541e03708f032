/*
 * Provides number grouping, random scaling and an empty-map-to-null helper.
 */
package ru.cybezo.extension

import kotlin.random.Random

/**
 * For "1234567" with a space separator the result is "1 234 567". A separator goes after each
 * digit that is followed by a multiple of three digits and then no further digit.
 */
fun String.formatNumbers(separator: String = "\u00A0") = replace("(\\d)(?=(\\d\\d\\d)+(?!\\d))".toRegex(), "$1${separator}")

// Only the whole part is grouped, so a fraction keeps its digits together.
fun Number.formatNumbers(separator: String = "\u00A0") = "$this".let { text ->
    val whole = text.substringBefore('.')
    whole.formatNumbers(separator) + text.substring(whole.length)
}

/**
 * Multiplies the receiver by a random factor from min up to, but not including, max. The Int and
 * Long forms truncate toward zero.
 */
fun Double.random(min: Double, max: Double) = Random.nextDouble(min, max) * this

fun Int.random(min: Double, max: Double) = toDouble().random(min, max).toInt()

fun Long.random(min: Double, max: Double) = toDouble().random(min, max).toLong()

fun <K, V> Map<out K, V>.getNotEmpty() = if (isEmpty()) null else this
