/*
 * Each helper sends the value's string form, "null" for null, to Napier at one level, tagged with
 * the caller's simple class name.
 */
package ru.cybezo.extension

import io.github.aakira.napier.Napier

fun Any.Logv(log: Any?) {
    Napier.v("$log", null, this::class.simpleName)
}

fun Any.Loge(log: Any?) {
    Napier.e("$log", null, this::class.simpleName)
}

fun Any.Logd(log: Any?) {
    Napier.d("$log", null, this::class.simpleName)
}

fun Any.Logi(log: Any?) {
    Napier.i("$log", null, this::class.simpleName)
}

fun Any.Logw(log: Any?) {
    Napier.w("$log", null, this::class.simpleName)
}
