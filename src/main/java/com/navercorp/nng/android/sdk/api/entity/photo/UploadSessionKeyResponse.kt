/*
 * Holds the session key that the photo upload-token request answers with.
 */
package com.navercorp.nng.android.sdk.api.entity.photo

class UploadSessionKeyResponse(val sessionKey: String?)
