/*
 * Nested nullable classes model a chart history response, pairing each result's timestamps with
 * close and volume lists.
 */
package com.norsarix.cryptocurrencies_brief.data.remote.body.yahoo

class YahooHistoryBody(val chart: Chart?) {
    class Chart(val result: List<Result>?)
    class Result(val indicators: Indicators?, val timestamp: List<Long>?)
    class Indicators(val quote: List<Quote>?)
    class Quote(val close: List<Double>?, val volume: List<Double?>?)
}
