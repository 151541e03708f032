/*
 * Abstract base for localized game text: subclasses supply the tables of questions, phrases,
 * reports, pager strings, plural and zero forms, and this class turns a row number plus a map of
 * numeric parameters into display text. Public entry points take cellTypeAndRow modulo 1000 as the
 * table row, fill plural templates, then pass the result through replacer, which swaps each "@key"
 * for its number and inflected word via valueWithWord. Lookups that produce an invalid plural
 * index are reported to the server through sendError rather than thrown.
 */
package ru.cybezo.localization

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.cybezo.ServerApi
import ru.cybezo.extension.ERROR
import ru.cybezo.extension.Logi
import ru.cybezo.extension.Logv
import ru.cybezo.extension.formatNumbers
import ru.cybezo.storage.SendErrorModel

abstract class Language {

    val languages = mapOf(
        "English" to "en", "Русский" to "ru"
    )

    abstract val armyNames: List<String>
    abstract val plurals: Map<String, List<String>>
    abstract val zero: Map<String, String>
    abstract val phrases: List<Pair<String, Map<String, List<String>>?>>
    abstract val questions: List<Triple<String, Map<String, String>?, List<String>>>
    abstract val reports: List<List<List<String>>>
    abstract val pager: Map<String, List<String>>
    abstract val bestResources: List<String>
    abstract val gameOverResources: List<String>
    abstract val menuResources: List<String>
    abstract val warHeader: List<String>

    open val iconNames: List<String> = listOf("ic_chest", "ic_fields", "ic_corn", "ic_peoples", "ic_warior", "ic_money")
    /**
     * Only the first entry is read in this class, as the argument passed to formatNumbers in
     * valueWithWord.
     */
    open val format: List<String> = listOf("'", "K", "M", "∞")

    /**
     * Uses the row only, so 2005 and 5 both read questions[5]; the question text and every answer
     * value go through replacer, while icons are returned unchanged.
     */
    fun question(cellTypeAndRow: Int, longParams: Map<String, Long>?): Triple<String, Map<String, String>?, List<String>> {
        return questions[cellTypeAndRow % 1000].let {(question, answers, icons) ->  Triple(replacer(question, longParams), answers?.mapValues { replacer(it.value, longParams) },icons)}
    }

    fun phrase(cellTypeAndRow: Int, longParams: Map<String, Long>): String {
        val row = cellTypeAndRow % 1000
        // A row outside the table yields a debug string instead, e.g. phrases row: 7, data:
        // {"gold": 3}.
        return if (row in phrases.indices) postReplace(convertor(phrases[row], longParams)) else
            longParams.map { "\"${it.key}\": ${it.value}" }.joinToString(", ", "phrases row: $row, data: {", "}")
    }

    fun report(cellTypeAndRow: Int, longParams: Map<String, Long>): String {
        val row = cellTypeAndRow % 1000

        if (row !in reports.indices) return longParams.map { "\"${it.key}\": ${it.value}" }.joinToString(", ", "report row: $row, data: {", "}")

        val report = reports[row]
        // The keys "maximum", "option" and "extended" steer the choice of variant and are never
        // substituted into the text.
        val valueParams = longParams.filterKeys { it !in listOf("maximum", "option", "extended") }
        // Variant choice, in priority: scale the first value against "maximum" (30 of 100 over 4
        // variants gives ceil(0.9) = 1), else the explicit "option", else a random variant when
        // there are at least two, else 0.
        val option = longParams["maximum"]?.let { partFrom(valueParams.values.first(), it, report[0].size) }
            ?: longParams["option"]?.toInt()
            ?: report[0].indices.takeIf { it.first < it.last }?.random() ?: 0
        if (option < 0) sendError(longParams)
        // An out-of-range option, including a negative one already reported above, falls back to
        // the last variant.
        val optString = if (option in report[0].indices) report[0][option] else report[0].last()
        // The first "@word" in the chosen variant names the parameter whose count drives every
        // "%N" plural below.
        val plural = Regex("@\\w+").find(optString)?.value?.drop(1)
        // "%0" is filled first from the report's last row, so the "%N" loop below never treats it
        // as a row reference.
        val extText = longParams["extended"]?.toInt()?.let { report.last()[it] } ?: ""
        var replaced = replacer(optString.replace("%0", extText), valueParams)
        // every "%N" is replaced by the plural form from the N-th row of the report
        Regex("%\\d").findAll(replaced).forEach {
            val extRep = report[it.value.drop(1).toInt()]
            replaced = replaced.replace(it.value, extRep[min(extRep.lastIndex, pluralForm(valueParams[plural]!!))])
        }
        return postReplace(replaced)
    }
    /**
     * Drops one leading space, which is left behind when a substitution at the very start of the
     * string is empty.
     */
    open fun postReplace(string: String): String = string.replace("^ ".toRegex(), "")
    /**
     * Default two-form rule: exactly 1 gives form 0 and anything else gives form 1; subclasses may
     * override it.
     */
    open fun pluralForm(number: Number): Int = if (number.toDouble() == 1.0) 0 else 1

    /**
     * With "course", hints come from "broker", chosen by course offset from 50 (course 75 with 5
     * hints gives ceil(0.25 * 4) = 1); without it the "Offer" strings apply and the hint is empty;
     * the stock text is index 0 for stock 0 and 1 for positive stock.
     */
    fun pageItem(index: Int, params: Map<String, Long>): Map<String, String> {
        val (key, hint) = params["course"]?.let {course ->
            Pair("Market", pager["broker"]!![partFrom(course - 50, 100, pager["broker"]!!.size)])
        } ?: Pair("Offer", "")
        return mapOf(
            "name" to pager["names"]!![index],
            "stock" to replacer(pager["stock$key"]!![min(params["stock"]!!, 1L).toInt()], params),
            "hint" to replacer(pager["hint"]!![index], params),
            "buy" to replacer(pager["button$key"]!![0], params),
            "sell" to replacer(pager["button$key"]!![1], params),
            "broker" to hint)
    }

    /**
     * For each template key, the raw parameter value is used as the list index, clamped to the
     * last entry (value 7 on three forms picks the third). A numeric key such as "1" instead takes
     * the plural form of the first parameter whose name contains "1".
     */
    private fun convertor(pluralTemplate: Pair<String, Map<String, List<String>>?>, maximumParamsForPlural: Map<String, Long>): String {
        val converted = pluralTemplate.second?.let {templates ->
            var mutableString = pluralTemplate.first
            templates.keys.forEach keys@{ key ->
                pluralTemplate.Logi("$mutableString -> ${templates.keys.joinToString("|")}")
                pluralTemplate.Logv("Обработка $key")
                // a numeric key takes the plural form of the first parameter whose name contains that number
                val pluralParam: Number? = key.toLongOrNull()?.let { number -> maximumParamsForPlural.keys.firstOrNull { k -> k.contains(number.toString()) }?.let { pluralForm(maximumParamsForPlural[it]!!) }
                    ?: maximumParamsForPlural[key] }?: maximumParamsForPlural[key]
                // return@keys works as "continue" and skips to the next key.
                val template = templates[key] ?: return@keys
                if (pluralParam != null) {
                    val value = pluralParam.toLong()
                    // Values at or above Int.MAX_VALUE go straight to the last form so toInt
                    // cannot overflow; a negative value gives a negative index, which is reported
                    // and left unreplaced.
                    val index = if (value >= Int.MAX_VALUE) template.lastIndex else min(value.toInt(), template.lastIndex)
                    if (index !in template.indices) sendError(maximumParamsForPlural, pluralTemplate)
                    else
                        mutableString = mutableString.replaceFirst("%$key", template[index])
                }
            }
            mutableString
        } ?: pluralTemplate.first

        return replacer(converted, maximumParamsForPlural)
    }

    /**
     * Используйте для новый строк. Позволяет использовать дополнительные значения,
     * например, "@" - использовать текст для склонения "@maximum"
     * "1" - использовать второй вариант из списка для склонения "@life1"
     *
     * "%" - где ключевая подстановка локализации
     * "@" - значит это слово имеет склонения в любом месте в строке
     * "%0" - значит взять дополнительное значение, склоняемое по "@"
     * "%1" - значит взять дополнительное значение из списка, склоняемое по "@"
     */
    private fun convertorNew(pluralTemplate: Pair<String, Map<String, List<String>>?>, maximumParamsForPlural: Map<String, Long>): String {
        val converted = pluralTemplate.second?.let {templates ->
            var mutableString = pluralTemplate.first
            // Repeats until no placeholder remains. A token with digits, e.g. "@life%1", picks
            // templates["1"] by the plural form of "life"; a token without digits indexes
            // templates[key] by its raw value, and a missing parameter throws.
            do {
                val keys = """(%\w+|@\w+%\d|%\d@\w+\d?)""".toRegex().findAll(mutableString).toMutableSet()
                pluralTemplate.Logi("$mutableString -> ${keys.joinToString("|")}")
                keys.forEach keys@{ word ->
                    val key = word.value.replace("[^a-z]".toRegex(RegexOption.IGNORE_CASE), "")
                    val (template, pluralParam) = word.value.replace("\\D".toRegex(), "").takeIf { it.isNotEmpty() }?.let {
                        Pair(it, pluralForm(maximumParamsForPlural[key]!!))
                    } ?: Pair(key, (maximumParamsForPlural[key]
                        ?: throw IllegalArgumentException("Проблемы с ключем: $key, для подстановки в \"$mutableString\"")).toInt())

                    val templateArray = templates[template]!!
                    mutableString = mutableString.replaceFirst("%$template", templateArray[min(pluralParam, templateArray.lastIndex)])
                    pluralTemplate.Logv("Замена: $mutableString")

                }
            } while (keys.isNotEmpty())
            mutableString
        } ?: pluralTemplate.first

        return replacer(converted, maximumParamsForPlural)
    }

    /**
     * заменить в строке все значения, начиная с @ на значение по ключу в мапе
     */
    fun replacer(template: String, longParams: Map<String, Long>?): String {
        // With null or empty params the template is returned as is, "@" tokens included.
        return if (longParams?.isNotEmpty() == true) {
            var replaced = template
            """@\w+\d*""".toRegex().findAll(template).forEach {
                val key = it.value.drop(1)
                // A missing key becomes a visible marker naming the key and listing the keys that
                // were supplied.
                val value = key.valueWithWord(longParams[key]) ?: "\u274c$key\u274c \u27a1\ufe0f${
                    longParams.keys.joinToString(", ")
                }\u2b05\ufe0f"
                replaced = replaced.replaceFirst(it.value, value)
            }
            replaced

        } else template
    }

    private fun String.valueWithWord(qty: Number?): String? {
        if (qty == null) return null
        val quantity = abs(qty.toLong())
        val key = replace("\\d".toRegex(), "")
        val string = zero[key]
            ?.takeIf { quantity == 0L }
            ?: "$quantity${plurals[key]?.run { "\u00a0" + get(min(pluralForm(quantity), lastIndex)) } ?: ""}"
        return string.formatNumbers(format[0])
    }

    /**
     * Maps current/maximum onto 0..pieces-1, rounding up and clamping, e.g. 150 of 100 over 4
     * pieces gives ceil(4.5) = 5, clamped to 3.
     */
    private fun partFrom(current: Number, maximum: Long, pieces: Int) = if (current == 0L || pieces < 2 || maximum == 0L) 0 else
        min(
            ceil((current.toDouble() / maximum) * (pieces - 1)).toInt(),
            pieces - 1
        )

    /**
     * Wraps the template and parameters in SendErrorModel, encodes them as JSON and sends them
     * through ServerApi under ERROR.
     */
    fun sendError(longParams: Map<String, Long>, template: Pair<String, Map<String, List<String>>?>? = null) {
        ServerApi.request(ERROR,
            Json.encodeToString<SendErrorModel>(
                SendErrorModel(template, longParams)
            ))
    }

    /**
     * Formats a readable placeholder, e.g. row: 3 {"gold": 5}, joke: false.
     */
    fun debugPhrase(row: Int, params: Map<String, Number> = emptyMap(), joke: Boolean = false): String {
        return params.map { "\"${it.key}\": ${it.value}" }.joinToString(", ", "row: $row {", "}, joke: $joke")
    }

}
