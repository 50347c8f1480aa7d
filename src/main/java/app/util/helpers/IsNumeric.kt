package app.util.helpers

/**
 * True when the text is a whole number that fits in a Long, so that toLong() on it cannot throw;
 * null, empty, signs alone, decimals and overflowing numbers give false.
 */
fun isNumeric(text: String?): Boolean = text?.toLongOrNull() != null
