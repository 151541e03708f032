package ru.cybezo.modules.best

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import ru.cybezo.ServerApi
import ru.cybezo.extension.READ_BEST
import ru.cybezo.storage.ResponseModel
import ru.cybezo.storage.StorageFactory

class BestInteractor(private val presenter: BestPresenter, storageFactory: StorageFactory) {

    /**
     * Asks the server for the best rulers; an answer that cannot be read counts as a failure.
     */
    fun loadData() {
        ServerApi.request(READ_BEST) { result ->
            result.mapCatching { Json.decodeFromString<ResponseModel>(it) }
                .onSuccess { presenter.dataUpdate(it) }
                .onFailure { presenter.onFailureLoad(it.message) }
        }
    }
}
