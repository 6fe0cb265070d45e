/*
 * Plain value types for one poet's bundled library: works, reading collections that name works by
 * id, and the poet that owns both.
 */
package com.lannelio.poet

// content holds one verse line per '\n' line; summary and commentary may be empty.
data class Work(val id: String, val displayTitle: String, val content: String, val summary: String, val commentary: String)

data class ReadingCollection(val title: String, val workIds: List<String>)

data class PoetContent(val slug: String, val name: String, val works: List<Work>, val collections: List<ReadingCollection>)
