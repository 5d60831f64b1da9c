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
            inputStreamReader = InputStreamReader(inputStream)
            bufferedReader = BufferedReader(inputStreamReader)
            var line: String? = bufferedReader.readLine()
            // readLine strips line terminators, so lines are joined with no separator. For
            // example, "a\nb" becomes "ab".
            while (line != null){
                returnString.append(line)
                line = bufferedReader.readLine()
            }
        }catch (e: IOException){
            e.printStackTrace()
            // Any IOException yields an empty string instead of propagating.
            return ""
        }finally {
            inputStream?.close()
            bufferedReader?.close()
        }
        return returnString.toString()
    }

}
