/*
 * Reads a text file from the app's assets into one String, line by line, and returns an empty
 * string if an IOException occurs.
 */
package com.task.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class JsProvider {

    fun provideAssetJS(context: Context, filePath: String): String {
        val returnString = StringBuilder()
        var inputStream: InputStream? = null
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            inputStream = context.assets.open(filePath)
            // Decodes bytes with the default charset, because no charset is given.
            inputStreamReader = InputStreamReader(inputStream)
            bufferedReader = BufferedReader(inputStreamReader)
            var line: String? = bufferedReader.readLine()
            // readLine strips line terminators, so each line gets its newline back; a `//`
            // comment then ends at its own line.
            while (line != null){
                returnString.append(line).append('\n')
                line = bufferedReader.readLine()
            }
        }catch (e: IOException){
            e.printStackTrace()
            // An empty result cannot be told apart from an empty asset. For a non-empty file the
            // output always ends in a newline: an asset holding "a", newline, "b" comes back as
            // "a", newline, "b", newline.
            return ""
        }finally {
            inputStream?.close()
            bufferedReader?.close()
        }
        return returnString.toString()
    }

}
