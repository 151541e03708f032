/*
 * Builds the generated Database over one SqlDriver and holds its schema. DatabaseImpl creates the
 * three query objects on the same driver and passes itself to each, so their writes can reach each
 * other's listener lists. The Schema object reports version 1 and creates the turn, bestPlayer and
 * localization tables on a fresh database.
 */
package ru.cybezo.shared

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

import ru.cybezo.Database

/**
 * Lets callers reach the schema and a new instance through Database::class without naming the
 * internal class.
 */
val KClass<Database>.schema: SqlDriver.Schema
  get() = DatabaseImpl.Schema

fun KClass<Database>.newInstance(driver: SqlDriver): Database = DatabaseImpl(driver)

internal class DatabaseImpl(
  driver: SqlDriver
) : TransacterImpl(driver), Database {
  override val bestPlayerQueries: BestPlayerQueriesImpl = BestPlayerQueriesImpl(this, driver)

  override val localizationQueries: LocalizationQueriesImpl = LocalizationQueriesImpl(this, driver)

  override val turnQueries: TurnQueriesImpl = TurnQueriesImpl(this, driver)

  internal object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    override fun create(driver: SqlDriver) {
      // A null identifier keeps these one-off statements out of the driver's statement cache, and
      // 0 means nothing is bound.
      driver.execute(null, """
          |CREATE TABLE turn (
          |    created INTEGER PRIMARY KEY NOT NULL DEFAULT CURRENT_TIMESTAMP,
          |    gameId TEXT NOT NULL,
          |    numbers TEXT NOT NULL,
          |    resources TEXT NOT NULL,
          |    prepared TEXT,
          |    kinds TEXT,
          |    pager TEXT,
          |    tables TEXT,
          |    report TEXT,
          |    war TEXT
          |)
          """.trimMargin(), 0)
      // gameId is the primary key, so each game has at most one row; total is the column the
      // best-player select orders by.
      driver.execute(null, """
          |CREATE TABLE bestPlayer (
          |    gameId TEXT PRIMARY KEY NOT NULL,
          |    name TEXT NOT NULL,
          |    results TEXT NOT NULL,
          |    total INTEGER NOT NULL,
          |    device TEXT NOT NULL,
          |    dateTime INTEGER NOT NULL,
          |    uploaded INTEGER
          |)
          """.trimMargin(), 0)
      // language is the primary key, so there is one row of texts per language; the columns from
      // pager onward may be NULL.
      driver.execute(null, """
          |CREATE TABLE localization (
          |    language TEXT PRIMARY KEY NOT NULL,
          |    name TEXT NOT NULL,
          |    phrases TEXT NOT NULL ,
          |    reports TEXT NOT NULL,
          |    questions TEXT NOT NULL,
          |    plurals TEXT NOT NULL,
          |    pager TEXT,
          |    warHeader TEXT,
          |    armyNames TEXT,
          |    menuResources TEXT,
          |    bestResources TEXT,
          |    gameOverResources TEXT,
          |    rules TEXT
          |)
          """.trimMargin(), 0)
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ) {
    }
  }
}
