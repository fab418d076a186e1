/*
 * Signals that an API response carried no content; an IllegalStateException subtype.
 */
package fr.elnobex.edl.data.model

class NoContentException: IllegalStateException("No content from api")
