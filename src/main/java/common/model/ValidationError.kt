package common.model

/** An input that a rule refused (an article's or a discount's). */
interface ValidationError : ErrorModel
