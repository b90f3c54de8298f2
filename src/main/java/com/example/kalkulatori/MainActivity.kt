package com.example.kalkulatori

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.example.kalkulatori.ui.theme.Razblaživanje_Alkoholnog_DestilataTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so the activity's saved state is restored before any content
        // is set.
        super.onCreate(savedInstanceState)
        // From here the whole screen is a Compose tree.
        setContent {
            // Apply the theme with its default settings, then show the main app
            Razblaživanje_Alkoholnog_DestilataTheme {
                MainApp()
            }
        }
    }
}
