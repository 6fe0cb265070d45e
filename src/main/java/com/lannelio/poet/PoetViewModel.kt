/*
 * Loads one poet's library from a JSON asset named after the build flavor and keeps reader
 * preferences in a private SharedPreferences file. Works are indexed by id for lookups. Bookmarks
 * and font size are Compose state seeded from stored values, so each setter first updates the UI
 * and then persists the new value.
 */
package com.lannelio.poet

import android.app.Application
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import java.time.LocalDate
import org.json.JSONArray
import org.json.JSONObject

class PoetViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("poet", Context.MODE_PRIVATE)

    // assets/<flavor>.json holds the poet's name, works and collections.
    val content = JSONObject(application.assets.open("${BuildConfig.FLAVOR}.json").reader().use { it.readText() }).let { json ->
        PoetContent(
            slug = BuildConfig.FLAVOR,
            name = json.getString("name"),
            works = objects(json.getJSONArray("works")).map {
                // getString throws if title or content is absent, while optString lets summary and
                // commentary be missing.
                Work(it.getString("id"), it.getString("title"), it.getString("content"), it.optString("summary"), it.optString("commentary"))
            },
            collections = objects(json.getJSONArray("collections")).map {
                val ids = it.getJSONArray("works")
                ReadingCollection(title = it.getString("title"), workIds = List(ids.length()) { i -> ids.getString(i) })
            },
        )
    }

    val works: State<Map<String, Work>> = mutableStateOf(content.works.associateBy { it.id })

    // One work a day, in turn.
    val daily = content.works[(LocalDate.now().toEpochDay() % content.works.size).toInt()]

    /**
     * toSet builds the app's own set rather than holding the one the preferences returned.
     */
    private val bookmarkIds = mutableStateOf(prefs.getStringSet("bookmarks", null).orEmpty().toSet())
    val bookmarks: State<Set<String>> = bookmarkIds

    private val fontSizeSp = mutableStateOf(prefs.getInt("fontSize", 20))
    val fontSize: State<Int> = fontSizeSp

    fun toggleBookmark(id: String) {
        // A new set is built each time, so the state sees a changed value and recomposes.
        bookmarkIds.value = bookmarkIds.value.let { if (id in it) it - id else it + id }
        prefs.edit().putStringSet("bookmarks", bookmarkIds.value).apply()
    }

    fun setFontSize(size: Int) {
        fontSizeSp.value = size
        prefs.edit().putInt("fontSize", size).apply()
    }

    private fun objects(array: JSONArray) = List(array.length()) { array.getJSONObject(it) }
}
