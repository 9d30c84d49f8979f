/*
 * Theme choices, each pairing a label resource id with the AppCompatDelegate night mode to apply.
 */
package com.norsarix.cryptocurrencies_brief.models.types

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.norsarix.cryptocurrencies_brief.R

enum class ThemeType(val title: Int, val mode: Int) {
    LIGHT(R.string.label_light, AppCompatDelegate.MODE_NIGHT_NO),
    DARK(R.string.label_dark, AppCompatDelegate.MODE_NIGHT_YES),
    /**
     * Chosen once, when the enum initializes: API 29 (Q) and up follow the system setting, and
     * older versions use the battery-based auto mode.
     */
    SYSTEM(R.string.label_system, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
}
