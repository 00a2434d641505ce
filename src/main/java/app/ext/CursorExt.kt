/*
 * Column lookups by name; getColumnIndexOrThrow throws IllegalArgumentException when the name is
 * not among the cursor's columns.
 */
package app.ext

import android.database.Cursor

/** The value of the named column in the current row; the column must be in the projection. */
fun Cursor.getLongValue(column: String): Long = getLong(getColumnIndexOrThrow(column))

/**
 * A SQL NULL comes back as an empty string.
 */
fun Cursor.getStringValue(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""
