/*
 * Declares the SQLDelight database as a Transacter that exposes query groups for best players,
 * localization and turns, all built from one SqlDriver.
 */
package ru.cybezo

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import ru.cybezo.shared.newInstance
import ru.cybezo.shared.schema
import ru.cybezo.sqldelight.BestPlayerQueries
import ru.cybezo.sqldelight.LocalizationQueries
import ru.cybezo.sqldelight.TurnQueries

interface Database : Transacter{
    val bestPlayerQueries: BestPlayerQueries
    val localizationQueries: LocalizationQueries
    val turnQueries: TurnQueries
    companion object {
        /**
         * Database(driver) reads like a constructor call, but the instance comes from the shared
         * newInstance extension on the class.
         */
        operator fun invoke(driver: SqlDriver): Database = Database::class.newInstance(driver)
        /**
         * Schema is a getter, so each access asks the class again.
         */
        val schema: SqlDriver.Schema
            get() = Database::class.schema
    }
}
