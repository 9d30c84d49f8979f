/*
 * Binds a list of MarketItem rows into a RecyclerView using the item_market layout, showing name,
 * ticker, formatted price, percent change coloured by the item's percentColor, and an icon. The
 * list is replaced as a whole through setData, and row taps are passed to an optional
 * OnItemClickListener.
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
import com.norsarix.cryptocurrencies_brief.ui.views.RoundedImageView

class MainAdapter(
    private val context: Context,
    private var items: List<MarketItem>,
    private var listener: OnItemClickListener? = null
) : BaseAdapter<MainAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_market, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val price = item.formattedPriceWithCurrency
        val percent = item.formattedPercent

        holder.txtName.text = item.name
        holder.txtTicker.text = item.tickerValue
        holder.txtPrice.text = price
        holder.txtPercent.text = percent
        // percentColor is used as a color resource id and resolved through the adapter's context.
        val color = context.resources.getColor(item.percentColor)
        holder.txtPercent.setTextColor(color)
        holder.imgIcon.load(item.iconPath, item.ticker, position)
        // Reattached on every bind so the closure holds the item now shown at this position; rows
        // without a ticker ignore taps, and nothing happens when no listener was given.
        holder.view.setOnClickListener {
            if (item.ticker != null) {
                listener?.onClick(item)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Returns the current list reference, the one last passed to the constructor or setData.
     */
    fun getData() = items

    /**
     * Swaps in the new list and redraws every row, since no per-item difference is computed.
     */
    fun setData(newItems: List<MarketItem>) {
        this.items = newItems
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var imgIcon: RoundedImageView = view.findViewById(R.id.img_icon)
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtPrice: TextView = view.findViewById(R.id.txt_price)
        var txtTicker: TextView = view.findViewById(R.id.txt_ticker)
        var txtPercent: TextView = view.findViewById(R.id.txt_percent)
    }

    interface OnItemClickListener {
        fun onClick(item: MarketItem)
    }
}
