/*
 * Shows a full-width, single-line search box in a lazy list item. It reads and writes the caller's
 * MutableState, so whoever holds that state sees each edit.
 */
package com.lannelio.poet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.LibrarySearchField(query: MutableState<String>) {
    // Delegating with by sends each read and write of value to query. The typed text lives only in
    // the caller's state.
    var value by query
    OutlinedTextField(
        value = value,
        onValueChange = { value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("搜索作品或作者") },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        singleLine = true,
    )
}
