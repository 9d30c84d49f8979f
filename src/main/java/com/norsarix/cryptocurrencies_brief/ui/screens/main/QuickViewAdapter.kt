/*
 * Shows market items as rows that each hold two entries: one taken from the top of the list and
 * its mirror from the bottom. A list of five gives three rows: row 0 pairs indices 0 and 4, row 1
 * pairs 1 and 3, and row 2 shows index 2 in both halves. Each half of a row forwards its own item
 * to the optional click listener. Assigning `data` replaces the list and redraws every row.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseAdapter

class QuickViewAdapter(
    private val context: Context,
    private var items: List<MarketItem>,
    private var listener: OnItemClickListener? = null
) : BaseAdapter<QuickViewAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onClick(item: MarketItem)
    }

    /**
     * Setting this swaps the backing list and forces a full rebind, because nothing compares the
     * old and new lists.
     */
    var data: List<MarketItem>
        get() = this.items
        set(items) {
            this.items = items
            this.notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_quick_view, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each row pairs an item from the top of the list with its mirror from the bottom
        val itemUp = items[position]
        // For an odd size, the middle position mirrors onto itself: size 5 at position 2 gives
        // index 5 - 1 - 2 = 2.
        val itemDown = items[items.size - 1 - position]

        val percentValueUp = itemUp.formattedPercent
        val percentValueDown = itemDown.formattedPercent

        holder.txtNameUp.text = itemUp.name
        holder.txtPercentUp.text = percentValueUp
        // `percentColor` is passed to `getColor`, so it is resolved as a color resource id rather
        // than used as a color value.
        holder.txtPercentUp.setTextColor(context.resources.getColor(itemUp.percentColor))

        holder.txtNameDown.text = itemDown.name
        holder.txtPercentDown.text = percentValueDown
        holder.txtPercentDown.setTextColor(context.resources.getColor(itemDown.percentColor))

        // Listeners are reattached on every bind, so a recycled holder always reports the pair it
        // currently shows; with a null listener a click does nothing.
        holder.layoutUp.setOnClickListener {
            listener?.onClick(itemUp)
        }
        holder.layoutDown.setOnClickListener {
            listener?.onClick(itemDown)
        }
    }

    /**
     * Each row holds a pair, so the rows cover half the list, rounded up for the middle item.
     */
    override fun getItemCount(): Int {
        return (items.size + 1) / 2
    }

    /**
     * Looks up the six child views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var layoutUp: View = view.findViewById(R.id.layout_up)
        var layoutDown: View = view.findViewById(R.id.layout_down)
        var txtNameUp: TextView = view.findViewById(R.id.txt_name_up)
        var txtPercentUp: TextView = view.findViewById(R.id.txt_percent_up)
        var txtNameDown: TextView = view.findViewById(R.id.txt_name_down)
        var txtPercentDown: TextView = view.findViewById(R.id.txt_percent_down)
    }
}
