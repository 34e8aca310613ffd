/*
 * Saves and loads question and option images as JPEG files, using the app's external DCIM files
 * directory when external storage is mounted and internal app storage otherwise. Names come from
 * getQuestionFilename and getOptionFilename. The same external() check picks the directory for
 * both saving and loading, so an image written while storage was mounted is only found again while
 * it is still mounted.
 */
package de.ixlenor.backend.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileStorage(private val c: Context) {

    private fun getExternalDirectory(): File {
        // The !! throws if the external files directory is unavailable; mkdirs creates it when
        // missing.
        val directory = c.getExternalFilesDir(Environment.DIRECTORY_DCIM)!!
        directory.mkdirs()
        return directory
    }

    fun getImage(filename: String): Bitmap? {
        if (external()) {
            val file = File(getExternalDirectory(), filename)
            if (file.exists()) {
                Log.d("FileStorage", "found external " + file.absolutePath)
                var image: Bitmap? = null
                try {
                    image = BitmapFactory.decodeFile(file.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Once the external file exists its decode result is returned, null included, and
                // internal storage is not tried.
                return image
            }
        }

        val file = File(c.filesDir, filename)
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.absolutePath)
        }
        return null
    }

    fun saveImage(filename: String, bitmap: Bitmap) {
        val file: File
        if (external()) {
            val external_directory = getExternalDirectory()
            if (!(external_directory.exists() && external_directory.isDirectory)) {
                Log.d("FileStorage", "could not mkdirs")
                Log.d("FileStorage", external_directory.absolutePath)
            }
            file = File(external_directory.absolutePath, filename)
        } else {
            file = File(c.filesDir, filename)
        }
        try {
            if (file.exists()) {
                file.delete()
                Log.d("FileStorage", "File existed so delete it!")
            }
            val outputStream = FileOutputStream(file)
            // Quality 60 JPEG is lossy, so each save re-encodes the bitmap with some loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream)
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    private fun external(): Boolean {
        return (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
    }

    fun getQuestionFilename(qid: String): String {
        return "q-$qid.jpg"
    }

    fun getOptionFilename(oid: String): String {
        return "o-$oid.jpg"
    }
}
