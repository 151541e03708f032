/*
 * Operations the menu presenter drives: menu texts, continue visibility, dialogs and screen
 * changes.
 */
package ru.cybezo.modules.menu

interface MenuViewInterface {
    fun setTexts(menuResources: List<String>)
    fun hideContinue(hidden: Boolean)
    fun showDialog(title:String, body: Map<String, String>)
    fun presentScreen(id:Int, gameId:String?)
}
