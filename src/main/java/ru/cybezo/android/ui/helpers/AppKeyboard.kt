/*
 * Turns a layout of Buttons into an on-screen digit keyboard that edits whichever EditText has
 * window focus. Clicks go through changeText, and a long press clears the field. registerEditText
 * ties a field's focus to the keyboard's visibility and attaches a fresh Watcher only while the
 * field is focused. The Watcher reformats the digits with the separator and places the cursor back
 * by its digit count.
 */
package ru.cybezo.android.ui.helpers

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import kotlin.math.max
import kotlin.math.min
import ru.cybezo.android.extensions.children
import ru.cybezo.extension.Loge
import ru.cybezo.extension.formatNumbers

class AppKeyboard(
    private val activity: Activity, keyboardResId: Int,
    private val separator: String = "'"
) {
    private val keyboard: View = activity.findViewById(keyboardResId)

    var isVisible: Boolean
        get() = keyboard.visibility == View.VISIBLE
        set(value) {
            // The view is disabled as well as GONE, so the hidden keyboard takes no input.
            keyboard.isEnabled = value
            keyboard.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        keyboard.children.forEach { child ->
            if (child is Button) {
                // The label is what gets passed on, so buttons labelled "<" and "X" act as
                // backspace and clear, and any other label is inserted.
                child.setOnClickListener { changeText(child.text.toString()) }
                child.setOnLongClickListener {
                    changeText("X")
                    true
                }
            }
        }
        isVisible = false
    }

    fun registerEditText(editText: EditText) {
        var watcher: Watcher? = null
        // The system soft keyboard stays closed on focus, and this keyboard shows instead.
        editText.showSoftInputOnFocus = false
        editText.setOnFocusChangeListener { _, hasFocus ->
            isVisible = hasFocus
            if (hasFocus) {
                // A new Watcher is added on focus gain and removed on loss, so the field only
                // reformats while focused.
                watcher = Watcher(editText, separator)
                editText.addTextChangedListener(watcher)
            } else {
                watcher?.let { editText.removeTextChangedListener(it) } ?: Loge("Listeners not set!")
                watcher = null
            }
        }
        // onCreateActionMode returns false, so no selection action menu starts on the field.
        editText.customSelectionActionModeCallback = selectDisable
    }

    private fun changeText(s: String) {
        (activity.window.currentFocus as? EditText)?.let {
            val index = it.selectionStart
            val editable = it.text
            if (editable != null) when (s) {
                "<" -> if (index > 0) editable.delete(index - 1, index)
                "X" -> editable.clear()
                else -> editable.insert(index, s)
            }
        }
    }

    inner class Watcher(private val editText: EditText, private val separator: String) : TextWatcher {
        var remove: IntRange? = null

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // If a deleted character at start, clamped to the last index, is an apostrophe, the
            // character before it is queued for removal, so "<" on a separator also drops the
            // preceding digit.
            if (s != null && s.isNotEmpty() && count > 0 && s[min(start, s.length - 1)].toString() == "'")
                // Example: "1'234" with the cursor after the separator; "<" deletes index 1, start
                // is 1, so remove becomes 0 until 1.
                remove = start - 1 until start
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            s?.let {
                var text = s.toString()
                val selection = editText.selectionStart
                // The window stops one short of the text's end, so a separator in the last
                // position is not counted.
                val separatorsBefore = text.substring(0, min(max(text.length - 1, 0), editText.selectionStart))
                    .count { ch -> ch.toString() == separator }
                // cursor position counted in digits only, without separators
                var cursor = selection - separatorsBefore
                // Continuing the example: the text is "1234" with selection 1 and no separators
                // before it, so cursor 1 drops to 0 and the text becomes "234".
                remove?.also {
                    cursor--
                    text = text.removeRange(it)
                    remove = null
                }
                // Detached before setText, which would otherwise call this watcher again on its
                // own change.
                editText.removeTextChangedListener(this)
                text = text.replace(separator, "").formatNumbers(separator).also {
                    if (cursor > 0)
                        // cursor / 3 + cursor is the span scanned for separators; cursor 4 scans 5
                        // characters, and one separator there moves the cursor to 5.
                        cursor += it.substring(
                            0, min(max(
                                it.length - 1, 0), cursor / 3 + cursor
                            )).count { ch -> ch.toString() == separator }
                }
                editText.setText(text)
                editText.addTextChangedListener(this)
                // Clamped because the adjusted cursor can pass the end of the new text.
                editText.setSelection(min(cursor, editText.text.length))
            }
        }
    }

    companion object {
        val selectDisable: ActionMode.Callback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean { return false }
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean { return false }
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean { return false }
            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
    }
}
