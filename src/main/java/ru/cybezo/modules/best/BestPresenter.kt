/*
 * Drives a list screen: viewIsReady sends static texts to the optional view and then asks the
 * interactor to load. The interactor answers through dataUpdate or onFailureLoad.
 */
package ru.cybezo.modules.best

import ru.cybezo.extension.formatNumbers
import ru.cybezo.modules.SharePresenter
import ru.cybezo.modules.cells.TableItemCell
import ru.cybezo.storage.ResponseModel
import ru.cybezo.storage.StorageFactory

class BestPresenter(storageFactory: StorageFactory): SharePresenter {
    private val interactor = BestInteractor(this, storageFactory)
    var view: BestViewInterface? = null
    private val strings
        get()= this.library.bestResources

    override fun viewIsReady() {
        view?.setStaticTexts(strings)
        interactor.loadData()
    }

    override fun userAction(userData: Map<String, String>) {
        // Only an empty map triggers a reload; any other input is ignored.
        if (userData.isEmpty()) { interactor.loadData() }
    }

    fun dataUpdate(model: ResponseModel){
        // Each entry becomes a row like "1. name mask" plus its formatted total, where mask is
        // strings[1] with age filled from results[0]; a null list yields no rows.
        val list = model.best?.mapIndexed { index, it ->
            val mask = library.replacer(strings[1], mapOf("age" to it.results[0]))
            TableItemCell(listOf("${index + 1}. ${it.name} $mask", it.total?.formatNumbers()))
        } ?: emptyList()
        view?.updateView(list)
    }

    fun onFailureLoad(error: String?){ view?.setError(error ?: strings[2]) }
}
