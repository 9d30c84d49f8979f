/*
 * Writes messages to Android's log, with the tag and location taken from a calling frame on the
 * current thread's stack, and forwards errors and named events to YandexMetrica. Every public
 * method goes through log, which builds the text with createMessage and the tag with createTag.
 * log then returns that text, so e(message) reports the same string it logged.
 */
package com.norsarix.cryptocurrencies_brief.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.VERBOSE
import android.util.Log.WARN
import android.util.Log.getStackTraceString
import android.util.Log.println
import com.yandex.metrica.YandexMetrica
import java.util.Locale

open class Logger {

    /**
     * The frame is read at a fixed stack index, so the number of calls between a public method and
     * this getter decides which frame is reported. Adding or removing a layer of calls shifts it.
     */
    private val loggedStackTraceElement: StackTraceElement
        get() = Thread.currentThread().stackTrace[6]

    open fun v(message: String) {
        log(VERBOSE, message)
    }

    open fun i(message: String) {
        log(INFO, message)
    }

    open fun d(message: String) {
        log(DEBUG, message)
    }

    open fun d(exception: Throwable) {
        log(DEBUG, getStackTraceString(exception))
    }

    open fun w(message: String) {
        log(WARN, message)
    }

    open fun w(message: String, exception: Throwable) {
        log(WARN, "$message\n${getStackTraceString(exception)}")
    }

    open fun e(message: String) {
        YandexMetrica.reportError(message, log(ERROR, message))
    }

    open fun e(exception: Throwable) {
        log(ERROR, getStackTraceString(exception))
        YandexMetrica.reportError(exception.message ?: "error", exception)
    }

    open fun logEvent(event: String) {
        YandexMetrica.reportEvent(event)
    }

    private fun log(priority: Int, msg: String): String {
        val message = createMessage(msg, priority)
        println(priority, createTag(), message)
        return message
    }

    private fun createMessage(msg: String, priority: Int): String {
        val loggedStackTraceElement = loggedStackTraceElement
        val methodName = loggedStackTraceElement.methodName
        val lineNumber = loggedStackTraceElement.lineNumber
        // INFO and above (i, w, e) put the class, method, file and line on a second line. VERBOSE
        // and DEBUG (v, d) append only the method and line, as in "msg (load:42)".
        return if (priority >= INFO) {
            String.format(
                Locale.getDefault(),
                "%s\nat %s.%s(%s:%d)",
                msg,
                loggedStackTraceElement.className,
                methodName,
                loggedStackTraceElement.fileName,
                lineNumber
            )
        } else String.format(Locale.getDefault(), "%s (%s:%d)", msg, methodName, lineNumber)
    }

    private fun createTag(): String {
        val fileName = loggedStackTraceElement.fileName
        // Only a ".java" suffix is stripped, so a file name such as "Foo.kt" becomes the tag
        // unchanged.
        return fileName.replace(".java", "")
    }

    @Suppress("unused")
    private fun getInfo(context: Context): String {
        return String.format(
            "Version: %s\nDevice model: %s\nFirmware version: %s\nBuild number: %s",
            getVersionNumber(context), Build.MODEL, Build.VERSION.RELEASE, Build.DISPLAY
        )
    }

    private fun getVersionNumber(context: Context): String {
        // Stays "?" when the package manager does not know this package name.
        var version = "?"
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = packageInfo.versionName
        } catch (ignored: PackageManager.NameNotFoundException) { }
        return version
    }
}
