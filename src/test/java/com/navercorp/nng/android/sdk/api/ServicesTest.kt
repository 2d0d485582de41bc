/*
 * Checks each REST service end to end against a MockWebServer: each test queues raw JSON answers,
 * calls the services through ServiceFactory, then reads back the recorded requests to assert
 * method, path, query and body. Answers are served in request order and takeRequest returns
 * requests in that same order, so the calls and received() reads must stay aligned. The last few
 * tests call feedGson directly to pin down its parsing rules.
 */
package com.navercorp.nng.android.sdk.api

import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.sdk.api.entity.community.ContentType
import com.navercorp.nng.android.sdk.api.entity.community.FeedContainer
import com.navercorp.nng.android.sdk.api.entity.community.FeedContent
import com.navercorp.nng.android.sdk.api.entity.community.FeedDetail
import com.navercorp.nng.android.sdk.api.entity.community.PhotoContent
import com.navercorp.nng.android.sdk.api.entity.community.SnipetContent
import com.navercorp.nng.android.sdk.api.entity.community.TextContent
import com.navercorp.nng.android.sdk.api.entity.community.VideoContent
import com.navercorp.nng.android.sdk.api.service.cafe.CafeArticleService
import com.navercorp.nng.android.sdk.api.service.cafe.CafeBannerService
import com.navercorp.nng.android.sdk.api.service.moot.BatchService
import com.navercorp.nng.android.sdk.api.service.moot.MootArticleService
import com.navercorp.nng.android.sdk.api.service.moot.MootBannerService
import com.navercorp.nng.android.sdk.api.service.nng.NNGBannerService
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityService
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityWebService
import com.navercorp.nng.android.sdk.api.service.nng.NNGPhotoInfraService
import com.navercorp.nng.android.sdk.api.service.nng.NNGProfileService
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton.feedGson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import sdk.network.api.client.core.model.WebUrl

class ServicesTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        ServiceFactory.baseUrlOverride = server.url("/")
    }

    @After
    fun stop() {
        // Cleared so that later tests, and anything else using ServiceFactory, get the real hosts
        // again.
        ServiceFactory.baseUrlOverride = null
        server.shutdown()
    }

    /**
     * Each body answers one request, in the order the calls are made.
     */
    private fun answer(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    /**
     * takeRequest waits with no timeout, so calling this more times than requests were made hangs
     * the test.
     */
    private fun received(): String {
        val request = server.takeRequest()
        // trim drops the trailing space left by an empty GET body, so "GET /path " compares as
        // "GET /path".
        return "${request.method} ${request.path} ${request.body.readUtf8()}".trim()
    }

    @Test
    fun bannersOfEveryServiceParse() {
        val banners = """{"banners":[{"title":"Event","imageUrl":"e.png","linkUrl":"/e"}]}"""
        // The third answer is the cafe's envelope form and the others are bare; the calls below
        // take the answers in list order.
        answer(banners, banners, """{"message":{"result":$banners}}""", banners)
        val results = listOf(
            ServiceFactory.create<NNGBannerService>().getBanners("L1").execute().body()!!,
            ServiceFactory.create<NNGBannerService>().getSorryBanners("L1").execute().body()!!,
            ServiceFactory.create<CafeBannerService>().getBanners("P", "C").execute().body()!!,
            ServiceFactory.create<MootBannerService>().getBanners(7, "N").execute().body()!!
        )
        // Each service keeps its own path prefix and query parameters, while the host comes from
        // the override.
        assertEquals(
            listOf(
                "GET /nng_main_sdk/nng_main_sdk/sdk/v1/banners?loungeId=L1",
                "GET /nng_main_sdk/nng_main_sdk/sdk/v1/downtime?loungeId=L1",
                "GET /glink/glink_open/v2/banners?puuid=P&cafeId=C",
                "GET /plugHomes/7/banners?communityNo=N"
            ),
            List(4) { received() }
        )
        // All four parse to the same single banner, which shows the cafe envelope was unwrapped.
        results.forEach { assertEquals("/e", it.banners!!.single().linkUrl) }
    }

    @Test
    fun articleUrlsAreBuiltWithoutARequest() {
        val base = server.url("").toString().trimEnd('/')
        assertEquals(
            WebUrl("$base/glink/glink_open/v2/articles/5?puuid=P&cafeId=C"),
            ServiceFactory.create<CafeArticleService>().getArticleUrl(5, "P", "C")
        )
        assertEquals(WebUrl("$base/posts/6?communityNo=N"), ServiceFactory.create<MootArticleService>().getArticleUrl(6, "N"))
        // With the override cleared, the NNG web service builds its real https URL; no request is
        // sent, so no network is needed.
        ServiceFactory.baseUrlOverride = null
        assertEquals(
            WebUrl("https://${Host.NNG_WEB.domain}/inapp_lounge/L1/now/8"),
            ServiceFactory.create<NNGCommunityWebService>().getArticleUrl("L1", 8)
        )
        // Zero recorded requests shows the WebUrl adapter never executed a call.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun feedPageHasTypedContents() {
        answer(
            """{"feeds":[{"feedId":11,"contents":[
            {"contentType":"TEXT","content":{"text":"hi"}},
            {"contentType":"PHOTO","content":{"imageUrl":"p.png","width":2,"height":3}},
            {"contentType":"VIDEO","content":{"videoUrl":"v.mp4"}},
            {"contentType":"SNIPET","content":{"url":"u","title":"t"}}]}]}"""
        )
        val feed = ServiceFactory.create<NNGCommunityService>().getArticles(3, "L1", 20).execute().body()!!.feeds!!.single()
        // The page number becomes a path segment, while lounge and offset become query parameters.
        assertEquals("GET /nng_main_sdk/nng_main_sdk/sdk/quickMenu/3/now?loungeId=L1&offset=20", received())
        assertEquals(11L, feed.feedId)
        // The contents keep their JSON order; each cast below throws ClassCastException if
        // contentType picked the wrong subclass.
        val contents = feed.contents!!.map { it.content }
        assertEquals("hi", (contents[0] as TextContent).text)
        assertEquals(3, (contents[1] as PhotoContent).height)
        // The VIDEO answer has no thumbnailUrl and still parses, with that field left null.
        assertEquals("v.mp4", (contents[2] as VideoContent).videoUrl)
        assertEquals("t", (contents[3] as SnipetContent).title)
    }

    @Test
    fun writeAFeedAndFindItsId() {
        // Three answers for three calls: "true" parses to a Boolean, the empty body answers the
        // write, which is judged only by its status, and the last carries the id.
        answer("true", "", """{"feedId":99}""")
        val service = ServiceFactory.create<NNGCommunityService>()
        assertTrue(service.getWritableCategory("L1").execute().body()!!)
        assertEquals("GET /nng_main_sdk/nng_naver_sdk/nng_main/v1/community/lounge/L1/now", received())
        // The expected JSON shows the field order following the constructor parameters: tempFeedId
        // before contents, content before contentType.
        assertTrue(service.writeFeed("L1", FeedDetail(42, listOf(FeedContent(TextContent("hello"), "TEXT")))).execute().isSuccessful)
        assertEquals(
            """POST /nng_main_sdk/nng_naver_sdk/nng_main/v1/community/lounge/L1 {"tempFeedId":42,"contents":[{"content":{"text":"hello"},"contentType":"TEXT"}]}""",
            received()
        )
        // The temporary id 42 used for the write is the key that looks up the real id 99.
        assertEquals(99L, service.getFeedId("L1", 42).execute().body()!!.feedId)
        assertEquals("GET /nng_main_sdk/nng_main_sdk/nng_main/v1/community/lounge/L1/tempFeed/42/feedId", received())
    }

    @Test
    fun uploadTokenThenAPhoto() {
        // The token answer comes first and the upload's list answer second, matching the call
        // order.
        answer("""{"sessionKey":"K"}""", """[{"url":"u.png","width":4,"height":5}]""")
        val service = ServiceFactory.create<NNGPhotoInfraService>()
        assertEquals("K", service.uploadToken().execute().body()!!.sessionKey)
        assertEquals("GET /nng_main_sdk/nng_naver_sdk/nng_main/v1/remote/photo/uploadToken", received())
        val file = MultipartBody.Part.createFormData("image", "a.png", "PNGDATA".toRequestBody("image/png".toMediaType()))
        assertEquals("u.png", service.uploadFile(file).execute().body()!!.single().url)
        // takeRequest is used directly because a multipart body is checked in pieces, not as one
        // line.
        val upload = server.takeRequest()
        assertEquals("/nng_main_sdk/nng_naver_sdk/nng_main/v1/remote/photo/upload", upload.path)
        assertTrue(upload.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        val part = upload.body.readUtf8()
        // Checks the part's header and the blank line before PNGDATA; the message argument prints
        // the whole body if the check fails.
        assertTrue(part, part.contains("name=\"image\"; filename=\"a.png\"") && part.contains("\r\n\r\nPNGDATA\r\n"))
    }

    @Test
    fun myUserId() {
        // The quoted JSON string "12345" parses to a String, not a number.
        answer("\"12345\"")
        assertEquals("12345", ServiceFactory.create<NNGProfileService>().getUserId().execute().body())
        assertEquals("GET /nng_main_sdk/nng_naver_sdk/nng_main/v1/profile/getMyUserId", received())
    }

    @Test
    fun batchPostsItsRequests() {
        // A mixed array, one object and one string, parsed into an untyped list.
        answer("""[{"ok":true},"done"]""")
        val body = JsonArray().apply { add("/plugHomes/1/banners") }
        val answers = ServiceFactory.create<BatchService>().getBanners(body).execute().body()!!
        assertEquals("""POST /batch ["/plugHomes/1/banners"]""", received())
        // The object becomes a Map holding Boolean true, and the string stays a plain value.
        assertEquals(listOf(mapOf("ok" to true), "done"), answers)
    }

    @Test
    fun anUnknownContentTypeFailsTheFeed() {
        // The unknown contentType AUDIO fails the whole parse with IllegalArgumentException rather
        // than leaving the content null.
        assertThrows(IllegalArgumentException::class.java) {
            feedGson.fromJson("""{"feeds":[{"feedId":1,"contents":[{"contentType":"AUDIO","content":{}}]}]}""", FeedContainer::class.java)
        }
    }

    @Test
    fun untypedMapsKeepWholeNumbersAsLong() {
        val map: Map<String, Any?> = feedGson.fromJson(
            """{"a":3,"b":2.5,"e":-3.5,"c":{"d":[4,null,"x"]}}""",
            object : TypeToken<Map<String, Any?>>() {}.type
        )
        // Unlike Gson's default, which reads every number as Double, whole numbers come back as
        // Long (3L, 4L) and fractions as Double; objects become maps, arrays become lists, and
        // nulls are kept.
        assertEquals(mapOf("a" to 3L, "b" to 2.5, "e" to -3.5, "c" to mapOf("d" to listOf(4L, null, "x"))), map)
    }

    @Test
    fun enumsAreReadByNameIgnoringCase() {
        // Reading ignores case, an unknown name gives null rather than an error, and writing uses
        // the constant's name.
        assertEquals(ContentType.PHOTO, feedGson.fromJson("\"photo\"", ContentType::class.java))
        assertNull(feedGson.fromJson("\"AUDIO\"", ContentType::class.java))
        assertEquals("\"VIDEO\"", feedGson.toJson(ContentType.VIDEO))
    }
}
