package ru.cybezo.android

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.cybezo.stub.GameServer

/**
 * The README's start: the game under Robolectric, pointed at the game-server stand-in. Prints the
 * texts of the menu and writes its picture to target/menu.png. Not one of the tests (its name
 * doesn't end in Test); run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val server = GameServer().apply { start() }
        System.setProperty("ru.cybezo.server", server.url)
        val menu = launchMenu()
        // the menu's animations run for four seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val root = menu.window.decorView
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.isShown }
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("Game server stand-in: ${server.url}")
        texts(root).forEach { println(it) }

        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File("target/menu.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/menu.png")
        server.stop()
    }
}
