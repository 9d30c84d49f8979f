/*
 * Binds market items to cards inflated from item_map. Each card's background colour and percent
 * text come from the sort type fixed at construction, so showing a different type needs a new
 * adapter. ViewHolder looks up its child views once per row. Row clicks pass the bound item to the
 * optional listener. setData replaces the list and redraws every row.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.DynamicsSortType
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseAdapter

class MapAdapter(private var items: List<MarketItem>,
                 private val sortType: DynamicsSortType,
                 private var listener: OnItemClickListener? = null): BaseAdapter<MapAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onClick(item: MarketItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_map, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Colour and percent both come from the same sortType, so they stay consistent on each
        // card.
        holder.cardMap.setCardBackgroundColor(item.getMapColor(sortType))
        holder.txtName.text = item.ticker
        holder.txtPrice.text = item.formattedPriceWithCurrency
        holder.txtPercent.text = item.getDynamicPercent(sortType)

        // The click handler is replaced on every bind so it always refers to the item now shown;
        // with a null listener, clicks do nothing.
        holder.view.setOnClickListener { listener?.onClick(item) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getData(): List<MarketItem> {
        return items
    }

    fun setData(newItems: List<MarketItem>) {
        this.items = newItems
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtPercent: TextView = view.findViewById(R.id.txt_percent)
        var txtPrice: TextView = view.findViewById(R.id.txt_price)
        var cardMap: CardView = view.findViewById(R.id.card_map)
    }
}
