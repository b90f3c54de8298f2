/*
 * Renders one scrolling screen where the user types a brine volume in litres and sees the salt it
 * needs in kilograms and grams. Each accepted keystroke updates two pieces of remembered state
 * together: the raw text, and the salt amount that calculateSalt derives from it. The result card
 * reads only the computed amount. It formats that amount with a Croatian locale so decimals use a
 * comma. When the input is not a valid positive number, the card falls back to zero strings.
 */
package com.example.kalkulatori

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * Zaslon za kalkulator kiseljenja kupusa.
 * Omogućava unos decimalnog broja litara i računa potrebnu sol.
 */
@Composable
fun CabbageCalculatorScreen(modifier: Modifier = Modifier) {
    // Stanja za unos i rezultat
    var litersText by remember { mutableStateOf("") }
    // Null means the current text does not parse to a positive number, and the card then shows its
    // zero placeholders.
    var saltResult by remember { mutableStateOf<Double?>(null) }

    // Standardni locale za ispis (da ima decimalni zarez)
    val localeHr = remember { Locale.Builder().setLanguage("hr").setRegion("HR").build() }

    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title, input field and result card form a single lazy item, so they are composed and
        // scrolled as one block; the second item only adds trailing space.
        item {
            Spacer(modifier = Modifier.height(32.dp))

            // Naslov
            Text(
                text = stringResource(R.string.cabbage_app_title),
                fontFamily = SansSerifCondensed,
                style = MaterialTheme.typography.headlineLarge
            )
            Text(
                text = stringResource(R.string.cabbage_recipe_subtitle),
                fontFamily = SansSerifCondensed,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 32.dp)
            )

            // Polje za unos
            OutlinedTextField(
                value = litersText,
                onValueChange = { v ->
                    if (v.isEmpty() || v.matches(Regex("^\\d*([.,])?\\d*$"))) {
                        // The regex allows only digits with at most one dot or comma, so input
                        // such as "1,2,3" or "1a" is rejected and leaves both states unchanged.
                        litersText = v
                        // Salt is recalculated in the same handler that accepts the text, so the
                        // shown result always matches the field; a lone "," or "." is accepted as
                        // text but yields null.
                        saltResult = calculateSalt(v)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodyLarge.copy(fontFamily = SansSerifCondensed),
                label = { Text(text = stringResource(R.string.cabbage_liters_label), fontFamily = SansSerifCondensed) },
                suffix = { Text(text = "L", fontFamily = SansSerifCondensed) },
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Decimal
                    )
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Kartica s rezultatom
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                )
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.cabbage_salt_needed_label),
                        fontFamily = SansSerifCondensed,
                        style = MaterialTheme.typography.titleMedium
                    )

                    // The amount is shown to three decimals with the locale's comma, so 0.5263157…
                    // kg becomes "0,526"; the fallback literal already uses a comma to match.
                    val displaySalt = saltResult?.let { String.format(localeHr, "%.3f", it) } ?: "0,000"

                    Text(
                        text = stringResource(R.string.cabbage_salt_kg_format, displaySalt),
                        fontFamily = SansSerifCondensed,
                        style = MaterialTheme.typography.displayMedium,
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )

                    // Grams come from the same value rounded to a whole number, so 526.3 g shows
                    // as "526".
                    val displayGrams = saltResult?.let { String.format(localeHr, "%.0f", it * 1000) } ?: "0"
                    Text(
                        text = stringResource(R.string.cabbage_salt_grams_format, displayGrams),
                        fontFamily = SansSerifCondensed,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }

            Spacer(modifier = Modifier.height(40.dp))
        }
        item {
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

// Pomoćna funkcija za izračun: sol (kg) za salamuru s 5 % soli
private fun calculateSalt(litersInput: String): Double? {
    val liters = litersInput.replace(',', '.').toDoubleOrNull()
    // Zero and unparsable input return null rather than 0.0, which makes the screen show its
    // placeholders.
    return if (liters != null && liters > 0) {
        // Dividing by 0.95 makes the salt 5% of water plus salt, not 5% of the water alone: 10 L
        // gives 0.5 / 0.95 ≈ 0.526 kg.
        liters * 0.05 / (1 - 0.05)
    } else null
}
