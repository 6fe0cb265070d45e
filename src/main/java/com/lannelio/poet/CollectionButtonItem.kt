package com.lannelio.poet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlin.collections.first

@Composable
private fun LazyItemScope.CollectionButtonItem(onWork: (String) -> Unit, readable: List<String>) {
    // Tapping throws NoSuchElementException when readable is empty; only the first entry opens.
    Button(
        onClick = { onWork(readable.first()) },
        content = { Text("开始阅读") },
    )
}
