/*
 * Shows rows of label and value pairs, where each row is a list of strings: the first entry fills
 * the name view and the last fills the value view. A one-entry row shows that entry in both views,
 * and an empty row leaves both views blank. Tapping a row passes its last entry to the optional
 * listener. The list is fixed at construction.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseAdapter

class ItemInfoAdapter(items: List<List<String>>, private var listener: OnItemClickListener? = null) :
    BaseAdapter<ItemInfoAdapter.ViewHolder>() {

    private var items: List<List<String>> = items

    interface OnItemClickListener {
        fun onClick(value: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.txtName.text = item.firstOrNull()
        holder.txtValue.text = item.lastOrNull()

        holder.view.setOnClickListener {
            // An empty row reports an empty string instead of null.
            listener?.onClick(item.lastOrNull() ?: "")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtValue: TextView = view.findViewById(R.id.txt_value)
    }
}
