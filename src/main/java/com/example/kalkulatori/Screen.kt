package com.example.kalkulatori

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Eco
import androidx.compose.material.icons.filled.Science
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Defines the navigation routes.
 * Each screen includes a route string, a label resource ID,
 * and an icon.
 *
 * @param route The route string for this screen.
 * @param labelResId The string resource ID for the screen's label.
 * @param icon The ImageVector icon to display.
 */
sealed class Screen(val route: String, val labelResId: Int, val icon: ImageVector) {
    /**
     * Labels are resource IDs, not text, so they resolve against the current locale when shown.
     */
    object Alcohol : Screen("alcohol", R.string.nav_alcohol, Icons.Filled.Science)
    /**
     * Route strings must stay distinct; two screens sharing one could not be told apart by route.
     */
    object Cabbage : Screen("cabbage", R.string.nav_cabbage, Icons.Filled.Eco)
}
