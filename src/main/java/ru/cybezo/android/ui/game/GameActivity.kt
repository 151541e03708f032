/*
 * Runs the game screen: a view model built from the launch extras supplies adapters for a
 * horizontal resource strip and a vertical content list, plus live data for header text, ads and
 * routing. User answers from the content adapter pass through userAction, which adds the cell
 * values of visible rows before handing the message to the view model. The factory must be
 * assigned before the lazy view model is first read, so onCreate sets it before touching any
 * adapter. When routing data arrives, the screen opens the game-over screen and closes itself.
 */
package ru.cybezo.android.ui.game

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appodeal.ads.Appodeal
import ru.cybezo.android.R
import ru.cybezo.android.extensions.showToast
import ru.cybezo.android.extensions.toBundle
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.android.ui.gameOver.GameOverActivity
import ru.cybezo.android.ui.helpers.AppKeyboard
import ru.cybezo.android.ui.helpers.ViewModelFactory
import ru.cybezo.extension.Logd
import ru.cybezo.extension.USER_RESPONSE

class GameActivity : AppCompatActivity() {

    private lateinit var factory: ViewModelFactory
    /**
     * This is resolved on first access, so it throws if read before onCreate assigns factory.
     */
    private val viewModel: GameViewModel by lazy {
        ViewModelProvider(this, factory)[GameViewModel::class.java]
    }

    private val agesView: TextView by lazy { findViewById(R.id.agesView) }
    private val moneyView: TextView by lazy { findViewById(R.id.moneyView) }
    /**
     * The first access also installs a horizontal layout manager, so the list is configured only
     * once.
     */
    private val resourcesView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.headerResources).apply {
            val layoutManager = LinearLayoutManager(this@GameActivity)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            this.layoutManager = layoutManager
        }
    }
    private val contentView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.contentView).apply {
            val layoutManager = LinearLayoutManager(this@GameActivity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            this.layoutManager = layoutManager
        }
    }
    // Collects the cell values of the visible holders when the user answers
    private val userAction: (message: Map<String, String>) -> Unit = {
        val message = it.toMutableMap()
        if (it.keys.contains(USER_RESPONSE)) {
            // Only child views attached to the list are read. A cell key that repeats, or that
            // matches a key already in the message, takes the later value.
            contentView.children.toList().map { view ->
                (contentView.findContainingViewHolder(view) as? RecyclerAdapter.Holder)?.cellValues
            }.filterNotNull()
                .flatten()
                .forEach { pair ->
                    message[pair.first] = pair.second
                }
        }
        viewModel.userDoneAction.invoke(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated afterwards use it.
        this.setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The layout is not resized when a soft keyboard appears, because input goes through the
        // AppKeyboard view attached to the content adapter.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        setContentView(R.layout.activity_game)

        factory = ViewModelFactory(this, intent.extras)
        // Setup RecyclerViews
        resourcesView.adapter = viewModel.resourcesAdapter
        contentView.adapter = viewModel.contentAdapter.apply {
            keyboard = AppKeyboard(this@GameActivity, R.id.keyboard)
            userAction = this@GameActivity.userAction
        }
        // A null half of the pair leaves that header field showing its previous text.
        viewModel.textData.observe(this) {
            it.first?.let { agesView.text = it }
            it.second?.let { moneyView.text = it }
            // Posting defers the scroll until the list has laid out its new content.
            contentView.post {
                contentView.scrollToPosition(0)
            }
        }
        viewModel.showAd.observe(this) {
            if (Appodeal.canShow(it)) {
                Logd("Показ рекламы $it")
                Appodeal.show(this, it)
            } else {
                // When no ad can be shown, the reward is still granted before the toast appears.
                viewModel.giveReward()
                showToast("Cannot show Ad")
            }
        }
        viewModel.loadAd.observe(this) {
            Appodeal.cache(this, it)
        }
        viewModel.routeData.observe(this) {
            // Closing this screen after the launch means Back from the game-over screen does not
            // return to this game.
            val intent = Intent(this, GameOverActivity::class.java)
            intent.putExtras(it.toBundle())
            startActivity(intent)
            // Here we need to finish the activity
            finish()
        }
        viewModel.initAds(this, R.id.bannerView)
    }

    override fun onBackPressed() {
        // When a text field has focus, Back only clears that focus. Otherwise it closes the screen
        // without calling super.
        when (window.currentFocus) {
            is EditText -> {
                (window.currentFocus as EditText).clearFocus()
            }
            else -> finish()
        }
    }


}
