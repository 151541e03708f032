/*
 * Shows the end-of-game screen: a list of cells from the view model's adapter, a blocking dialog
 * when sending a record reports an error, and an optional in-app review on the Play store.
 * onCreate must assign the factory before anything touches the lazy view model, then wire the
 * adapter's userAction, the two LiveData observers and the review-info request. Cell values are
 * gathered from the visible list items and handed to the view model's action. A true review event
 * launches the review flow and closes the screen when it completes; a false one closes the screen
 * at once.
 */
package ru.cybezo.android.ui.gameOver

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import ru.cybezo.android.R
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.android.ui.helpers.ViewModelFactory
import ru.cybezo.extension.ERROR
import ru.cybezo.extension.Loge
import ru.cybezo.extension.USER_RESPONSE

class GameOverActivity : AppCompatActivity() {
	private var reviewInfo: ReviewInfo? = null
	private lateinit var factory: ViewModelFactory
	/**
	 * Lazy, so the factory must already be set when this is first read; onCreate sets it just
	 * before using the view model.
	 */
	private val viewModel: GameOverViewModel by lazy {
		ViewModelProvider(this, factory)[GameOverViewModel::class.java]
	}
	private val manager: ReviewManager by lazy { ReviewManagerFactory.create(this) }
	private val recyclerView: RecyclerView by lazy {
		findViewById<RecyclerView>(R.id.recyclerView)
			.apply { layoutManager = LinearLayoutManager(this@GameOverActivity).apply { orientation = LinearLayoutManager.VERTICAL } }
	}
	/**
	 * USER_RESPONSE falls back to "0", so info always has that key and the positive button always
	 * collects the cell values; for example, params without it give info {USER_RESPONSE: "0"}.
	 */
	private val showDialog = Observer<Map<String, String>> { params ->
		val info = mapOf(USER_RESPONSE to (params[USER_RESPONSE] ?: "0"))
		AlertDialog.Builder(this)
			.setTitle(params[ERROR])
			.setMessage(params["message"])
			.setPositiveButton(params["yes"]) { _, _ -> userAction(info) }
			.setNegativeButton(params["no"]) { _, _ -> viewModel.onSendRecord(info) }
			.setCancelable(false)
			.create()
			.apply {
				// Together with setCancelable(false), only the two buttons can close the dialog.
				setCanceledOnTouchOutside(false)
				show()
			}
	}
	private val showReview = Observer<Boolean> { if (it) startReviewFlow() else finish() }
	private val userAction: (Map<String, String>) -> Unit = { map ->
		val info = map.toMutableMap()

		if (map.keys.contains(USER_RESPONSE)) {
			// Only views currently attached as children are read, and holders of any other type are
			// dropped. Cell pairs overwrite entries with the same key, and later cells win.
			(0 until recyclerView.childCount).map { number ->
				(recyclerView.findContainingViewHolder(recyclerView[number]) as? RecyclerAdapter.Holder)?.cellValues
			}.filterNotNull().flatten().forEach { info[it.first] = it.second }
		}

		viewModel.getUserAction()(info)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_game_over)
		// Must come before the next line, which first reads the lazy view model.
		factory = ViewModelFactory(this, intent.extras)

		recyclerView.adapter = viewModel.recyclerAdapter.apply { userAction = this@GameOverActivity.userAction }
		viewModel.dialog.observe(this, showDialog)
		viewModel.reviewApp.observe(this, showReview)
		verifyGooglePlay()
	}

	private fun verifyGooglePlay() {
		// The completion callback may arrive off the main thread, so the button update is posted
		// to it; a successful result is stored for startReviewFlow.
		manager.requestReviewFlow().addOnCompleteListener { task ->
			runOnUiThread { viewModel.showReviewButton(task.isSuccessful) }

			if (task.isSuccessful) reviewInfo = task.result
			else Loge(task.exception)
		}
	}

	/**
	 * Returns null and launches nothing while no review info has been stored.
	 */
	private fun startReviewFlow(): Task<Void>? =
		reviewInfo?.let { manager.launchReviewFlow(this, it).addOnCompleteListener { finish() } }
}
