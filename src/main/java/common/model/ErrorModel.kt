package common.model

/** An error that a screen shows to the user: a refused input or a lookup that found nothing. */
interface ErrorModel
