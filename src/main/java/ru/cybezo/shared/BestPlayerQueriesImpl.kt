/*
 * Runs the bestPlayer table's statements through the SqlDriver: a listenable select of the top
 * game's rows, an insert and a full delete. Queries built by selectAllPlayers register in a shared
 * listener list. Both writes notify that list, so those queries re-run.
 */
package ru.cybezo.shared

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

import ru.cybezo.sqldelight.BestPlayerQueries
import ru.cybezo.sqldelight.SelectAllPlayers

internal class BestPlayerQueriesImpl(
  private val database: DatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), BestPlayerQueries {
  internal val selectAllPlayers: MutableList<Query<*>> = copyOnWriteList()

  override fun <T : Any> selectAllPlayers(mapper: (
    dateTime: Long,
    gameId: String,
    name: String,
    results: String,
    device: String
  ) -> T): Query<T> {
    // The subquery's first row is the gameId with the highest total, so only that game's rows
    // match; since gameId is the primary key, that is at most one row. The !! calls rely on every
    // selected column being NOT NULL.
    return Query(-50305116, selectAllPlayers, driver, "BestPlayer.sq", "selectAllPlayers", "SELECT dateTime, gameId, name, results, device FROM bestPlayer WHERE gameId = (\n    SELECT DISTINCT gameId FROM bestPlayer ORDER BY total DESC\n)") { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getString(4)!!
      )
    }
  }

  override fun selectAllPlayers(): Query<SelectAllPlayers> = selectAllPlayers { dateTime,
      gameId, name, results, device ->
    SelectAllPlayers(
      dateTime,
      gameId,
      name,
      results,
      device
    )
  }

  override fun insertPlayer(
    gameId: String,
    name: String,
    results: String,
    total: Long,
    device: String,
    dateTime: Long
  ) {
    // Placeholders bind by 1-based position; uploaded is left NULL, and inserting an existing
    // gameId violates its primary key.
    driver.execute(1273231153, """
        |INSERT INTO bestPlayer (gameId, name, results, total, device, dateTime)
        |VALUES (?,?,?,?,?,?)
        """.trimMargin(), 6) {
          bindString(1, gameId)
          bindString(2, name)
          bindString(3, results)
          bindLong(4, total)
          bindString(5, device)
          bindLong(6, dateTime)
        }
    // The lambda reads the listener list only when called, after the database has finished
    // building its query objects.
    notifyQueries(1273231153, {database.bestPlayerQueries.selectAllPlayers})
  }

  override fun clearPlayers() {
    driver.execute(95534812, """DELETE FROM bestPlayer""", 0)
    notifyQueries(95534812, {database.bestPlayerQueries.selectAllPlayers})
  }
}
