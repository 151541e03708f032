package ru.cybezo.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cybezo.android.ui.game.GameActivity
import ru.cybezo.android.ui.menu.MenuActivity
import ru.cybezo.storage.Storage
import ru.cybezo.storage.StorageFactory

/**
 * Does what Android does when the app's process starts: creates the content providers of the
 * manifest (Robolectric creates one only when it is first asked for), then opens the launcher.
 */
fun launchMenu(): MenuActivity {
    val app = RuntimeEnvironment.getApplication()
    app.contentResolver.acquireContentProviderClient("ru.cybezo.android.appcontext")!!.close()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(MenuActivity::class.java, launch).setup().get()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Presses the button with the id and opens the screen it starts.
 */
fun <T : Activity> Activity.open(buttonId: Int, screen: Class<T>): T {
    findViewById<View>(buttonId).performClick()
    idle()
    return Robolectric.buildActivity(screen, shadowOf(this).nextStartedActivity).setup().get()
}

fun newRuling(): GameActivity = launchMenu().open(R.id.newGameButton, GameActivity::class.java)

/** The views below the root, depth first. */
fun View.all(): List<View> = listOf(this) +
    if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

/** The texts the game screen's content list shows, field hints included. */
val Activity.screen: String
    get() = findViewById<RecyclerView>(R.id.contentView).all()
        .filter { it.isShown && it is TextView }
        .joinToString("\n") { (it as TextView).run { if (this is EditText && text.isEmpty()) "[$hint]" else "$text" } }

/** Presses the content list's button with the text. */
fun Activity.press(label: String) {
    findViewById<RecyclerView>(R.id.contentView).all()
        .first { it is Button && it.isShown && it.text == label }.performClick()
    idle()
}

/** Types the amount on the game's keypad into the field with the hint. */
fun Activity.type(hint: String, amount: String) {
    val field = window.decorView.all().first { it is EditText && it.isShown && it.hint == hint }
    field.requestFocus()
    val keys = findViewById<View>(R.id.keyboard).all().filterIsInstance<Button>()
    amount.forEach { digit -> keys.first { it.text == "$digit" }.performClick() }
    idle()
}

/** Runs the main looper until [done] holds (the game server's answers arrive through it), at most ~5 s. */
fun waitFor(done: () -> Boolean) {
    repeat(250) { idle(); if (done()) return; Thread.sleep(20) }
    throw AssertionError("Not done within 5 s")
}

/** Saves a turn of a reign (default stocks, no children) through the app's Storage, for Continue. */
fun saveTurn(
    numbers: Map<String, Long>, prepared: List<Map<Int, Map<String, Long>>>,
    resources: List<Long> = listOf(5, 150, 2000, 100, 25, 10000), pager: List<Map<String, Long>>? = null,
) = Storage(StorageFactory(RuntimeEnvironment.getApplication())).insertTurn("reign", numbers, resources, prepared,
    mapOf("prince" to emptyList(), "princess" to emptyList()), pager, emptyMap(), null, null)

/** Answers with the content list's last button until the screen shows the text, at most 8 times. */
fun Activity.answerUntil(text: String) {
    repeat(8) {
        if (text in screen) return
        findViewById<RecyclerView>(R.id.contentView).all().last { it is Button && it.isShown }.performClick()
        idle()
    }
    if (text !in screen) throw AssertionError("No \"$text\" in:\n$screen")
}
