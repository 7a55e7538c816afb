/*
 * Holds one browser tab's address and whether its favicon was loaded.
 */
package com.lorlenex

data class Tab(
    val url: String,
    var faviconLoaded: Boolean = false
)
