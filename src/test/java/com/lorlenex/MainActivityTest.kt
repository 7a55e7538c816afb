/*
 * Drives MainActivity under Robolectric by selecting the second tab, commenting on it and closing
 * the first tab. After each step it checks the title, the comments map and the tab list.
 */
package com.lorlenex

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun selectCommentAndCloseTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The content view's only child is the RecyclerView set in onCreate, so its children are
        // the tab rows.
        val rows = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val second = activity.tabs[1]

        // Clicking the same row twice checks that reselecting a tab keeps its title.
        repeat(2) { rows.getChildAt(1).performClick() }
        idleMainLooper()
        assertEquals(second.url, activity.actionBar!!.title)

        rows.getChildAt(1).findViewById<View>(R.id.tabComment).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("read later")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainLooper()
        assertEquals("read later", activity.comments[second.url])

        rows.getChildAt(0).findViewById<View>(R.id.tabClose).performClick()
        idleMainLooper()
        assertEquals(listOf(second), activity.tabs)
        // Closing tab 0 while tab 1 is current shifts the index to 0, so the surviving row should
        // be marked selected.
        assertTrue(rows.getChildAt(0).isSelected)
    }
}
