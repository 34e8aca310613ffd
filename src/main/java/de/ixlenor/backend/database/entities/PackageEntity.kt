/*
 * Room row for a question package, with shop_id kept unique by an index. related holds JSON text
 * listing linked packages. relatedPackages parses it into Related objects on first use and caches
 * them, and isRelated searches that cached list.
 */
package de.ixlenor.backend.database.entities

import android.util.Log
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.JsonParser

@Entity(
    tableName = "package",
    indices = [
        Index("shop_id", unique = true)
    ]
)
data class PackageEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val id: String,
    val shop_id: String?
) {
    var name: String = ""
    var description: String = ""
    var count: Int = 0
    var owned: Boolean = false
    var related: String? = null
    var ignore_in_shop: Boolean = false
    var last_request: String = ""
    @Ignore
    private val relateds: ArrayList<Related> = ArrayList()
    val relatedPackages: ArrayList<Related>
        get() {
            // Once the list is filled, it is returned as is. A later change to related is not
            // picked up, and a list left partly filled after a failed parse is kept.
            if (relateds.size > 0)
                return relateds
            if (!related.isNullOrEmpty())
                try {
                    val array = JsonParser().parse(related).asJsonArray
                    // The loop runs backwards, so the list is in reverse JSON order. For example,
                    // entries A, B give B, A.
                    for (i in array.size() - 1 downTo 0) {
                        relateds.add(Related(array[i].asJsonObject["PaketID"].asString, array[i].asJsonObject["ShopID"].asString))
                    }
                } catch (e: Exception) {
                    // Gson throws its own exceptions, and a missing id field gives a NullPointerException.
                    e.printStackTrace()
                    Log.e("QuestionPackage", related ?: "")
                }

            return relateds
        }

    /**
     * A linear scan over relatedPackages, which triggers the parse on the first call.
     */
    fun isRelated(package_id: String): Boolean {
        for (relatedPackage in relatedPackages) {
            if (relatedPackage.id == package_id) {
                return true
            }
        }
        return false
    }

    /**
     * Because the class is inner, each Related holds a reference to its outer PackageEntity.
     */
    inner class Related(val id: String, val shopId: String)
}
