/*
 * Result of calculateWater: either the water amount or an error message's string resource id.
 */
package com.example.kalkulatori

sealed class WaterCalculationOutcome {
    data class Success(val waterAmount: Double) : WaterCalculationOutcome()
    data class Error(val messageResId: Int) : WaterCalculationOutcome()
}
