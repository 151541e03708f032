/*
 * Declares the localization operations: a lookup by language, an insert, and a listing of stored
 * languages. Each select has two forms. One returns a fixed row type. The other passes the columns
 * to a caller's mapper, which builds any non-null type T. Transacter lets callers group these
 * calls in one transaction.
 */
package ru.cybezo.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface LocalizationQueries : Transacter {
    fun selectLocalizationByLanguage(language: String): Query<Localization>

    /**
     * The mapper's parameters follow the Localization constructor order, so passing a
     * constructor-shaped lambda rebuilds the full row.
     */
    fun <T : Any> selectLocalizationByLanguage(language: String, mapper: (
            language: String,
            name: String,
            phrases: String,
            reports: String,
            questions: String,
            plurals: String,
            pager: String?,
            warHeader: String?,
            armyNames: String?,
            menuResources: String?,
            bestResources: String?,
            gameOverResources: String?,
            rules: String?
    ) -> T): Query<T>

    /**
     * Takes no bestResources argument, although Localization has that field.
     */
    fun insertLocalization(
        language: String,
        name: String,
        phrases: String,
        reports: String,
        questions: String,
        plurals: String,
        pager: String?,
        warHeader: String?,
        armyNames: String?,
        menuResources: String?,
        gameOverResources: String?,
        rules: String?
    )

    /**
     * Returns only language and name per row, a lighter result than full Localization rows.
     */
    fun selectLoadedLocalizations(): Query<SelectLoadedLocalizations>

    fun <T : Any> selectLoadedLocalizations(mapper: (
            language: String,
            name: String
    ) -> T): Query<T>
}
