/*
 * Connects BestPresenter to LiveData for BestActivity. The presenter is built with storage from
 * the context, gets this as its view and is told viewIsReady during construction. Values it sets
 * then are held by LiveData until they are observed. Cell updates clear the error and refresh the
 * adapter that the activity displays.
 */
package ru.cybezo.android.ui.best

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.extension.Logw
import ru.cybezo.modules.best.BestPresenter
import ru.cybezo.modules.best.BestViewInterface
import ru.cybezo.modules.cells.Cell
import ru.cybezo.storage.StorageFactory

class BestViewModel(context: Context?, bundle: Bundle?) : ViewModel(), BestViewInterface {
    val recyclerAdapter = RecyclerAdapter()
    private val _texts = MutableLiveData<List<String>>()
    val texts: LiveData<List<String>> = _texts
    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error
    /**
     * Declared after recyclerAdapter, _texts and _error so that they already exist when
     * viewIsReady triggers callbacks.
     */
    private val presenter: BestPresenter = BestPresenter(
        StorageFactory(context!!)
    ).also { it.view = this
    it.viewIsReady()}

    val userDoneAction: (Map<String, String>) -> Unit = { presenter.userAction(it) }

    override fun setStaticTexts(strings: List<String>) {
        Logw(_texts.value)
        _texts.value = strings
    }

    override fun updateView(with: List<Cell>) {
        // Clearing to null makes BestActivity hide the error and show the table.
        _error.value = null
        recyclerAdapter.updateCells(with)
    }

    override fun setError(error: String) {
        _error.value = error
    }

}
