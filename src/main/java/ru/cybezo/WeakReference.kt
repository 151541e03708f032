/*
 * Names a weak reference whose target type is nullable.
 */
package ru.cybezo

import java.lang.ref.WeakReference

typealias WeakRefValue<T> = WeakReference<T?>
