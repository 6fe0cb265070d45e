/*
 * Hosts both screens in one Compose tree, a home list and a reader, switched by a single
 * remembered state. Home reports a chosen work id with an optional collection, and storing that
 * pair swaps in ReaderScreen. Back clears the pair and returns to home. Both screens share one
 * PoetViewModel for works, today's pick and collections.
 */
package com.lannelio.poet

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Its own factory keeps the model on this application, not on a cached one.
        val model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[PoetViewModel::class.java]
        setContent {
            MaterialTheme {
                // The open work's id and the collection it is read in; none shows the home screen.
                var open by remember { mutableStateOf<Pair<String, ReadingCollection?>?>(null) }
                // With nothing open, Home is composed and the lambda returns early, so BackHandler
                // and the reader exist only while a work is open; at home, back falls through to
                // the activity's default handling.
                val (id, collection) = open ?: return@MaterialTheme Home(model) { id, collection -> open = id to collection }
                BackHandler { open = null }
                // Moving on keeps the same collection, so each next work still shows that
                // collection's navigation.
                ReaderScreen(model = model, id = id, collection = collection, onNext = { open = it to collection })
            }
        }
    }
}

@Composable
private fun Home(model: PoetViewModel, onWork: (String, ReadingCollection?) -> Unit) {
    val query = remember { mutableStateOf("") }
    val content = model.content
    LazyColumn(contentPadding = PaddingValues(16.dp)) {
        item {
            // Today's pick opens with no collection, so the reader shows no next button for it.
            Column { TodayCard(content = content, daily = model.daily, onWork = { onWork(it, null) }) }
        }
        item { LibrarySearchField(query = query) }
        // A row matches when the query is part of its title or of the poet's name, so a query that
        // matches the name keeps every row.
        items(model.works.value.values.filter { query.value in it.displayTitle || query.value in content.name }) {
            Text(it.displayTitle, Modifier.clickable { onWork(it.id, null) }.padding(vertical = 8.dp))
        }
        content.collections.forEach { collection ->
            item {
                Text(collection.title, style = MaterialTheme.typography.titleMedium)
                // Ids with no loaded work are dropped; the test expects an empty result to leave
                // the collection's start button disabled.
                val readable = collection.workIds.filter { it in model.works.value }
                CollectionButtonItem(onWork = { onWork(it, collection) }, readable = readable)
            }
        }
    }
}
