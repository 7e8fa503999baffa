package bills.data

// Holds the value produced inside the lock transaction
internal class LockRef(var element: Any? = null)
