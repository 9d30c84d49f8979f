/*
 * Shows the chart period labels as a row of selectable items. The item at index selected gets a
 * different text colour and background from the rest, and a tap passes its index to an optional
 * listener. The owner moves the highlight by calling setSelected.
 */
package com.norsarix.cryptocurrencies_brief.ui.views.finance_chart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseAdapter

class ChartPeriodsAdapter(
    private val context: Context,
    private val items: List<String>,
    private var selected: Int,
    private var listener: OnItemClickListener? = null
) : BaseAdapter<ChartPeriodsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_chart_period, parent, false)
        )

    override fun getItemCount() = items.size

    /**
     * Both the text colour and the background depend on whether this position equals selected, so
     * rebinding is all it takes to move the highlight.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.txtContent.text = item
        holder.txtContent.setTextColor(
            context.resources.getColor(
                if (position == selected) R.color.white else R.color.quantum_black_secondary_text
            )
        )
        holder.txtContent.setBackgroundResource(
            if (position == selected) R.drawable.bg_chart_period_selected
            else R.drawable.bg_chart_period
        )
        // The click reports the position captured at bind time and does not change the selection
        // itself.
        holder.view.setOnClickListener { listener?.onClick(position) }
    }

    /**
     * Rebinds every item so that both the previously selected item and the newly selected one
     * redraw.
     */
    fun setSelected(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var txtContent: TextView = view.findViewById(R.id.txt_content)
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }
}
