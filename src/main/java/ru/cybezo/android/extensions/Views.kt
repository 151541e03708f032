/*
 * View and Context extensions that start a property animation, walk a view tree, set vertical
 * margins and show toasts. Each one works directly on its receiver and keeps no state.
 */
package ru.cybezo.android.extensions

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import ru.cybezo.android.BuildConfig

fun View.startAnimate(propertyName: String, value: Float, duration: Long, delay: Long = 0): View {
    ObjectAnimator
        .ofFloat(this, propertyName, value).apply {
            this.duration = duration
            startDelay = delay
        }.start()

    // Returns the receiver so calls can chain; the animation runs on its own after start.
    return this
}

/**
 * Walks the tree breadth-first and includes the receiver itself as the first element.
 */
val View.children: List<View> get() {
    val results     : MutableList<View> = mutableListOf()
    val queue       : MutableList<View> = mutableListOf()
                        queue.add(this)

    while (queue.isNotEmpty()) {
        // Taking from the front keeps breadth-first order: first the receiver, then its direct
        // children, then grandchildren.
        val child = queue.removeAt(0)
        results.add(child)
        if (child is ViewGroup) for (index in 0 until child.childCount) queue.add(child.getChildAt(index))
    }
    return results
}

fun View.verticalMargin(dp: Int) {
    // The view's params must be MarginLayoutParams; any other type makes this cast throw.
    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
       layoutParams.topMargin    = dp.dpToPx
       layoutParams.bottomMargin = dp.dpToPx
    // Reassigning the params and requesting layout makes the new margins take effect.
    this.layoutParams = layoutParams
    this.requestLayout()
}

// Shows the toast only in debug builds.
fun Context.showToast(message: String) = BuildConfig.DEBUG.takeIf { it }?.let {
  Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
}
