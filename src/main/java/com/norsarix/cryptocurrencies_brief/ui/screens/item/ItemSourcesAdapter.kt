/*
 * Shows a list of SourceType entries, each with a title, an icon and a "more" button. A tap on the
 * row calls onClick on the optional listener. A tap on the button opens a popup menu built from
 * R.menu.menu_item, and the chosen menu item's id goes to onContextClick. The list can be swapped
 * with setData, which redraws every row, and read back with getData.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.models.types.SourceType
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseAdapter
import com.norsarix.cryptocurrencies_brief.ui.views.RoundedImageView

class ItemSourcesAdapter(items: List<SourceType>, private var listener: OnItemClickListener? = null) :
    BaseAdapter<ItemSourcesAdapter.ViewHolder>() {

    private var items: List<SourceType> = items

    interface OnItemClickListener {
        fun onClick(source: SourceType)
        fun onContextClick(source: SourceType, itemId: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_source, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.txtName.text = item.title
        // Only the icon value from the source is passed here, unlike the market rows, which also
        // pass a ticker and a position.
        holder.imgIcon.load(item.icon)

        holder.view.setOnClickListener {
            listener?.onClick(item)
        }

        holder.imgMore.setOnClickListener {
            // A new PopupMenu is built on every tap and anchored to the tapped button. It only
            // supplies the inflated menu and the click callback.
            val popup = PopupMenu(it.context, it)
            popup.inflate(R.menu.menu_item)
            popup.setOnMenuItemClickListener { menuItem ->
                listener?.onContextClick(item, menuItem.itemId)
                // Returning true marks the menu click as handled.
                true
            }

            // MenuPopupHelper is used so that menu icons are shown
            val popupHelper = MenuPopupHelper(it.context, popup.menu as MenuBuilder, it)
            popupHelper.setForceShowIcon(true)
            // The helper shows the menu in place of popup.show(), so the icon setting above takes
            // effect.
            popupHelper.show()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The new list replaces the old one by reference, and every row is redrawn.
     */
    fun setData(newItems: List<SourceType>) {
        this.items = newItems
        notifyDataSetChanged()
    }
    
    /**
     * Returns the adapter's current list itself.
     */
    fun getData(): List<SourceType> {
        return items
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var imgIcon: RoundedImageView = view.findViewById(R.id.img_icon)
        var imgMore: ImageView = view.findViewById(R.id.img_more)
        var txtName: TextView = view.findViewById(R.id.txt_name)
    }
}
