/*
 * Built-in question package, marked as owned and hidden from the shop.
 */
package de.ixlenor.dachtraining.model

import de.ixlenor.backend.database.entities.PackageEntity

val defaultQuestionsPackage = PackageEntity("default-package-dont-ever-use-that-key-elsewhere", null).apply {
    ignore_in_shop = true
    owned = true
    name = "Paket 0"
}
