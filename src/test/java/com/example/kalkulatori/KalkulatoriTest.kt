/*
 * Instrumented Compose tests that drive MainActivity through string resources, so every lookup
 * matches whatever text the current resources hold. Small helpers turn a resource id into a node:
 * by its text, its label, or its formatted message. The tests cover the distillate screen, the
 * cabbage salt screen, the tab bar that switches between them, and the preview composable. One
 * test calls calculateWater directly to pin down which validation error wins when several inputs
 * are bad.
 */
package com.example.kalkulatori

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Locale

@RunWith(AndroidJUnit4::class)
class KalkulatoriTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Without arguments the resource is returned as is; with arguments it is used as a format
     * string and filled with them.
     */
    private fun text(id: Int, vararg args: Any) =
        if (args.isEmpty()) rule.activity.getString(id) else rule.activity.getString(id, *args)
    private fun node(id: Int, vararg args: Any) = rule.onNodeWithText(text(id, *args))
    private fun type(label: Int, value: String) = node(label).performTextInput(value)

    /**
     * Shared by the start test and the preview test, so both must show the same first screen with
     * the distillate tab selected.
     */
    private fun showsTabsWithDistillateFirst() {
        node(R.string.app_name).assertIsDisplayed()
        node(R.string.nav_alcohol).assertIsDisplayed().assertIsSelected()
        node(R.string.nav_cabbage).assertIsDisplayed().assertIsNotSelected()
        node(R.string.app_description).assertIsDisplayed()
    }

    @Test
    fun startShowsTopBarTabsAndDistillateScreen() = showsTabsWithDistillateFirst()

    @Test
    fun distillateShowsWaterToAddOrWhatIsMissing() {
        // With the desired strength left empty, pressing calculate must give the all-fields error
        // rather than a number.
        type(R.string.input_volume, "10")
        type(R.string.input_initial_abv, "60")
        node(R.string.calculate_button).performClick()
        node(R.string.error_all_fields_required).assertExists()

        type(R.string.input_desired_abv, "40")
        node(R.string.calculate_button).performClick()
        // For 10 at 60 diluted to 40: 10 × 60 / 40 − 10 = 5, shown with two decimals in the
        // default locale.
        node(R.string.result_needed_water, String.format(Locale.getDefault(), "%.2f", 5.0)).assertExists()
    }

    @Test
    fun cabbageShowsSaltForLitres() {
        node(R.string.nav_cabbage).performClick()
        type(R.string.cabbage_liters_label, "10")
        node(R.string.cabbage_salt_kg_format, "0,526").assertExists()
        node(R.string.cabbage_salt_grams_format, "526").assertExists()

        // Replacing the text with 0 must still give a result, all zeros, rather than an error or
        // an empty line.
        node(R.string.cabbage_liters_label).performTextReplacement("0")
        node(R.string.cabbage_salt_kg_format, "0,000").assertExists()
        node(R.string.cabbage_salt_grams_format, "0").assertExists()
    }

    @Test
    fun tabsSwitchScreensAndMarkTheCurrentOne() {
        node(R.string.nav_cabbage).performClick()
        node(R.string.cabbage_app_title).assertIsDisplayed()
        node(R.string.nav_cabbage).assertIsSelected()
        node(R.string.nav_alcohol).assertIsNotSelected()

        // The tab on top is not pushed again: its screen, and what was typed there, stays.
        type(R.string.cabbage_liters_label, "2")
        node(R.string.nav_cabbage).performClick()
        node(R.string.cabbage_liters_label).assert(hasText("2"))

        node(R.string.nav_alcohol).performClick()
        node(R.string.app_description).assertIsDisplayed()
        node(R.string.nav_alcohol).assertIsSelected()
        node(R.string.nav_cabbage).assertIsNotSelected()
    }

    @Test
    fun previewShowsThemedDistillateScreen() {
        // setContent must run on the UI thread; it swaps the activity's content for the preview
        // composable.
        rule.runOnUiThread { rule.activity.setContent { DefaultPreview() } }
        showsTabsWithDistillateFirst()
    }

    @Test
    fun calculateWaterChecksBlankThenNumberThenSignThenStrengths() {
        // The cast fails the test if the outcome is not an error.
        fun error(v1: String, p1: String, p2: String) =
            (calculateWater(v1, p1, p2) as WaterCalculationOutcome.Error).messageResId
        // The volume is blank and the first strength is not a number, yet the blank check comes
        // first, so only the all-fields error is reported.
        assertEquals(R.string.error_all_fields_required, error(" ", ".", "0"))
        assertEquals(R.string.error_invalid_number, error("10", ",", "0"))
        assertEquals(R.string.error_must_be_positive, error("10", "0", "40"))
        assertEquals(R.string.error_desired_stronger_than_initial, error("10", "40", "40"))
        // A comma is accepted as the decimal separator: 1.5 × 60 / 40 − 1.5 = 0.75.
        assertEquals(WaterCalculationOutcome.Success(0.75), calculateWater("1,5", "60", "40"))
    }

    @Test
    fun fieldsDropKeystrokesThatAreNotDigitsOrOneSeparator() {
        type(R.string.input_volume, "1.5")
        // A second separator is dropped because "1.5" already has one, and the letter is dropped
        // too.
        type(R.string.input_volume, ",")
        type(R.string.input_volume, "a")
        node(R.string.input_volume).assert(hasText("1.5"))

        node(R.string.nav_cabbage).performClick()
        type(R.string.cabbage_liters_label, "10")
        // The minus sign is rejected, so the salt stays at 526 g for 10.
        type(R.string.cabbage_liters_label, "-")
        node(R.string.cabbage_liters_label).assert(hasText("10"))
        node(R.string.cabbage_salt_grams_format, "526").assertExists()
    }
}
