/*
 * Shows a list of MarketItem rows built from the item_market layout and lets those rows be
 * reordered by dragging. The owning screen supplies the list and a click listener when it creates
 * the adapter. onBindViewHolder fills each cached ViewHolder from the item's ready-formatted
 * price, percent, colour and icon fields. A click reaches the listener only when the item has a
 * ticker. Assigning data redraws every row, while onMoved keeps the list and the visible order in
 * step during a drag.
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
import com.norsarix.cryptocurrencies_brief.extensions.move
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseAdapter
import com.norsarix.cryptocurrencies_brief.ui.views.RoundedImageView

class FavoritesAdapter(
    private val context: Context,
    private var items: List<MarketItem>,
    private var listener: OnItemClickListener? = null
) : BaseAdapter<FavoritesAdapter.ViewHolder>() {

    /**
     * Reads and writes the same list that binding uses. Assigning a new list redraws every row, so
     * it suits replacing the whole list, not moving one row.
     */
    var data: List<MarketItem>
        get() = items
        set(value) {
            items = value
            notifyDataSetChanged()
        }

    interface OnItemClickListener {
        fun onClick(item: MarketItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_market, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val price = item.formattedPriceWithCurrency
        val percent = item.formattedPercent

        holder.apply {
            // The ticker is used when the name is null.
            txtName.text = item.name ?: item.ticker
            txtTicker.text = item.tickerValue
            txtPrice.text = price
            txtPercent.text = percent
            // percentColor is used as a colour resource id and resolved through the constructor's
            // context.
            txtPercent.setTextColor(context.resources.getColor(item.percentColor))
            imgIcon.load(item.iconPath, item.ticker, position)

            // Setting the listener on every bind replaces the one from the holder's earlier item,
            // so a recycled row always reports the item it currently shows.
            view.setOnClickListener {
                val ticker = item.ticker
                // A click on an item with no ticker, or with no listener set, does nothing.
                if (ticker != null) listener?.onClick(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Takes adapter positions from a drag step. move is applied to items before notifyItemMoved so
     * that rows bound after the animation read the new order.
     */
    fun onMoved(from: Int, to: Int) {
        items.move(from, to)
        notifyItemMoved(from, to)
    }

    /**
     * Views are looked up once, when the holder is created, so binding only assigns values.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var imgIcon: RoundedImageView = view.findViewById(R.id.img_icon)
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtPrice: TextView = view.findViewById(R.id.txt_price)
        var txtTicker: TextView = view.findViewById(R.id.txt_ticker)
        var txtPercent: TextView = view.findViewById(R.id.txt_percent)
    }
}
