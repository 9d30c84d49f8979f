/*
 * Reads entries and files from the app's bundled assets through an optional Context. Every failure
 * is logged at debug level through the shared Logger instead of being thrown, so callers get an
 * empty list, null or false. getString builds on getBytesArray.
 */
package com.norsarix.cryptocurrencies_brief.utils

import android.content.Context

open class AssetsUtils(
    private val context: Context?,
    private val logger: Logger
) {

    /**
     * Lists the names under an assets directory. With isFullPath each name gets the directory as a
     * prefix, so directory "fonts" and entry "a.ttf" give "fonts/a.ttf".
     */
    open fun assetsDir(assetsDirPath: String, isFullPath: Boolean): List<String> {
        var assetsList: List<String> = listOf()
        try {
            assetsList = context?.assets?.list(assetsDirPath)
                ?.toList() ?: listOf()
            if (isFullPath)
                assetsList = assetsList.map { item -> assetsDirPath + "/" + item }
        } catch (e: Exception) {
            logger.d(e)
        }
        return assetsList
    }

    open fun getBytesArray(filename: String): ByteArray? {
        var buffer: ByteArray? = null
        try {
            val stream = context?.assets?.open(filename)
            val size = stream?.available() ?: 0
            val bytes = ByteArray(size)
            stream?.read(bytes)
            stream?.close()
            buffer = bytes
        } catch (e: Exception) {
            logger.d(e)
        }
        return buffer
    }

    open fun getString(filename: String): String? {
        // The bytes are decoded as UTF-8, which is the default of Kotlin's String(ByteArray).
        return getBytesArray(filename)?.let { bytes ->
            String(bytes)
        }
    }

    companion object {
        private const val ASSETS_PATH = "file:///android_asset"
    }

    open fun isFileAssetExists(filePath: String): Boolean {
        return try {
            context?.resources?.assets?.open(filePath)?.close()
            true
        } catch (e: Exception) {
            logger.d(e)
            false
        }
    }
}
