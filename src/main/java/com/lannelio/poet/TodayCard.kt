/*
 * Draws the daily reading card. An ink landscape fills the box behind a padded column with a
 * label, the work's title, its first two lines, an optional summary and a button that passes the
 * work's id to onWork.
 */
package com.lannelio.poet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate

@Composable
fun ColumnScope.TodayCard(content: PoetContent, daily: Work, onWork: (String) -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(min = 330.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The seed joins the content slug, a fixed word and today's local date, so the same
        // content gets a new seed string each day.
        InkLandscape(
            seed = content.slug + "daily" + LocalDate.now(),
            modifier = Modifier.matchParentSize(),
        )
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(18.dp)) {
            Text("今日选读", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
            Text(daily.displayTitle, fontFamily = poetSerif, fontSize = 30.sp, lineHeight = 42.sp)
            // take(2) keeps at most two lines: one-line content shows one line, and empty content
            // shows an empty string.
            Text(
                text = daily.content.lineSequence().take(2).joinToString("\n"),
                fontFamily = poetSerif,
                fontSize = 20.sp,
                lineHeight = 34.sp,
            )
            // Leaving out an empty summary avoids an extra 18.dp gap before the button.
            if (daily.summary.isNotEmpty()) {
                Text(daily.summary, style = MaterialTheme.typography.bodyMedium)
            }
            Button(onClick = { onWork(daily.id) }) { Text("开始阅读") }
        }
    }
}
