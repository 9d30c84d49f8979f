/*
 * Shows a list of market items, one row each, with the name, the price, six colour-coded change
 * figures and an icon, and forwards row taps to an optional listener. The list is given to the
 * constructor and can later be swapped with setData, which redraws every row, while getData hands
 * back whatever list is current. Each bind reads the item at that position, fills the ViewHolder's
 * views and sets a fresh click handler.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.dynamics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.models.types.DynamicsSortType
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseAdapter
import com.norsarix.cryptocurrencies_brief.ui.views.RoundedImageView

class DynamicsAdapter(private val context: Context,
                      data: List<MarketItem>,
                      private var listener: OnItemClickListener? = null) : BaseAdapter<DynamicsAdapter.ViewHolder>() {

    /**
     * The list is held by reference, not copied, so the adapter sees changes made to it elsewhere,
     * but it only redraws when setData is called.
     */
    private var items: List<MarketItem> = data

    interface OnItemClickListener {
        fun onClick(item: MarketItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dynamics, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.txtName.text = item.name
        holder.txtPrice.text = item.formattedPriceWithCurrency
        
        // The six columns repeat one pattern with a different DynamicsSortType. The text comes
        // from getDynamicPercent, and the colour from a resource id returned by
        // getDynamicPercentColor and resolved through the context's resources.
        holder.txt1d.text = item.getDynamicPercent(DynamicsSortType.CHANGE)
        holder.txt1d.setTextColor(context.resources.getColor(item.getDynamicPercentColor(DynamicsSortType.CHANGE)))

        holder.txt1w.text = item.getDynamicPercent(DynamicsSortType.CHANGE1W)
        holder.txt1w.setTextColor(context.resources.getColor(item.getDynamicPercentColor(DynamicsSortType.CHANGE1W)))

        holder.txt1m.text = item.getDynamicPercent(DynamicsSortType.CHANGE1M)
        holder.txt1m.setTextColor(context.resources.getColor(item.getDynamicPercentColor(DynamicsSortType.CHANGE1M)))

        holder.txt3m.text = item.getDynamicPercent(DynamicsSortType.CHANGE3M)
        holder.txt3m.setTextColor(context.resources.getColor(item.getDynamicPercentColor(DynamicsSortType.CHANGE3M)))

        holder.txt6m.text = item.getDynamicPercent(DynamicsSortType.CHANGE6M)
        holder.txt6m.setTextColor(context.resources.getColor(item.getDynamicPercentColor(DynamicsSortType.CHANGE6M)))

        holder.txt1y.text = item.getDynamicPercent(DynamicsSortType.CHANGE1Y)
        holder.txt1y.setTextColor(context.resources.getColor(item.getDynamicPercentColor(DynamicsSortType.CHANGE1Y)))

        // The icon view gets the path, the ticker and the row position.
        holder.imgIcon.load(item.iconPath, item.ticker, position)

        // The handler captures this bind's item, so a recycled row reports the item it shows now.
        // Rows whose ticker is null, or a null listener, make the tap do nothing.
        holder.view.setOnClickListener {
            if (item.ticker != null) {
                listener?.onClick(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
    
    /**
     * All rows are redrawn, since the old and new lists are not compared.
     */
    fun setData(newItems: List<MarketItem>) {
        this.items = newItems
        notifyDataSetChanged()
    }

    /**
     * Returns the same list the adapter draws from, not a copy.
     */
    fun getData(): List<MarketItem> {
        return items
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var imgIcon: RoundedImageView = view.findViewById(R.id.img_icon)
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtPrice: TextView = view.findViewById(R.id.txt_price)
        var txt1d: TextView = view.findViewById(R.id.txt_1d)
        var txt1w: TextView = view.findViewById(R.id.txt_1w)
        var txt1m: TextView = view.findViewById(R.id.txt_1m)
        var txt3m: TextView = view.findViewById(R.id.txt_3m)
        var txt6m: TextView = view.findViewById(R.id.txt_6m)
        var txt1y: TextView = view.findViewById(R.id.txt_1y)
    }
}
