/*
 * Room entity for one tracked market item, extended with display helpers that read its in-memory
 * quote history. lastQuote and the DynamicsSortType lookups count back from the end of the quotes
 * list, and any missing position yields a zero-valued MarketItemQuote, so formatting never meets a
 * null quote. Volume and capitalization labels come from the application context held by
 * MainApplication.injection. Source links and their language parts are rebuilt from the device's
 * default Locale on every read. toFavorite reduces the item to a Favorite keyed by ticker and
 * exchange.
 */
package com.norsarix.cryptocurrencies_brief.data.database.models

import android.content.Context
import android.graphics.Color
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.norsarix.cryptocurrencies_brief.Constants
import com.norsarix.cryptocurrencies_brief.MainApplication
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.models.types.DynamicsSortType
import com.norsarix.cryptocurrencies_brief.models.types.SourceType
import java.io.Serializable
import java.util.Locale
import kotlin.math.abs
import kotlin.math.sqrt

@Entity(tableName = "market_items")
open class MarketItem(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var ticker: String? = null,
    var isin: String? = null,
    var name: String? = null,
    var site: String? = null,
    var description: String? = null,
    var exchange: String? = null,
    @ColumnInfo(name = "currency_logoid")
    var currency: String? = null
) : Serializable {

    @Ignore
    var binanceTicker: String? = null
    @Ignore
    var favorite: Boolean = false

    @Ignore
    var quotes: List<MarketItemQuote> = listOf()

    /**
     * An empty list yields a new all-zero quote, so the price then shows as 0.
     */
    val lastQuote get() = quotes.lastOrNull() ?: MarketItemQuote()

    fun getQuote(index: Int) = quotes.getOrNull(index) ?: MarketItemQuote()

    val formattedPrice: String
        get() = deleteLastZeros(lastQuote.price)

    val formattedPriceWithCurrency: String
        get() = "$formattedPrice $formattedCurrency"

    val formattedPercent: String
        get() = String.format("%.2f %%", lastQuote.pricePercent)

    val tickerValue: String?
        get() = ticker

    /**
     * The index counts back from the newest quote by the enum ordinal: ordinal 0 reads the last
     * quote, ordinal 1 the one before it. With 3 quotes and ordinal 4 the index is -2, getOrNull
     * returns null, and the zero quote formats as 0.00%.
     */
    fun getDynamicPercent(type: DynamicsSortType) = String.format("%.2f%%", getQuote(quotes.size - type.ordinal - 1).pricePercent)

    val formattedVolume: String
        get() {
            var volume = ""
            val amount = lastQuote.volume.toLong()
            // The digit count of the truncated value picks the scale: more than 9 digits divides
            // by a billion, 7 to 9 digits by a million, and integer division drops the rest. For
            // example, 1,234,567,890 becomes 1 plus the billions label and 45,600,000 becomes 45
            // plus the millions label.
            if (amount.toString().length > 9) {
                volume = "${amount / 1000000000} ${MainApplication.injection.context.getString(R.string.label_billions)}"
            } else if (amount.toString().length > 6) {
                volume = "${amount / 1000000} ${MainApplication.injection.context.getString(R.string.label_millions)}"
            } else {
                volume = "$amount"
            }
            return "$volume ${formatCurrency(currency)}"
        }

    /**
     * Uses the same scaling as formattedVolume, applied to the last quote's capitalization.
     */
    val formattedCapitalization: String
        get() {
            var capitalization = ""
            val amount = lastQuote.capitalization.toLong()
            if (amount.toString().length > 9) {
                capitalization = "${amount / 1000000000} ${MainApplication.injection.context.getString(R.string.label_billions)}"
            } else if (amount.toString().length > 6) {
                capitalization = "${amount / 1000000} ${MainApplication.injection.context.getString(R.string.label_millions)}"
            } else {
                capitalization = "$amount"
            }
            return "$capitalization ${formatCurrency(currency)}"
        }

    /**
     * Both this and showCurrency return the symbol for the currency code, so they always give the
     * same value.
     */
    val formattedCurrency
        get() = formatCurrency(currency)


    val showCurrency
        get() = formatCurrency(currency)


    /**
     * Whole numbers print with no decimal part. Other values go through %f, which gives six
     * decimals in the default locale, and the regex strips trailing zeros and any separator left
     * bare. For example, 0.125 becomes "0.125000" and then "0.125".
     */
    protected fun deleteLastZeros(value: Double) : String {
        val intVal = value.toInt()
        return if (value == intVal.toDouble())
            intVal.toString()
        else
            String.format("%f", value).replace("[.,]?0+$".toRegex(), "");
    }

    /**
     * Returns a color resource id, not a color int; a change of exactly zero gets the neutral text
     * color.
     */
    val percentColor: Int
        get() = when {
            lastQuote.pricePercent == 0.0 -> R.color.quantum_black_secondary_text
            lastQuote.pricePercent > 0.0 -> R.color.green
            else -> R.color.red
        }

    fun getDynamicPercentColor(type: DynamicsSortType): Int {
        return when {
            getQuote(quotes.size - type.ordinal - 1).pricePercent == 0.0 -> R.color.quantum_black_secondary_text
            getQuote(quotes.size - type.ordinal - 1).pricePercent > 0.0 -> R.color.green
            else -> R.color.red
        }
    }

    /**
     * Follows the same rule as percentColor, except that an unchanged price uses transparent
     * white.
     */
    val widgetPercentColor: Int
        get() = when {
            lastQuote.pricePercent == 0.0 -> R.color.transparent_white
            lastQuote.pricePercent > 0.0 -> R.color.green
            else -> R.color.red
        }

    /**
     * Removes every "USD" from the ticker before filling the icon URL template, so "BTCUSD"
     * becomes "BTC"; a null ticker gives null.
     */
    val iconPath: String?
        get() {
            ticker?.replace("USD", "")?.let {
                return Constants.TV_ICON_URL.format(it)
            }
            return null
        }

    /**
     * A new ordered map is built on each read, so iteration keeps this order and the links reflect
     * the current locale.
     */
    val sourceTypes: LinkedHashMap<SourceType, String> get() = linkedMapOf(
        SourceType.TRADING_VIEW to "https://$tvSiteLanguage.tradingview.com/symbols/" + "$ticker$currency/",
        SourceType.INVESTING to "https://${investingSiteLanguage}investing.com/crypto/" + "$binanceTicker/chat",
        SourceType.BINANCE to "https://www.binance.com/$binanceSiteLanguage/price/$binanceTicker",
        SourceType.YAHOO to "https://finance.yahoo.com/quote/$ticker-$currency",
        SourceType.CURRENCIO to "https://currencio.co/$ticker/"
    )

    /**
     * Returns a subdomain prefix with a trailing dot. It uses a non-English language listed in
     * TV_LANGUAGES, or else a country matched by an "_country" part of an entry. Otherwise it
     * returns empty, so the bare domain is used.
     */
    private val investingSiteLanguage: String
        get() {
            val lang = Locale.getDefault().language.toLowerCase(Locale.ROOT)
            val country = Locale.getDefault().country.toLowerCase(Locale.ROOT)
            if (Constants.TV_LANGUAGES.find { it == lang && it != "en" } != null) {
                return "$lang."
            }
            if (Constants.TV_LANGUAGES.find { it.contains("_$country", true) } != null) {
                return "$country."
            }
            return ""
        }

    /**
     * Uses the same lookup as investingSiteLanguage, but adds no dot, allows English and falls
     * back to "en".
     */
    val tvSiteLanguage: String
        get() {
            val lang = Locale.getDefault().language.toLowerCase(Locale.ROOT)
            val country = Locale.getDefault().country.toLowerCase(Locale.ROOT)
            if (Constants.TV_LANGUAGES.find { it == lang } != null) {
                return lang
            }
            if (Constants.TV_LANGUAGES.find { it.contains("_$country", true) } != null) {
                return country
            }
            return "en"
        }

    /**
     * Checks BINANCE_LANGUAGES, whose regional entries are matched by a "-country" part instead of
     * "_country", and falls back to "en".
     */
    val binanceSiteLanguage: String
        get() {
            val lang = Locale.getDefault().language.toLowerCase(Locale.ROOT)
            val country = Locale.getDefault().country.toLowerCase(Locale.ROOT)
            if (Constants.BINANCE_LANGUAGES.find { it == lang } != null) {
                return lang
            }
            if (Constants.BINANCE_LANGUAGES.find { it.contains("-$country", true) } != null) {
                return country
            }
            return "en"
        }

    // Red shade for losses, green for gains; larger moves give darker shades
    fun getMapColor(type: DynamicsSortType): Int {
        val percent = getQuote(quotes.size - type.ordinal - 1).pricePercent
        // The shade offset is round(sqrt(|percent| × 2000)). At 2% it is 63, giving a strong
        // channel of 192 and weak channels of 37, so a gain becomes "25c025" and a loss "c02525".
        // The weak channels reach 0 above about 5% and the strong one above about 32.5%.
        var red = 255 - Math.round(sqrt(abs(percent * 2000))).toLong()
        if (red < 0) red = 0
        var blue = 100 - Math.round(sqrt(abs(percent * 2000))).toLong()
        if (blue < 0) blue = 0
        val color = if (percent < 0) {
            "${red.toString(16).padStart(2, '0')}${blue.toString(16).padStart(2, '0')}${blue.toString(16).padStart(2, '0')}"
        } else {
            "${blue.toString(16).padStart(2, '0')}${red.toString(16).padStart(2, '0')}${blue.toString(16).padStart(2, '0')}"
        }
        // Falls back to light gray if the built hex string fails to parse.
        val intColor = try {
            Color.parseColor("#$color")
        } catch (ex: Exception) {
            Color.LTGRAY
        }
        return intColor
    }

    /**
     * Rows whose value is null or starts with "0 " are dropped, so a zero volume or
     * capitalization, or a missing ticker or site, is not listed.
     */
    fun getInfo(context: Context): List<List<String?>> {
        return listOf(
                listOf(context.getString(R.string.label_ticker), ticker),
                listOf(context.getString(R.string.label_site), site),
                listOf(context.getString(R.string.label_volume), formattedVolume),
                listOf(context.getString(R.string.label_capitalization), formattedCapitalization)
        ).filter { it.lastOrNull()?.startsWith("0 ") == false }
    }

    fun toFavorite(): Favorite {
        return Favorite(ticker = ticker, exchange = exchange)
    }

    companion object {
        /**
         * Maps known codes to symbols, with SUR and RUB sharing ₽. Unknown codes pass through
         * unchanged and null becomes an empty string.
         */
        fun formatCurrency(currency: String?): String {
            return when (currency) {
                "AMD" -> "֏"
                "CHF" -> "CHF"
                "CNY" -> "CN¥"
                "EUR" -> "€"
                "HKD" -> "HK$"
                "JPY" -> "JP¥"
                "KZT" -> "₸"
                "RUB" -> "₽"
                "SUR" -> "₽"
                "TRY" -> "₺"
                "USD" -> "$"
                "ZAR" -> "R"
                else -> {
                    currency ?: ""
                }
            }
        }
    }

}
