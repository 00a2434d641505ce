/*
 * Candidates are built from the receiver's own name, so x(2).jpg follows x(1).jpg and never
 * x(1)(1).jpg; without an extension, README becomes README(1).
 */
package app.ext

import java.io.File

/** This file, or the first free sibling name beside it: x.jpg, x(1).jpg, x(2).jpg, ... */
fun File.uniqueFile(): File {
    var file = this
    var n = 1
    while (file.exists()) {
        file = File(parentFile, if (extension.isEmpty()) "$nameWithoutExtension($n)" else "$nameWithoutExtension($n).$extension")
        n++
    }
    return file
}
