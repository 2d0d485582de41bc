/*
 * Lists the content kinds; feedGson reads these names ignoring case.
 */
package com.navercorp.nng.android.sdk.api.entity.community

enum class ContentType {
    TEXT,
    PHOTO,
    VIDEO,
    SNIPET
}
