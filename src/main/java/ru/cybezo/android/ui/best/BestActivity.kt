/*
 * Shows a table of cells from BestViewModel, with a header, an error text and reload and close
 * buttons. onCreate must set the lateinit viewModelFactory before the lazy viewModel is first
 * read, because the lazy block uses that factory. Static texts and the error state arrive through
 * LiveData observers. User actions from the adapter or the reload button are gathered into a map
 * and passed to the view model.
 */
package ru.cybezo.android.ui.best

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.cybezo.android.R
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.android.ui.helpers.ViewModelFactory
import ru.cybezo.extension.USER_RESPONSE

class BestActivity : AppCompatActivity() {
    private lateinit var viewModelFactory: ViewModelFactory
    private val header by lazy {findViewById<TextView>(R.id.best_header)}
    private val error by lazy {findViewById<TextView>(R.id.best_error)}
    private val reload by lazy {findViewById<Button>(R.id.best_reload)}
    private val close by lazy {findViewById<Button>(R.id.best_exit)}

    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.best_table).apply {
            layoutManager = LinearLayoutManager(this@BestActivity).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
    }
    private val viewModel: BestViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[BestViewModel::class.java]
    }

    /**
     * Only indices 0, 3 and 4 are read, so the list needs at least five entries or this throws.
     */
    private val setTexts = Observer<List<String>> {
        header.text = it[0]
        reload.text = it[3]
        close.text = it[4]
    }

    private val setError = Observer<String> {
        error.text = it
        // A null error, which is set on every cell update, shows the table and hides the error and
        // reload views. Any non-null text swaps them.
        if (it!=null) {
            error.visibility = View.VISIBLE
            reload.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            error.visibility = View.GONE
            reload.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Values from cellValues of the holders now attached to the RecyclerView overwrite same-named
     * keys in the action's map. Only those attached children are counted by childCount.
     */
    private val userAction: (Map<String, String>) -> Unit = {
        val map = it.toMutableMap()
        // A user response also carries the values entered in the visible rows
        if (it.keys.contains(USER_RESPONSE)) {
            (0 until recyclerView.childCount).map { i ->
                (recyclerView.findContainingViewHolder(recyclerView[i]) as? RecyclerAdapter.Holder)?.cellValues
            }.filterNotNull().flatten().forEach { pair ->
                map[pair.first] = pair.second
            }
        }
        viewModel.userDoneAction(map)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_best)

        // Reload sends an empty map, so it has no USER_RESPONSE key and no row values are
        // collected.
        reload.setOnClickListener { userAction(mapOf()) }

        close.setOnClickListener { finish() }

        val extras = intent.extras
        viewModelFactory = ViewModelFactory(this, extras)
        viewModel.texts.observe(this, setTexts)
        viewModel.error.observe(this, setError)
        recyclerView.adapter = viewModel.recyclerAdapter.apply { userAction = this@BestActivity.userAction }
    }
}
