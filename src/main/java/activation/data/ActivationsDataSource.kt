package activation.data

/**
 * The local data source of the activations that ActivationsRepository is given beside its
 * settings; the repository reads no member of it, the pairing id lives in the settings.
 */
class ActivationsDataSource
