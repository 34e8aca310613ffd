/*
 * Enumerates API versions, each with an integer value; NONE is -1.
 */
package de.ixlenor.model

enum class ApiVersion(val value: Int) {
    NONE(-1),
    DACH(1),
    KLEMP(2),
    HOLZ(3)
}
