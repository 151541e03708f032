/*
 * The text is the years string; the resources list and money ride alongside.
 */
package ru.cybezo.modules.cells

class HeaderCell(years: String, val resources: List<String>, val money: String) : Cell(years)
