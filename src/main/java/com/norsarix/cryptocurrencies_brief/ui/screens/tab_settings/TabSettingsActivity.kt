/*
 * Configures which QuickFilterType a quick-view widget shows, and the same screen can also be
 * opened directly. The widget id comes from the launching intent, keys the stored filter and is
 * sent back with every result. The result is set to canceled up front, so backing out lets the
 * host drop a newly placed widget. Only the save button sets it to OK, refreshes that widget
 * through QuickViewWidgetProvider and closes the screen. A filter picked in the dialog is stored
 * immediately, before save is pressed.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.tab_settings

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.models.types.QuickFilterType
import com.norsarix.cryptocurrencies_brief.ui.dialogs.SelectDialogFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseActivity
import com.norsarix.cryptocurrencies_brief.ui.widgets.quick_view.QuickViewWidgetProvider

class TabSettingsActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, TabSettingsActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val layoutShares by lazy { findViewById<View>(R.id.layout_shares) }
    private val txtShares by lazy { findViewById<TextView>(R.id.txt_shares) }
    private val btnSave by lazy { findViewById<Button>(R.id.btn_save) }

    /**
     * 0 equals AppWidgetManager.INVALID_APPWIDGET_ID and stays when the intent carries no widget
     * id.
     */
    private var appWidgetId: Int = 0

    private val isWidget: Boolean
        get() = appWidgetId > 0

    /**
     * The widget id goes back with each result, as the app-widget configuration flow expects.
     */
    private fun setWidgetResult(resultCode: Int) {
        setResult(resultCode, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
    }

    //
    // Base methods
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_settings)

        initToolbar(true)
        initData()
        initViews()

        ads?.initNative()
    }

    //
    // Implementation methods
    //

    private fun initData() {
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        // Canceled is the default, so leaving by back or the toolbar confirms no widget.
        setWidgetResult(Activity.RESULT_CANCELED)
    }

    private fun initViews() {
        layoutShares.setOnClickListener { showSelectFilterDialog() }
        // The label shows the filter stored under this id, and that includes id 0 when the screen
        // is opened directly.
        txtShares.text = getString(localStorage.getWidgetFilterType(appWidgetId).title)

        btnSave.setOnClickListener {
            saveData()
            // The OK result has to be set before finish so that the host receives it.
            updateUi()
            finish()
        }
    }

    //
    // Show dialogs methods
    //

    private fun showSelectFilterDialog() {
        val types = QuickFilterType.values()
        val items = types.map { getString(it.title) }.toTypedArray()
        val widgetFilterType = localStorage.getWidgetFilterType(appWidgetId)
        // If the stored type matches no constant, this is -1, which is passed to the dialog
        // unchanged.
        val checkedItem = types.indexOfFirst { it == widgetFilterType }
        SelectDialogFragment.launch(
            this,
            getString(R.string.label_cryptocurrencies),
            items,
            checkedItem,
            true
        ) { position ->
            localStorage.setWidgetFilterType(appWidgetId, types[position])
            // Storage was already updated on the previous line, so the label and storage agree
            // even if save is never pressed.
            txtShares.text = getString(types[position].title)
        }
    }

    //
    // Update Data methods
    //

    private fun updateUi() {
        setWidgetResult(Activity.RESULT_OK)
        // Only the widget with this id is asked to refresh.
        QuickViewWidgetProvider.updateData(applicationContext, appWidgetId)
    }

    private fun saveData() {

    }
}
