/*
 * Shows tabs in a RecyclerView, each row with an icon, a close button and a comment button.
 * Selection lives in currentTabIndex. A row click stores the clicked index, loads that tab's real
 * favicon into its visible holder, reports the index through onTabClick, then rebinds every row.
 * On rebind only the selected row is marked selected and fetches its real favicon. The
 * recyclerView reference, kept by the attach and detach hooks, lets the click path find the
 * visible holder.
 */
package com.lorlenex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class TabsAdapter(
    private val tabs: List<Tab>,
    private val onClose: (Int) -> Unit,
    private val onComment: (Int) -> Unit,
    private val onTabClick: (Int) -> Unit
) : RecyclerView.Adapter<TabsAdapter.ViewHolder>() {

    /**
     * Bind compares each position with this value, so a new value only shows after a rebind; 0
     * selects the first tab.
     */
    var currentTabIndex = 0
    /**
     * Non-null only between attach and detach; while null, loadFaviconForTab returns early.
     */
    private var recyclerView: RecyclerView? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val favicon: ImageView = view.findViewById(R.id.tabFavicon)
        val closeBtn: ImageView = view.findViewById(R.id.tabClose)
        val commentBtn: ImageView = view.findViewById(R.id.tabComment)
        val rootView: View = view.findViewById(R.id.tabRoot)

        init {
            rootView.setOnClickListener {
                // adapterPosition is -1 while the holder has no adapter position.
                val pos = adapterPosition
                if (pos < 0) return@setOnClickListener
                // Stored before notifyDataSetChanged so the rebind sees it. With row 0 selected,
                // clicking row 2 selects row 2, and row 0 falls back to the base icon.
                currentTabIndex = pos
                loadFaviconForTab(pos)
                onTabClick(pos)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_tab, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Базовая иконка для всех вкладок
        Glide.with(holder.favicon)
            .load(R.drawable.zvezda)
            .into(holder.favicon)
        
        // Загружаем реальную иконку только для активной вкладки
        if (position == currentTabIndex) {
            Glide.with(holder.favicon)
                .load("https://www.google.com/s2/favicons?domain=${tabs[position].url}")
                .placeholder(R.drawable.zvezda)
                .error(R.drawable.zvezda)
                .into(holder.favicon)
        }

        // The lambdas capture the position from this bind, so each callback receives the index the
        // row had when last bound.
        holder.closeBtn.setOnClickListener { onClose(position) }
        holder.commentBtn.setOnClickListener { onComment(position) }
        holder.rootView.isSelected = (position == currentTabIndex)
    }

    override fun getItemCount() = tabs.size

    private fun loadFaviconForTab(position: Int) {
        // The bounds check keeps tabs[position] from throwing.
        if (position < 0 || position >= tabs.size) return
        val rv = recyclerView ?: return
        // This returns if the row has no bound holder at that position, for example while it is
        // off-screen.
        val viewHolder = rv.findViewHolderForAdapterPosition(position) as? ViewHolder ?: return
        Glide.with(viewHolder.favicon)
            .load("https://www.google.com/s2/favicons?domain=${tabs[position].url}")
            .placeholder(R.drawable.zvezda)
            .error(R.drawable.zvezda)
            .into(viewHolder.favicon)
    }
    
    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        recyclerView = rv
    }
    
    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        super.onDetachedFromRecyclerView(rv)
        recyclerView = null
    }
}
