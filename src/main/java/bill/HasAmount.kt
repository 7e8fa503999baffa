package bill

/** Whether the formatted [amount] (as a screen shows it, with its currency) is more than zero. */
fun hasAmount(amount: String): Boolean = amount.any { it in '1'..'9' }
