package com.norsarix.cryptocurrencies_brief.ui.screens.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.data.database.models.News
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseAdapter
import com.norsarix.cryptocurrencies_brief.ui.views.RoundedImageView
import java.text.DateFormat

/**
 * RecyclerView adapter for displaying news articles
 * @property news List of news articles to display
 */
class NewsAdapter(
    private var news: List<News>,
    private var listener: OnItemClickListener? = null
) : BaseAdapter<NewsAdapter.ViewHolder>() {

    /**
     * ViewHolder for news items
     * @property view Root view of the item layout
     * @property imgIcon News icon
     * @property txtName News title text view
     * @property txtDate News date text view
     * @property txtSource News source text view
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Lookups run once per inflated row, not per bind. item_news must contain all four ids,
         * because a missing id fails when null is assigned to these non-null properties.
         */
        var imgIcon: RoundedImageView = view.findViewById(R.id.img_icon)
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtDate: TextView = view.findViewById(R.id.txt_date)
        var txtSource: TextView = view.findViewById(R.id.txt_source)
    }

    /**
     * Interface for handling news item interactions
     */
    interface OnItemClickListener {

        /**
         * Called when a news item is clicked
         * @param news The clicked news item
         */
        fun onClick(news: News)
    }

    /**
     * Inflate item layout for new view holders
     * @param parent ViewGroup into which the new view will be added
     * @param viewType The view type of the new view
     * @return A new ViewHolder instance
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // applies its layout params.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_news, parent, false)
        return ViewHolder(view = itemView)
    }

    /**
     * Bind news data to a view holder
     * @param holder The view holder to bind data to
     * @param position Position of the item in the data set
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This local shadows the list, and the click lambda captures this single article for the
        // row.
        val news = news[position]
        holder.txtName.text = news.title
        holder.txtSource.text = news.source
        // A null date leaves the text empty. Otherwise a medium date with short time is formatted
        // in the device locale, for example "Jan 5, 2024, 3:07 PM".
        holder.txtDate.text = news.date?.let { date ->
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)
        }
        holder.imgIcon.load(news.icon, news.title, position)
        // Each bind replaces the listener on a recycled row, so a click always reports the article
        // currently shown.
        holder.view.setOnClickListener { listener?.onClick(news) }
    }

    /**
     * Return the size of the dataset
     * @return Item count
     */
    override fun getItemCount() = news.size

    /**
     * Get the current news list
     * @return Current news list
     */
    fun getData() = news

    /**
     * Update the news list and notify adapter
     * @param newItems New list of news items
     */
    fun setData(newItems: List<News>) {
        // The list is kept as given, so the caller's later changes to it appear only after another
        // notify. Every row is rebound here.
        news = newItems
        notifyDataSetChanged()
    }
}
