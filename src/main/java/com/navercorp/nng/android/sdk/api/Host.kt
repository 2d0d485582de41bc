/*
 * Maps each service host to its domain; NNG_API and CAFE_API share one domain.
 */
package com.navercorp.nng.android.sdk.api

/**
 * The servers the services talk to, each with its domain name.
 */
enum class Host(val domain: String) {
    NNG_API("apis.naver.com"),
    NNG_WEB("game.naver.com"),
    CAFE_API("apis.naver.com"),
    MOOT_API("api.moot.naver.com")
}
