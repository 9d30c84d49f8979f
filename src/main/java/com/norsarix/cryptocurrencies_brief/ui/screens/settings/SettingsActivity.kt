/*
 * Shows two app settings that are stored in localStorage: a switch for showing volumes and a theme
 * row that opens a single-choice dialog. onCreate inflates the layout before anything reads the
 * lazy view fields. initSettings then loads the stored values into the views and attaches
 * listeners that write every change straight back. Choosing a theme saves it, relabels the row and
 * applies its night mode at once.
 */
package com.norsarix.cryptocurrencies_brief.ui.screens.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norsarix.cryptocurrencies_brief.R
import com.norsarix.cryptocurrencies_brief.models.types.ThemeType
import com.norsarix.cryptocurrencies_brief.ui.dialogs.SelectDialogFragment
import com.norsarix.cryptocurrencies_brief.ui.screens.base.BaseActivity

class SettingsActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * These lookups run on first access, so they must not be read before setContentView in
     * onCreate.
     */
    private val switchShowVolumes by lazy { findViewById<SwitchMaterial>(R.id.switch_show_volumes) }
    private val txtTheme by lazy { findViewById<TextView>(R.id.txt_theme) }
    private val layoutTheme by lazy { findViewById<View>(R.id.layout_theme) }

    //
    // Base Methods
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        initToolbar(true)

        // This must run after setContentView, because it is the first code to read the lazy views.
        initSettings()

        ads?.initNative()
    }

    //
    // Implementation Methods
    //

    private fun initSettings() {
        // The stored state is set before the listener is attached, so this assignment does not
        // write back to storage.
        switchShowVolumes.isChecked = localStorage.isShowVolumes()
        switchShowVolumes.setOnCheckedChangeListener { _, isChecked ->
            localStorage.setShowVolumes(isChecked)
        }

        txtTheme.text = getString(localStorage.getTheme().title)
        layoutTheme.setOnClickListener { showThemeDialog() }
    }

    //
    // Show Dialog Methods
    //

    private fun showThemeDialog() {
        val types = ThemeType.values()
        val items = types.map { getString(it.title) }.toTypedArray()
        // The ordinal matches the position in types because values() lists the constants in
        // declaration order; a theme declared second is preselected at index 1.
        val checkedItem = localStorage.getTheme().ordinal
        SelectDialogFragment.launch(
            this,
            getString(R.string.label_theme),
            items,
            checkedItem,
            true
        ) { position ->
            val type = types[position]
            localStorage.setTheme(type)
            txtTheme.text = getString(type.title)
            // The mode applies to the whole app, and AppCompat recreates running activities when
            // the effective mode changes.
            AppCompatDelegate.setDefaultNightMode(type.mode)
        }
    }

}
