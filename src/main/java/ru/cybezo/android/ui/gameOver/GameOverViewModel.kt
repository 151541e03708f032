/*
 * Connects a GameOverPresenter to the Android screen, acting as its view. The string extras become
 * the presenter's parameters. The presenter, created and started in init, pushes cells into the
 * adapter through updateView. Its send results arrive through onSendRecord as one-shot dialog or
 * review events. User actions are extended with device and app-version entries before reaching the
 * presenter.
 */
package ru.cybezo.android.ui.gameOver

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import ru.cybezo.android.BuildConfig
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.android.ui.helpers.SingleLiveEvent
import ru.cybezo.extension.ERROR
import ru.cybezo.extension.USER_RESPONSE
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.gameOver.GameOverPresenter
import ru.cybezo.modules.gameOver.GameOverViewInterface
import ru.cybezo.storage.StorageFactory
import java.util.Locale

class GameOverViewModel(context: Context?, extras: Bundle?) : ViewModel(), GameOverViewInterface {
	val recyclerAdapter = RecyclerAdapter()
	/**
	 * Each extras key maps to its getString value, so all values must be non-null strings; null
	 * extras give an empty map.
	 */
	private val params = extras?.keySet()?.associateWith { extras.getString(it)!! } ?: emptyMap()
	private val _dialog = SingleLiveEvent<Map<String, String>>()
	val dialog: LiveData<Map<String, String>> = _dialog
	private val _reviewApp = SingleLiveEvent<Boolean>()
	val reviewApp: LiveData<Boolean> = _reviewApp
	private val presenter: GameOverPresenter
	/**
	 * Example: manufacturer "Acme", brand "acme", model "X1", product "x1_eu" gives "Acme
	 * 'x1_eu'", because the brand matches ignoring case and the product contains the model.
	 */
	private val userAction: (Map<String, String>) -> Unit = { data ->
		// Device description: manufacturer, brand if different, model unless already part of the product name, then the product
		val info = "${Build.MANUFACTURER}${if(Build.BRAND.lowercase(Locale.ROOT) != Build.MANUFACTURER.lowercase(Locale.ROOT)) "; ${Build.BRAND}" else ""}" +
			(if(!Build.PRODUCT.lowercase(Locale.ROOT).contains(Build.MODEL.lowercase(Locale.ROOT))) Build.MODEL else "") + " '${Build.PRODUCT}'"

		presenter.userAction(
			data
				.plus("device" to info)
				.plus("version" to "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
		)
	}

	/**
	 * Requires a non-null context; the view is attached before viewIsReady so the presenter's
	 * callbacks reach this object.
	 */
	init {
		presenter = GameOverPresenter(StorageFactory(context!!), params)
			.also { it.view = this }
			.apply { viewIsReady() }
	}

	/**
	 * A failed review request does nothing; success asks the presenter to show results.
	 */
	fun showReviewButton(isSuccessful: Boolean) = if(isSuccessful) presenter.showResults(true) else Unit

	fun getUserAction() = userAction

	override fun updateView(with: List<Cell>) = recyclerAdapter.updateCells(with)

	override fun onSendRecord(params: Map<String, String>) {
		// Any ERROR entry shows the dialog; otherwise the review event is true only when
		// USER_RESPONSE is exactly "1".
		if (params[ERROR] != null) _dialog.value = params
		else _reviewApp.value = params[USER_RESPONSE] == "1"
	}
}
