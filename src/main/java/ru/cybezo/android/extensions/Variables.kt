/*
 * Extension helpers that convert between dp and pixels, look up an int resource id by field name
 * through reflection, and copy a map into a Bundle. Each density conversion reads the system
 * display metrics at call time. The Bundle conversion picks a typed put call from each value's
 * runtime type.
 */
package ru.cybezo.android.extensions

import android.content.res.Resources
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Multiplies by density: 8 dp at density 2.0 gives 16.0 px.
 */
fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
fun Int.pxToDp(): Float = this / Resources.getSystem().displayMetrics.density
/**
 * The result is cut toward zero, so 3 dp at density 1.5 gives 4, not 4.5.
 */
val Int.dpToPx: Int   get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun String.asResId(`class`: Class<*>) = try {
    val res = `class`.getDeclaredField(this)
    // For a static field the object passed to getInt is ignored, so only static int fields
    // resolve.
    res.getInt(res)
} catch (e: Exception) {
    e.printStackTrace()
    // Any failure, such as an unknown name, prints the stack trace and yields null instead of
    // throwing.
    null
}

// Branch order matters: earlier types win over later supertypes (e.g. Serializable).
fun <K, V> Map<K, V>.toBundle(bundle: Bundle = Bundle()): Bundle = bundle.also {
    forEach { (key, value) ->
        val keyName = (key as? String) ?: key.toString()

        // Int, Long, Boolean and Double have no branch of their own, so they match Serializable as
        // boxed values; String matches CharSequence.
        when (value) {
            is IBinder     -> it.putBinder(keyName, value)
            is Bundle      -> it.putBundle(keyName, value)

            is Byte        -> it.putByte(keyName, value)
            is ByteArray   -> it.putByteArray(keyName, value)

            is Char        -> it.putChar(keyName, value)
            is CharArray   -> it.putCharArray(keyName, value)
            is CharSequence -> it.putCharSequence(keyName, value)

            is Float       -> it.putFloat(keyName, value)
            is FloatArray  -> it.putFloatArray(keyName, value)

            is Parcelable  -> it.putParcelable(keyName, value)
            is Serializable  -> it.putSerializable(keyName, value)

            is Short       -> it.putShort(keyName, value)
            is ShortArray  -> it.putShortArray(keyName, value)

            is Size        -> it.putSize(keyName, value)
            is SizeF       -> it.putSizeF(keyName, value)

            // Null values are skipped, so their keys are absent from the Bundle.
            null             -> Unit

            else           -> throw IllegalArgumentException("$value is of type ${value.let { it::class.java.simpleName }}, that is not currently supported")
        }
    }
}
