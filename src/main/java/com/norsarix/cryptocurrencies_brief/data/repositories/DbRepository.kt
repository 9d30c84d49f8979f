/*
 * Reads and writes news, market items and favorites through the database DAOs, with suspend calls
 * throughout. Market items loaded from storage pass through fillData, which marks each one as
 * favorite when its ticker appears in the favorites table. Favorites are always rewritten as a
 * whole: setFavorite edits the loaded list in memory, and saveFavorites clears the table and
 * inserts the list again. News uses the same clear-then-insert pattern, but only when the incoming
 * list is non-empty.
 */
package com.norsarix.cryptocurrencies_brief.data.repositories

import com.norsarix.cryptocurrencies_brief.data.database.AppDatabase
import com.norsarix.cryptocurrencies_brief.data.database.models.Favorite
import com.norsarix.cryptocurrencies_brief.data.database.models.MarketItem
import com.norsarix.cryptocurrencies_brief.data.database.models.News

//todo - название класрепа надо поменять! да и сам слой по-хорошему убрать
class DbRepository(
    private val database: AppDatabase
) {


    suspend fun getNews(): List<News> {
        return database.newsDao().getAll()
    }

    suspend fun getItems(): List<MarketItem>{
        val items = database.marketItemDao().getAll()
        return fillData(items)
    }

    /**
     * Favorites become bare items holding only ticker, exchange, the fixed currency "USD" and the
     * favorite flag; stored item data is not read.
     */
    suspend fun getFavoriteItems(): List<MarketItem> {
        val result = database.favoriteDao().getAll().map { favorite ->
            MarketItem(
                ticker = favorite.ticker,
                exchange = favorite.exchange,
                currency = "USD"
            ).apply {
                this.favorite = true
            }
        }
        return result
    }

    suspend fun getItemByTicker(ticker: String): MarketItem? {
       return database.marketItemDao().getByTicker(ticker)
    }

    suspend fun setFavorite(item: MarketItem, add: Boolean){
        val currentFavorites = database.favoriteDao().getAll().toMutableList()
        // The match is by ticker only, so an item with the same ticker on another exchange counts
        // as already favorite.
        val favoriteIndex =  currentFavorites.indexOfFirst { it.ticker == item.ticker }
        if(add){
            if(favoriteIndex < 0) {
                // A new favorite goes to the front, so adding C to [A, B] gives [C, A, B].
                currentFavorites.add(0, item.toFavorite())
            }
        } else {
            if(favoriteIndex >= 0) {
                currentFavorites.removeAt(favoriteIndex)
            }
        }

        saveFavorites(currentFavorites)
    }

    suspend fun saveFavorites(favorites: List<Favorite>) {
        database.favoriteDao().clearAll()
        database.favoriteDao().insert(
            favorites.onEach {
                // Every id is reset to 0 before reinsertion; onEach changes the caller's Favorite
                // objects as well.
                it.id = 0
            }
        )
    }

    suspend fun updateItem(item: MarketItem) {
        database.marketItemDao().update(item)
    }

    suspend fun addDescription(item: MarketItem){
        // Copies id and description from the stored row with the same ticker onto item in place,
        // so a later saveItem updates instead of inserting. A null ticker or no match leaves item
        // unchanged.
        val itemByTicker = item.ticker?.let { getItemByTicker(it) }
        if (itemByTicker != null) {
            item.id = itemByTicker.id
            item.description = itemByTicker.description
        }
    }


    suspend fun saveItem(item: MarketItem) {
        if(item.id == null){ //todo проверять по тикеру через бд
            database.marketItemDao().insert(item)
        } else {
            database.marketItemDao().update(item)
        }
    }



    //todo не сохранять asset и pair, если в базе уже есть такой тикер
   suspend fun saveItems(items: List<MarketItem>) {
       val itemsToSave = mutableListOf<MarketItem>()
       // Loaded once before the loop, so two new items with the same ticker in one call are both
       // inserted.
       val oldItems = database.marketItemDao().getAllNames() //не факт, что оно нужно

       items.forEach {
           // Items with an id are skipped here, never updated; only new ones whose ticker isn't
           // stored are inserted.
           if (it.id == null) {
              val alreadyHas =  oldItems.find{ old ->
                   old.ticker == it.ticker
               }
              if(alreadyHas == null) {
                  itemsToSave.add(it)
              }
           }
       }
        database.marketItemDao().insert(itemsToSave)
    }

    suspend fun saveNews(news: List<News>): List<News>{
        // An empty list keeps the stored news rather than wiping it, and the table is always read
        // back as the result.
        if(news.isNotEmpty()) {
            database.newsDao().clearAll()
            database.newsDao().insert(news)
        }
        return database.newsDao().getAll()
    }

    suspend fun fillData(items: List<MarketItem>): List<MarketItem>{
        val favoriteTickers = database.favoriteDao().getAll()
        items.forEach {
            // The flag is set in place on the given items, and the same list is returned.
            it.favorite = favoriteTickers.any{ favorite ->
                favorite.ticker == it.ticker
            }
        }
        return items
    }

}
