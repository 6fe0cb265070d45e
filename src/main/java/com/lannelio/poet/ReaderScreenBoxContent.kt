/*
 * Builds the reader screen for one work as a single lazily composed scrolling column. It has a
 * header with the title, the poet name and bookmark, settings and share buttons, then the verse
 * lines, an optional summary and commentary, a spacer and, inside a collection, a link to the next
 * work. All data and callbacks come through the constructor, and invoke needs the
 * BoxWithConstraints scope so the available width can set the padding. The bookmarks, fontSize and
 * works states are read during composition, while the settings button only writes showSettings.
 */
package com.lannelio.poet

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ReaderScreenBoxContent(private val scroll: LazyListState, private val work: Work, private val poetContent: PoetContent, private val model: PoetViewModel, private val id: String, private val bookmarks: State<Set<String>>, private val context: Context, private val fontSize: State<Int>, private val collection: ReadingCollection?, private val works: State<Map<String, Work>>, private val onNext: (String) -> Unit, private val showSettings: MutableState<Boolean>) {
  @Composable
  fun invoke(scope: BoxWithConstraintsScope) {
    // Above 840dp the text is centred in a 720dp-wide column. For example, a maxWidth of 1000dp
    // gives (1000 − 720) / 2 = 140dp on each side. At or below 840dp the padding stays at a fixed
    // 24dp.
    val horizontalPadding = if (scope.maxWidth > 840.dp) (scope.maxWidth - 720.dp) / 2 else 24.dp
    LazyColumn(
      modifier = Modifier.fillMaxSize(),
      state = scroll,
      contentPadding = PaddingValues(
        start = horizontalPadding,
        top = 8.dp,
        end = horizontalPadding,
        bottom = 36.dp,
      ),
      verticalArrangement = Arrangement.spacedBy(20.dp),
      content = {
        item {
          // The title, poet name and button row share one lazy item, so they scroll together as a
          // single block.
          Text(
            text = work.displayTitle,
            fontFamily = poetSerif,
            fontSize = 30.sp,
            lineHeight = 43.sp,
          )
          Text(
            text = poetContent.name,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(top = 12.dp),
          )
          Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // Tapping only calls the model. The icon reads the bookmarks state for this id, so it
            // changes only when that set changes.
            IconButton(onClick = { model.toggleBookmark(id) }) {
              ReaderBookmarkIcon(bookmarks = bookmarks, id = id)
            }
            // The button only raises the flag; whatever observes showSettings decides what to
            // show.
            IconButton(onClick = { showSettings.value = true }, content = readerSettingsIcon)
            // The shared text is the title and poet name joined by a middle dot, then a blank
            // line, then the full content, sent through a system chooser.
            IconButton(onClick = {
              val share = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                  Intent.EXTRA_TEXT,
                  "${work.displayTitle} · ${poetContent.name}\n\n${work.content}",
                )
              }
              context.startActivity(Intent.createChooser(share, "分享原文"))
            }, content = readerShareIcon)
          }
        }
        val verseLines = work.content.split('\n')
        items(
          count = verseLines.size,
          itemContent = { index ->
            val line = verseLines[index]
            if (index % 2 == 0) {
              // Lines at even indexes are drawn plainly, while odd ones are indented and coloured.
              // Empty strings from split, such as a trailing newline, still take an index and
              // shift this alternation. Line height is 1.62 × the font size, so 20 gives 32.4sp.
              Text(
                text = line,
                fontFamily = poetSerif,
                fontSize = fontSize.value.sp,
                lineHeight = (fontSize.value * 1.62f).sp,
              )
            } else {
              Text(
                text = line,
                fontFamily = poetSerif,
                fontSize = fontSize.value.sp,
                lineHeight = (fontSize.value * 1.62f).sp,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(start = 28.dp),
              )
            }
          },
        )
        if (work.summary.isNotEmpty()) {
          // The summary item is added only when the summary is non-empty.
          item {
            ReaderSummary(work = work)
          }
        }
        if (work.commentary.isNotEmpty()) {
          // The commentary item is added only when the commentary is non-empty.
          item {
            ReaderCommentary(poetContent = poetContent, id = id, work = work)
          }
        }
        item { Spacer(Modifier.height(16.dp)) }
        // 只有在合集中这首诗才显示下一首导航
        if (collection != null) {
          // 取合集中当前诗之后的诗词；当前诗不在合集中时为空
          val remainingWorkIds = collection.workIds.dropWhile { it != id }.drop(1)
          // 找到后续诗词中第一首在 works 里的
          val nextReadId = remainingWorkIds.firstOrNull { it in works.value }
          // The nav is shown only when a later id in the collection is present in works. It gets
          // that next id as nextWorkId and the full remaining list, which can include ids
          // missing from works.
          nextReadId?.let {
            // Example: with workIds [a, b, c, d], the current id b, and only d loaded in works,
            // the remaining list is [c, d] and the next id is d.
            item {
              ReaderCollectionNav(
                collection = collection,
                nextWorkId = it,
                workIds = remainingWorkIds,
                onWorkChange = onNext,
                works = works
              )
            }
          }
        }
      }
    )
  }
}
