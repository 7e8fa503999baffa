package app.payment

/** The options that a scanned payment's parser (app.codec.RawDataParser) is built with; it reads none. */
class ParseOptions
