/*
 * Shows the tabs as RecyclerView rows, keeps the action bar title on the current tab's URL and
 * stores one comment per URL. Row actions arrive through the callbacks given to TabsAdapter, and
 * onClose keeps that adapter's currentTabIndex in step with the list.
 */
package com.lorlenex

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MainActivity : Activity() {

    val tabs = mutableListOf(Tab("https://example.com"), Tab("https://kotlinlang.org"))
    /**
     * Keyed by URL, so tabs with the same URL share one comment.
     */
    val comments = mutableMapOf<String, String>()
    private lateinit var adapter: TabsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = TabsAdapter(tabs, ::onClose, ::onComment, ::onTabClick)
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        setContentView(recyclerView)
        onTabClick(0)
    }

    private fun onTabClick(position: Int) {
        if (position < 0) return
        actionBar?.title = tabs[position].url
    }

    private fun onClose(position: Int) {
        tabs.removeAt(position)
        // Closing a tab before the current one shifts the index down, and closing the current last
        // tab moves it to the new last tab. For example, with three tabs and current 2, closing 2
        // leaves size 2, so the index becomes 1.
        if (position < adapter.currentTabIndex || adapter.currentTabIndex == tabs.size) {
            adapter.currentTabIndex--
        }
        adapter.notifyDataSetChanged()
        onTabClick(adapter.currentTabIndex)
    }

    private fun onComment(position: Int) {
        val url = tabs[position].url
        val input = EditText(this)
        input.setText(comments[url])
        AlertDialog.Builder(this)
            .setTitle(url)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> comments[url] = input.text.toString() }
            .show()
    }
}
