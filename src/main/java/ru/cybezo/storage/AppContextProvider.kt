package ru.cybezo.storage

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Provides access to a singleton instance of a [Context]. Making it available anywhere in the app.
 */
class AppContextProvider : ContentProvider() {

    /**
     * Initialize content provider on startup.
     */
    override fun onCreate(): Boolean {

        // The system has attached a context by the time onCreate runs; the !! throws otherwise.
        context!!.let {
            // if we're not scoping to the application context we can leak memory
            require(!canLeakMemory(it)) { "The passed Context($this) would leak memory!" }
            // A failed require throws IllegalArgumentException, so appContext stays unassigned and
            // provider creation fails.
            appContext = it
        }

        // Returning true tells the system the provider loaded successfully.
        return true
    }

    /**
     * Not used.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw Exception("unimplemented")
    }

    /**
     * Any query against this provider fails with an exception instead of returning a cursor.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        throw Exception("unimplemented")
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int {
        throw Exception("unimplemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw Exception("unimplemented")
    }

    override fun getType(uri: Uri): String? {
        throw Exception("unimplemented")
    }

}
