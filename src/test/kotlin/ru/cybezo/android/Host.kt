package ru.cybezo.android

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ru.cybezo.android.ui.menu.MenuActivity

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
