package com.lannelio.poet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.CollectionButtonItem(onWork: (String) -> Unit, readable: List<String>) {
    // The button is disabled when readable is empty; only the first entry opens.
    Button(
        onClick = { onWork(readable.first()) },
        enabled = readable.isNotEmpty(),
        content = { Text("开始阅读") },
    )
}
