/*
 * Describes the request body for a screener query: filters, language options, markets, symbols,
 * requested columns, sort and a row range. Each nested enum's value is the exact string placed
 * into the body, so the Kotlin names are only labels. The two factory methods build the crypto
 * queries. The column order they choose fixes the position of every value in each returned row,
 * and TvStockBody reads rows by looking positions up in this same columns list.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.body.tv

class TvParamsBody(
    val filter: List<Filter>?,
    val options: Options?,
    val markets: List<String>?,
    val symbols: Symbols?,
    val columns: List<String>?,
    val sort: Sort,
    val range: List<Int>
) {
    /**
     * right is left null by the NEMPTY filters and is set only for the MATCH filter on the name.
     */
    class Filter(
        val left: String?,
        val operation: String?,
        val right: String? = null
    )

    class Options(
        val lang: String?
    )

    class Symbols(
        val query: Query?,
        val tickers: List<String>?
    )

    class Sort(
        val sortBy: String?,
        val sortOrder: String?
    )

    class Query(
        val types: List<String>?
    )

    /**
     * USD's value keeps its trailing $ and is sent as the right side of the name MATCH filter.
     */
    enum class FilterType(val value: String) {
        MARKET_CAP_CALC("market_cap_calc"),
        SECTOR("sector"),
        NAME("name"),
        USD("USD$")
    }

    enum class OperationType(val value: String) {
        NEMPTY("nempty"),
        MATCH("match")
    }

    enum class OptionsType(val value: String) {
        EN("en")
    }

    enum class MarketType(val value: String) {
        CRYPTO("crypto")
    }

    enum class SortOrderType(val value: String) {
        DESC("desc")
    }

    /**
     * A column's position in columns is its index in each response row's value list. For example,
     * in createCrypto, CLOSE is fifth, so a row's close price is at index 4.
     */
    enum class ColumnType(val value: String) {
        BASE_CURRENCY_LOGOID("base_currency_logoid"),
        LOGOID("logoid"),
        CLOSE("close"),
        CHANGE("change"),
        CHANGE1W("change|1W"),
        CHANGE1M("change|1M"),
        /**
         * The 3M, 6M and 1Y changes use a Perf. prefix, while 1W and 1M use a change| suffix;
         * TvStockBody treats all five the same way.
         */
        CHANGE3M("Perf.3M"),
        CHANGE6M("Perf.6M"),
        CHANGE1Y("Perf.Y"),
        VOLUME("volume"),
        CAPITALIZATION("market_cap_basic"),
        DESCRIPTION("description"),
        CURRENCY("fundamental_currency_code"),
        SECTOR("sector"),
        INDUSTRY("industry"),
        COUNTRY("country"),
        TOTAL_VALUE_TRADED("total_value_traded"),
        MARKET_CAP_CALC("market_cap_calc")
    }

    companion object {
        /**
         * Requests five columns, with no period changes, so rows built from this body convert to a
         * single quote. tickers defaults to empty, and the result is sorted by market_cap_calc
         * descending, limited by range 0 to 1000.
         */
        fun createCrypto(tickers: List<String> = emptyList()) = TvParamsBody(
            filter = listOf(
                Filter(
                    left = FilterType.MARKET_CAP_CALC.value,
                    operation = OperationType.NEMPTY.value
                ),
                Filter(
                    left = FilterType.SECTOR.value,
                    operation = OperationType.NEMPTY.value
                ),
                Filter(
                    left = FilterType.NAME.value,
                    operation = OperationType.MATCH.value,
                    right = FilterType.USD.value
                )
            ),
            options = Options(lang = OptionsType.EN.value),
            markets = listOf(MarketType.CRYPTO.value),
            symbols = Symbols(query = Query(types = emptyList()), tickers = tickers),
            columns = listOf(
                ColumnType.SECTOR,
                ColumnType.MARKET_CAP_CALC,
                ColumnType.TOTAL_VALUE_TRADED,
                ColumnType.CHANGE,
                ColumnType.CLOSE
            ).map { it.value },
            sort = Sort(
                sortBy = FilterType.MARKET_CAP_CALC.value,
                sortOrder = SortOrderType.DESC.value
            ),
            range = listOf(0, 1000)
        )

        /**
         * Uses the same filters as createCrypto but always sends empty tickers. It adds the five
         * period-change columns after CHANGE, so CLOSE moves to index 3 and CHANGE1W sits at index
         * 5.
         */
        fun createCryptoDynamics() = TvParamsBody(
            filter = listOf(
                Filter(
                    left = FilterType.MARKET_CAP_CALC.value,
                    operation = OperationType.NEMPTY.value
                ),
                Filter(
                    left = FilterType.SECTOR.value,
                    operation = OperationType.NEMPTY.value
                ),
                Filter(
                    left = FilterType.NAME.value,
                    operation = OperationType.MATCH.value,
                    right = FilterType.USD.value
                )
            ),
            options = Options(lang = OptionsType.EN.value),
            markets = listOf(MarketType.CRYPTO.value),
            symbols = Symbols(query = Query(types = emptyList()), tickers = emptyList()),
            columns = listOf(
                ColumnType.SECTOR,
                ColumnType.MARKET_CAP_CALC,
                ColumnType.TOTAL_VALUE_TRADED,
                ColumnType.CLOSE,
                ColumnType.CHANGE,
                ColumnType.CHANGE1W,
                ColumnType.CHANGE1M,
                ColumnType.CHANGE3M,
                ColumnType.CHANGE6M,
                ColumnType.CHANGE1Y
            ).map { it.value },
            sort = Sort(
                sortBy = FilterType.MARKET_CAP_CALC.value,
                sortOrder = SortOrderType.DESC.value
            ),
            range = listOf(0, 1000)
        )
    }
}
