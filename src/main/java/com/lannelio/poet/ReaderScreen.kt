/*
 * Composes the reading view for one work, along with the small parts it is built from: bookmark,
 * settings and share icons, note blocks and collection navigation. ReaderScreen pulls the work,
 * bookmarks, font size and works map from the view model and hands them to ReaderScreenBoxContent
 * inside BoxWithConstraints. It then shows a font-size dialog while its flag is set. Changes flow
 * back through the model's setters, whose state drives recomposition.
 */
package com.lannelio.poet

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlin.math.roundToInt

@Composable
fun ReaderScreen(model: PoetViewModel, id: String, collection: ReadingCollection?, onNext: (String) -> Unit) {
    // A new work starts at its top.
    val scroll = remember(id) { LazyListState() }
    // This flag is not keyed on id, so an open dialog stays open when the reader moves to another
    // work.
    val showSettings = remember { mutableStateOf(false) }
    BoxWithConstraints {
        ReaderScreenBoxContent(
            scroll, model.works.value.getValue(id), model.content, model, id, model.bookmarks, LocalContext.current, model.fontSize, collection, model.works, onNext, showSettings,
        ).invoke(this)
    }
    if (showSettings.value) {
        AlertDialog(
            onDismissRequest = { showSettings.value = false },
            confirmButton = { TextButton(onClick = { showSettings.value = false }) { Text("完成") } },
            title = { Text("阅读设置") },
            text = { Slider(value = model.fontSize.value.toFloat(), onValueChange = { model.setFontSize(it.roundToInt()) }, valueRange = 16f..32f, steps = 15) },
        )
    }
}

@Composable
fun ReaderBookmarkIcon(bookmarks: State<Set<String>>, id: String) {
    val marked = id in bookmarks.value
    // The description flips between the two labels, and the bookmark test finds the icon by them.
    Icon(if (marked) Icons.Default.Favorite else Icons.Default.FavoriteBorder, contentDescription = if (marked) "取消收藏" else "收藏")
}

val readerSettingsIcon: @Composable () -> Unit = { Icon(Icons.Default.Settings, contentDescription = "阅读设置") }

val readerShareIcon: @Composable () -> Unit = { Icon(Icons.Default.Share, contentDescription = "分享") }

@Composable
fun ReaderSummary(work: Work) = ReaderNote(label = "题解", text = work.summary)

@Composable
fun ReaderCommentary(poetContent: PoetContent, id: String, work: Work) = ReaderNote(label = "赏析", text = work.commentary)

@Composable
private fun ReaderLabel(text: String) = Text(text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)

@Composable
private fun ReaderNote(label: String, text: String) {
    Column {
        ReaderLabel(label)
        Text(text)
    }
}

@Composable
fun ReaderCollectionNav(collection: ReadingCollection, nextWorkId: String, workIds: List<String>, onWorkChange: (String) -> Unit, works: State<Map<String, Work>>) {
    Column {
        ReaderLabel(collection.title)
        Button(onClick = { onWorkChange(nextWorkId) }) {
            // getValue requires nextWorkId to name a loaded work.
            Text("下一首：${works.value.getValue(nextWorkId).displayTitle}")
        }
    }
}
