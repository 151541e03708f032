package ru.cybezo.shared

import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

import ru.cybezo.Database

val KClass<Database>.schema: SqlDriver.Schema
  get() = DatabaseImpl.Schema

/**
 * Each call builds a separate DatabaseImpl with its own query lists.
 */
fun KClass<Database>.newInstance(driver: SqlDriver): Database = DatabaseImpl(driver)
