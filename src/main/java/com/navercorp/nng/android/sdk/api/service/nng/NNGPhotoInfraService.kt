/*
 * Declares the NNG API photo endpoints. One is a multipart POST that uploads one file part and
 * returns a list of PhotoUploadResponse; the other is a parameterless GET that fetches an
 * UploadSessionKeyResponse.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import sdk.network.api.client.core.model.Call
import sdk.network.api.client.core.model.Scheme
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.photo.PhotoUploadResponse
import com.navercorp.nng.android.sdk.api.entity.photo.UploadSessionKeyResponse
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import okhttp3.MultipartBody

internal interface NNGPhotoInfraService {
    @Multipart
    @POST("/nng_main_sdk/nng_naver_sdk/nng_main/v1/remote/photo/upload")
    fun uploadFile(
        @Part file: MultipartBody.Part
    ): Call<List<PhotoUploadResponse>>

    @GET("/nng_main_sdk/nng_naver_sdk/nng_main/v1/remote/photo/uploadToken")
    fun uploadToken(): Call<UploadSessionKeyResponse>

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.NNG_API
    }
}
