/*
 * Sets up a Compose app with a top bar, a two-item bottom navigation bar and a navigation host
 * that switches between the Alcohol route's dilution calculator and the Cabbage route's
 * CabbageCalculatorScreen. The dilution screen keeps three text inputs and the last outcome in
 * remembered state. The input fields filter each keystroke, and only pressing the button runs
 * calculateWater. That function validates the strings in a fixed order and returns either a
 * Success with the water amount or an Error holding a string resource id. The screen maps that
 * outcome to localized text and to an error or primary color. A preview composable builds a static
 * copy of the layout.
 */
package com.example.kalkulatori

import android.graphics.Typeface
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.kalkulatori.ui.theme.Razblaživanje_Alkoholnog_DestilataTheme
import java.util.Locale

/**
 * Hosts the whole UI through setContent, wrapping MainApp in the app theme.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Apply the theme with its default settings, then show the main app
            Razblaživanje_Alkoholnog_DestilataTheme {
                MainApp()
            }
        }
    }
}

// Prilagođeni font iz res/font.
val SprinturaFontFamily = FontFamily(
    Font(R.font.sprintura)
)

// Sistemski font "sans-serif-condensed".
val SansSerifCondensed = FontFamily(Typeface.create("sans-serif-condensed", Typeface.NORMAL))


/**
 * Glavna Composable funkcija koja definira strukturu aplikacije
 * s navigacijskom trakom i hostom za ekrane.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainApp() {
    // The controller is remembered so that its back stack survives recomposition, and it is shared
    // by the NavHost and the bottom bar so that both see the same navigation state.
    val navController = rememberNavController()

    // Scaffold supplies innerPadding for the top and bottom bars, and each destination applies it
    // so that its content is not drawn under them.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(stringResource(id = R.string.app_name),
                        fontFamily = SprinturaFontFamily)
                },
            )
        },
        bottomBar = { AppNavigationBar(navController = navController) }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Alcohol.route,
        ) {
            // Alcohol is the start destination, so the dilution calculator is shown first on
            // launch.
            composable(Screen.Alcohol.route) {
                DistillateCalculatorScreen(
                    modifier = Modifier.padding(innerPadding)
                )
            }
            composable(Screen.Cabbage.route) {
                CabbageCalculatorScreen(
                    modifier = Modifier.padding(innerPadding)
                )
            }
        }
    }
}

/**
 * Komponenta navigacijske trake.
 */
@Composable
fun AppNavigationBar(navController: NavHostController) {
    // The order of this list sets the order of the bottom bar items.
    val items = listOf(Screen.Alcohol, Screen.Cabbage)
    NavigationBar {
        // Collecting the back stack as state recomposes the bar whenever navigation changes, so
        // the highlighted item follows the current route.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route

        items.forEach { screen ->
            NavigationBarItem(
                icon = { Icon(screen.icon, contentDescription = stringResource(screen.labelResId)) },
                label = { Text(stringResource(screen.labelResId)) },
                selected = currentRoute == screen.route,
                onClick = {
                    navController.navigate(screen.route) {
                        // Popping back to the start destination before each navigation keeps
                        // repeated tab switches from piling up back stack entries, and saveState
                        // keeps the popped screen's saved state for a later restore.
                        popUpTo(navController.graph.startDestinationId) {
                            saveState = true
                        }
                        // launchSingleTop avoids a second copy when the already selected item is
                        // tapped again, and restoreState brings back the state saved by an earlier
                        // popUpTo.
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            )
        }
    }
}

/**
 * Glavni ekran kalkulatora za razrjeđivanje alkoholnog destilata.
 */
@Composable
fun DistillateCalculatorScreen(modifier: Modifier = Modifier) {
    // All four values are held with remember, so they survive recomposition but are reset by a
    // configuration change such as rotation.
    var volumeV1Str by remember { mutableStateOf("") }
    var sourceAbvStrengthP1Str by remember { mutableStateOf("") }
    var targetAbvStrengthP2Str by remember { mutableStateOf("") }
    // Null means nothing has been calculated yet. It changes only when the button is pressed, so
    // editing the inputs leaves the previous result on screen.
    var calculationOutcome by remember { mutableStateOf<WaterCalculationOutcome?>(null) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = stringResource(R.string.app_description),
            modifier = Modifier.padding(bottom = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        // Each input updates only its own string, and no calculation runs while typing.
        CalculatorInput(
            value = volumeV1Str,
            onValueChange = {
                volumeV1Str = it
            },
            label = stringResource(R.string.input_volume)
            )
        Spacer(modifier = Modifier.height(16.dp))
        CalculatorInput(
            value = sourceAbvStrengthP1Str,
            onValueChange = {
                sourceAbvStrengthP1Str = it
            },
            label = stringResource(R.string.input_initial_abv)
            )
        Spacer(modifier = Modifier.height(16.dp))
        CalculatorInput(
            value = targetAbvStrengthP2Str,
            onValueChange = {
                targetAbvStrengthP2Str = it
            },
            label = stringResource(R.string.input_desired_abv)
            )
        Spacer(modifier = Modifier.height(24.dp))

        // The button passes the raw strings, and all parsing and validation happen in
        // calculateWater.
        Button(
            onClick = {
                calculationOutcome = calculateWater(
                    volumeV1Str,
                    sourceAbvStrengthP1Str,
                    targetAbvStrengthP2Str
                )
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(stringResource(id = R.string.calculate_button))
        }

        Spacer(modifier = Modifier.height(32.dp))

        // A success is shown rounded to two decimals in the device locale, so 1.5 becomes "1,50"
        // where the locale uses a decimal comma. An error shows the text for its resource id.
        val resultText = when (val outcome = calculationOutcome) {
            is WaterCalculationOutcome.Success -> stringResource(
                R.string.result_needed_water,
                String.format(Locale.getDefault(), "%.2f", outcome.waterAmount)
            )
            is WaterCalculationOutcome.Error -> stringResource(outcome.messageResId)
            null -> stringResource(R.string.result_initial)
        }
        // Error outcomes use the theme's error color, while the initial and success texts use
        // primary.
        val isError = calculationOutcome is WaterCalculationOutcome.Error
        Text(
            text = resultText,
            style = MaterialTheme.typography.headlineSmall,
            color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.razrjedivanje_tekst),
            fontFamily = SansSerifCondensed,
            textAlign = TextAlign.Start,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Pomoćna Composable komponenta za unos numeričkih vrijednosti polja.
 */
@Composable
fun CalculatorInput(value: String, onValueChange: (String) -> Unit, label: String) {
    OutlinedTextField(
        value = value,
        onValueChange = { newValue ->
            if (newValue.isEmpty() || newValue.matches(Regex("^\\d*([.,])?\\d*\$"))) {
                onValueChange(newValue)
            }
        },
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Logika izračuna za alkoholno razrjeđivanje prema formuli V1 * (P1/P2 - 1) = V2.
 */
fun calculateWater(v1Text: String, p1Text: String, p2Text: String): WaterCalculationOutcome {
    // The checks run in this order, and the first failing one decides the error: blank fields,
    // then unparsable numbers, then non-positive values, then a target that is not below the
    // source strength.
    if (v1Text.isBlank() || p1Text.isBlank() || p2Text.isBlank()) {
        return WaterCalculationOutcome.Error(R.string.error_all_fields_required)
    }

    // Replacing the comma with a dot lets both separators the input filter admits parse. A lone
    // "." or "," passes the filter but becomes null here and gives error_invalid_number.
    val v1 = v1Text.replace(',', '.').toDoubleOrNull()
    val p1 = p1Text.replace(',', '.').toDoubleOrNull()
    val p2 = p2Text.replace(',', '.').toDoubleOrNull()

    if (v1 == null || p1 == null || p2 == null) {
        return WaterCalculationOutcome.Error(R.string.error_invalid_number)
    }

    // Rejecting zero here also keeps p2 from being a zero divisor in the formula.
    if (v1 <= 0 || p1 <= 0 || p2 <= 0) {
        return WaterCalculationOutcome.Error(R.string.error_must_be_positive)
    }

    // Equal strengths are rejected too, because they would give zero water, and a higher target
    // cannot be reached by adding water. For example, V1 = 10, P1 = 50 and P2 = 40 pass every
    // check and give 10 * (1.25 - 1) = 2.5.
    if (p2 >= p1) {
        return WaterCalculationOutcome.Error(R.string.error_desired_stronger_than_initial)
    }

    // Količina vode koju treba dodati: V2 = V1 * (P1/P2 - 1)
    // The amount is in the same unit as V1. No rounding happens here; the screen rounds only for
    // display.
    return WaterCalculationOutcome.Success(v1 * (p1 / p2 - 1))
}

/**
 * Preview funkcija za prikaz glavnog ekrana u Android Studio Preview načinu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    // The preview reuses the theme but builds its own static bottom bar with Alcohol fixed as
    // selected, so it does not rely on MainApp's navigation host.
    Razblaživanje_Alkoholnog_DestilataTheme {
        Scaffold(
            topBar = { TopAppBar(title = { Text(stringResource(id = R.string.app_name),)}) },
            bottomBar = {
                val dummyNav = rememberNavController()
                NavigationBar {
                    NavigationBarItem(
                        icon = { Icon(Screen.Alcohol.icon, contentDescription = null) },
                        label = { Text(stringResource(Screen.Alcohol.labelResId)) },
                        selected = true,
                                onClick = {
                            dummyNav.navigate(
                                Screen.Alcohol.route)
                        }
                    )
                    NavigationBarItem(
                        icon = { Icon(Screen.Cabbage.icon, contentDescription = null) },
                        label = { Text(stringResource(Screen.Cabbage.labelResId)) },
                        selected = false,
                        onClick = {
                            dummyNav.navigate(
                            Screen.Cabbage.route)

                        }
                    )
                }
            }
        ) { paddingValues ->
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
                contentAlignment = Alignment.Center
            ){
                // The screen is called without the Scaffold padding modifier, and the surrounding
                // Box applies paddingValues plus 16 dp instead.
                DistillateCalculatorScreen()
            }
        }
    }
}
