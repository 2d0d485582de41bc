/*
 * Holds one uploaded photo's URL and pixel size; the upload answers with a list.
 */
package com.navercorp.nng.android.sdk.api.entity.photo

class PhotoUploadResponse(val url: String?, val width: Int, val height: Int)
