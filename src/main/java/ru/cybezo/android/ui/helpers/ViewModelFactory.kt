/*
 * Builds any ViewModel by reflection through its public (Context, Bundle) constructor with the
 * stored values. A class without that constructor makes getConstructor throw.
 */
package ru.cybezo.android.ui.helpers

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val context: Context?, private val bundle: Bundle?): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass
                .getConstructor(Context::class.java, Bundle::class.java)
                .newInstance(context, bundle)
}
