/*
 * Shows the start menu and forwards button presses to a MenuPresenter, implementing
 * MenuViewInterface so texts can be set, Continue hidden, a choice dialog shown or another screen
 * opened. A press disables the four menu buttons. They are enabled again in onResume, after a
 * dialog choice or cancel, and when texts are set. Views resolve lazily, so none may be read
 * before setContentView in onCreate.
 */
package ru.cybezo.android.ui.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import ru.cybezo.android.BuildConfig
import ru.cybezo.android.R
import ru.cybezo.android.extensions.dpToPx
import ru.cybezo.android.extensions.startAnimate
import ru.cybezo.android.ui.best.BestActivity
import ru.cybezo.android.ui.game.GameActivity
import ru.cybezo.android.ui.rules.RulesActivity
import ru.cybezo.extension.LAUNCH_MENU
import ru.cybezo.extension.SELECT_LANGUAGE
import ru.cybezo.modules.SharePresenter
import ru.cybezo.modules.menu.MenuPresenter
import ru.cybezo.modules.menu.MenuViewInterface
import ru.cybezo.storage.StorageFactory

class MenuActivity: AppCompatActivity(), MenuViewInterface {
    /**
     * Built during field initialisation, before onCreate, with this activity as the view and as
     * the argument to StorageFactory.
     */
    private val presenter: SharePresenter = MenuPresenter(this, StorageFactory(this))

    private val logoImage by lazy { findViewById<ImageView>(R.id.logoImage) }
    private val titleLabel by lazy { findViewById<TextView>(R.id.titleLabel) }
    private val launchButtons by lazy { findViewById<ConstraintLayout>(R.id.launchButtons) }
    private val greetingLabel by lazy { findViewById<TextView>(R.id.greetingLabel) }
    private val continueGameButton by lazy { findViewById<Button>(R.id.continueGameButton) }
    private val newGameButton by lazy { findViewById<Button>(R.id.newGameButton)  }
    private val rulesButton by lazy { findViewById<Button>(R.id.rulesButton) }
    private val bestButton by lazy { findViewById<Button>(R.id.bestButton) }
    private val versionLabel by lazy { findViewById<TextView>(R.id.versionLabel) }
    private val castleImage by lazy { findViewById<ImageView>(R.id.castleImage) }
    private val setupButton by lazy { findViewById<ImageButton>(R.id.setupButton) }

    /**
     * The clicked view's tag goes to the presenter as a string: 0 from setupButton, and 1 to 4
     * from the four buttons once setTexts has run. setupButton itself is never disabled here.
     */
    private val onClick = View.OnClickListener {
        buttons.forEach { d -> d.isEnabled = false }
        presenter.userAction(mapOf(LAUNCH_MENU to it.tag.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and inflation, so the layout is inflated with it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        showAnimation()
        setupButton.also { it.tag = 0; it.setOnClickListener(onClick) }
    }

    override fun onResume() {
        super.onResume()
        // Back from a game, Continue shows or hides by the turns saved meanwhile.
        presenter.viewIsReady()
        // This re-enables buttons that onClick disabled before another screen opened.
        buttons.forEach { d ->  d.isEnabled = true }
    }

    override fun setTexts(strings: List<String>) {
        // strings needs at least seven entries: the title, the greeting, four button labels at 2
        // to 5, and the version template at 6.
        titleLabel.text = strings[0]
        greetingLabel.text = strings[1]
        buttons.forEachIndexed { i, button ->
            button.also {
                // Tag i + 1 gives Continue 1, New game 2, Rules 3 and Best 4, matching the ids
                // presentScreen handles.
                it.tag = i + 1; it.text = strings[i + 2];
                it.isEnabled = true; it.setOnClickListener(onClick)
            }
        }
        // In the template, %1, %2 and %3 become the version name, the version code and "Android".
        versionLabel.text = strings[6].replace("%1", BuildConfig.VERSION_NAME)
            .replace("%2", BuildConfig.VERSION_CODE.toString())
            .replace("%3", "Android")
    }

    override fun hideContinue(hidden: Boolean) {
        // first() is continueGameButton, by the order of buttons.
        buttons.first().visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun showDialog(title: String, body: Map<String,String>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        // Keys become the list labels in the map's iteration order, and the chosen index picks the
        // matching value sent as SELECT_LANGUAGE.
        val items = body.map{it.toPair()}
        builder.setItems(items.map { it.first }.toTypedArray()) { dialogInterface, i ->
            presenter.userAction(mapOf(SELECT_LANGUAGE to items[i].second))
            dialogInterface.dismiss()
            buttons.forEach { b -> b.isEnabled = true }
        }
        // Left by back or an outside tap, the dialog is cancelled with no choice.
        builder.setOnCancelListener { buttons.forEach { b -> b.isEnabled = true } }
        builder.show()
    }

    override fun presentScreen(id: Int, gameId: String?) {
        (when (id) {
            1 -> GameActivity::class.java to bundleOf("gameId" to gameId)
            2 -> GameActivity::class.java to null
            3 -> RulesActivity::class.java to bundleOf("language" to presenter.language)
            4 -> BestActivity::class.java to null
            else -> throw IllegalArgumentException("Unknown menu item '$id'")
        }).let {
                val intent = Intent(this, it.first)
                it.second?.let { b -> intent.putExtras(b) }
                startActivity(intent)}
    }

    private fun showAnimation() {
        // start is -170 dp converted to pixels, and titleDuration is 1000; both are reused below.
        val (start, titleDuration) = (-170).dpToPx().let { it to 1000L }
        // setupButton starts at alpha 0, the value its later ALPHA animation to 1 begins from.
        setupButton.alpha = 0f
        versionLabel.startAnimate(ALPHA, 1f, titleDuration, 3000L)
        logoImage.startAnimate(TRANSLATION_Y, start, 1000L, 1000L)
        titleLabel.startAnimate(TRANSLATION_Y, start, titleDuration, 1000L)
            .also {
                it.startAnimate(ALPHA, 1f, titleDuration)
                    .also { d -> d.startAnimate(ALPHA, 0f, titleDuration, 3000L) }
            }
        launchButtons.startAnimate(ALPHA, 1f, titleDuration, 3000L)
        setupButton.startAnimate(ALPHA, 1f, titleDuration, 3000L)
        castleImage.startAnimate(ALPHA, .5f, titleDuration, 1000L)
    }

    /**
     * A new list is built on each read, in a fixed order that ties each index to a tag and a
     * label, with Continue first.
     */
    private val buttons get() = listOf(continueGameButton, newGameButton, rulesButton, bestButton)

    companion object {
        const val ALPHA = "alpha"
        const val TRANSLATION_Y = "translationY"
    }
}
