/*
 * Robolectric UI tests that launch MainActivity and drive it through home, reader, settings,
 * sharing and collections against the bundled content. Helpers open a title, press back and assert
 * text. The model getter fetches the activity's own PoetViewModel, so expectations follow
 * whichever works and daily pick it loaded. Several checks rely on the daily pick's title
 * appearing twice, once in the today card and once as a library row.
 */
package com.lannelio.poet

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.semantics.SemanticsActions.SetProgress
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A tall screen lets the lazy lists compose every item.
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h2000dp")
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The default provider returns the instance MainActivity already created, since both are
     * scoped to the same activity.
     */
    private val model get() = ViewModelProvider(rule.activity)[PoetViewModel::class.java]
    private val jingyesi get() = model.works.value.getValue("jingyesi")

    /**
     * onLast picks the library row when the title also appears earlier in the today card.
     */
    private fun open(title: String) = rule.onAllNodesWithText(title).onLast().performClick()
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
    private fun text(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertExists() }
    /**
     * A fresh view model reads the preferences again, so this checks what was stored rather than
     * the live state.
     */
    private fun kept() = PoetViewModel(rule.activity.application).bookmarks.value
    private fun noText(text: String) = rule.onNodeWithText(text, substring = true).assertDoesNotExist()

    private fun assertRows(vararg shown: String) = model.content.works.forEach {
        // Expected nodes per title are one if listed plus one if it is the daily pick; e.g. a
        // daily pick that matches the query counts 2.
        val count = (if (it.displayTitle in shown) 1 else 0) + (if (it == model.daily) 1 else 0)
        rule.onAllNodesWithText(it.displayTitle).assertCountEquals(count)
    }

    @Test
    fun todaysPickOpensInTheReader() {
        val daily = model.daily
        // The card shows only the first two lines, and the third line, checked after opening,
        // appears only in the reader.
        text("今日选读", daily.content.lines().take(2).joinToString("\n"), daily.summary)
        rule.onAllNodesWithText(daily.displayTitle).assertCountEquals(2)
        // Index 0 is the today card's button, and index 1 belongs to the first collection.
        rule.onAllNodesWithText("开始阅读")[0].performClick()
        text(daily.content.lines()[2])
    }

    @Test
    fun searchKeepsMatchingRows() {
        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("静夜")
        assertRows("静夜思")
        field.performTextReplacement("无此诗")
        assertRows()
    }

    @Test
    fun readerShowsWorkAndItsNotesThenBackGoesHome() {
        open("静夜思")
        text("静夜思", "李白", "题解", jingyesi.summary, "赏析", jingyesi.commentary, *jingyesi.content.lines().toTypedArray())
        back()
        text("今日选读")
        open("独坐敬亭山")
        text("题解")
        // This work is expected to have no commentary, so its 赏析 note is absent.
        noText("赏析")
    }

    @Test
    fun bookmarkTogglesAndIsKept() {
        open("静夜思")
        rule.onNodeWithContentDescription("收藏").performClick()
        assertEquals(setOf("jingyesi"), kept())
        rule.onNodeWithContentDescription("取消收藏").performClick()
        rule.onNodeWithContentDescription("收藏").assertExists()
        assertEquals(emptySet<String>(), kept())
    }

    @Test
    fun settingsSliderSetsFontSize() {
        open("静夜思")
        rule.onNodeWithContentDescription("阅读设置").performClick()
        rule.onNode(SemanticsMatcher.keyIsDefined(SetProgress)).performSemanticsAction(SetProgress) { it(28f) }
        assertEquals(28, model.fontSize.value)
        rule.onNodeWithText("完成").performClick()
        noText("阅读设置")
    }

    @Test
    fun shareStartsChooserWithFullText() {
        open("静夜思")
        rule.onNodeWithContentDescription("分享").performClick()
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is the title, a middle dot, the poet's name, a blank line and then the
        // full content.
        assertEquals("静夜思 · 李白\n\n${jingyesi.content}", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun collectionReadsOnToItsLastWork() {
        rule.onAllNodesWithText("开始阅读")[1].performClick()
        text("众鸟高飞尽，")
        rule.onNodeWithText("下一首：望庐山瀑布").performClick()
        text("日照香炉生紫烟，")
        rule.onNodeWithText("下一首：早发白帝城").performClick()
        text("朝辞白帝彩云间，")
        // The collection's last work shows no next button, and a work opened from the library
        // carries no collection, so none shows there either.
        noText("下一首")
        back()
        open("独坐敬亭山")
        noText("下一首")
    }

    @Test
    fun collectionWithoutReadableWorkIsDisabled() {
        rule.runOnUiThread {
            // Replaces the activity's content with a lone button item that is given no readable
            // works.
            rule.activity.setContent { LazyColumn { item { CollectionButtonItem(onWork = {}, readable = emptyList()) } } }
        }
        rule.onNodeWithText("开始阅读").assertIsNotEnabled()
    }
}
