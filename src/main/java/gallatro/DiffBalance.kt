package gallatro

import app.datepicker.roundDouble

// Difference between drawer and current balance, rounded to two decimals
suspend fun diffBalance(currentBalance: Double, drawerBalance: Double): Double =
    roundDouble(2, drawerBalance.minus(currentBalance))
