/*
 * Presenter for the menu screen: it fills the view with localized menu texts and shows or hides
 * the continue option from storage. It also turns user actions from the view into a language
 * change or a screen switch. gameId is read from storage on every access, so it always reflects
 * the latest saved turn.
 */
package ru.cybezo.modules.menu

import ru.cybezo.extension.LAUNCH_MENU
import ru.cybezo.extension.Logd
import ru.cybezo.extension.Logi
import ru.cybezo.extension.SELECT_LANGUAGE
import ru.cybezo.localization.Language
import ru.cybezo.modules.SharePresenter
import ru.cybezo.storage.Storage
import ru.cybezo.storage.StorageFactory

class MenuPresenter(val view: MenuViewInterface, storageFactory: StorageFactory): SharePresenter {

    init { Logd("\uD83D\uDD06 init $this \uD83D\uDD06 $view") }

    private val storage = Storage(storageFactory)

    override fun viewIsReady() {
        Logi("\uD83D\uDD05viewIsReady\uD83D\uDD05")
        view.setTexts(menuResources)
        // Continue is hidden when storage has no last turn or that turn has no gameId.
        view.hideContinue(hidden = gameId == null)
    }

    override fun userAction(userData: Map<String, String>) {
        Logi(userData)
        // Each key is handled on its own, and keys other than the two constants are ignored.
        userData.keys.forEach {
            when(it) {
                LAUNCH_MENU -> selectMenu(userData[it])
                SELECT_LANGUAGE -> selectLanguage(userData[it])
            }
        }
    }

    private fun selectLanguage(languageId: String?) {
        languageId?.let {
            language = it
            view.setTexts(menuResources)
        }
    }

    private fun selectMenu(itemId: String?) {
        itemId?.toIntOrNull()?.let {
            Logi("selectMenu $itemId")
            // Item 0 opens the language picker, titled by entry 7 of menuResources; null or
            // non-numeric ids are dropped by toIntOrNull and never get here.
            if(it == 0) {
                view.showDialog(menuResources[7] , library.languages)
            }else {
                view.presentScreen(it, gameId)
            }
        }
    }

    override fun loadAd(success: Boolean) {

    }

    private val menuResources get() = library.menuResources
    private val gameId get() = storage.lastTurn?.gameId
}
