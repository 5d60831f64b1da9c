/*
 * Sends content to a parsing server at /parse/{type}, authorised by a JWT, and gets back a
 * ServerParseResponse.
 */
package com.task.data.remote.service

import com.task.model.ServerParseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface InstaPostApiService {
    /**
     * The token is sent verbatim as Authorization, so any scheme prefix must already be in it.
     */
    @POST("/parse/{type}")
    fun parsePost(
        @Header("Authorization") jwtToken: String,
        @Path("type") type: String,
        @Body request: RequestBody
    ): ServerParseResponse
}
