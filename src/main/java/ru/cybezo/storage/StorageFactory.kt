package ru.cybezo.storage

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import ru.cybezo.Database

class StorageFactory(private val context: Context) {

    fun createDriver(): SqlDriver {
        // Opens or creates cybezo_v1.db; changing the name starts an empty database.
        return AndroidSqliteDriver(Database.schema, context, "cybezo_v1.db")
    }
}
