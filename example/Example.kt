// Example: a mockwebserver on this machine stands in for the real hosts. It serves two banners and one
// feed page; the SDK's services read them and this prints what they parsed, and one article's WebUrl.
import com.navercorp.nng.android.sdk.api.ServiceFactory
import com.navercorp.nng.android.sdk.api.entity.community.Content
import com.navercorp.nng.android.sdk.api.entity.community.PhotoContent
import com.navercorp.nng.android.sdk.api.entity.community.SnipetContent
import com.navercorp.nng.android.sdk.api.entity.community.TextContent
import com.navercorp.nng.android.sdk.api.entity.community.VideoContent
import com.navercorp.nng.android.sdk.api.service.cafe.CafeArticleService
import com.navercorp.nng.android.sdk.api.service.nng.NNGBannerService
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

/**
 * Queued answers are served in the order requests arrive, so the banner call must come before the
 * feed call; the article URL call sends no request and takes none.
 */
fun main() {
    val server = MockWebServer()
    // This first queued answer goes to getBanners, the first request made.
    server.enqueue(MockResponse().setBody(
        """{"banners":[{"title":"Winter event","imageUrl":"/img/winter.png","linkUrl":"/event/1"},
        {"title":"Patch notes","imageUrl":"/img/patch.png","linkUrl":"/notice/2"}]}"""))
    // Each contentType here picks the Content subclass that describe matches on, one of each of
    // the four kinds.
    server.enqueue(MockResponse().setBody(
        """{"feeds":[{"feedId":101,"contents":[
        {"contentType":"TEXT","content":{"text":"Who is joining the raid tonight?"}},
        {"contentType":"PHOTO","content":{"imageUrl":"/img/raid.png","width":640,"height":480}}]},
        {"feedId":102,"contents":[
        {"contentType":"VIDEO","content":{"videoUrl":"/video/boss.mp4","thumbnailUrl":"/img/boss.png"}},
        {"contentType":"SNIPET","content":{"url":"/guide","title":"Beginner's guide"}}]}]}"""))
    server.start()
    // This must be set before any create call, because create reads baseUrlOverride only while
    // building a service; only scheme, host and port are taken from it.
    ServiceFactory.baseUrlOverride = server.url("/")

    // execute blocks until the answer arrives, and body() is null for a non-success answer, hence
    // the safe calls.
    val banners = ServiceFactory.create<NNGBannerService>().getBanners("lounge-1").execute().body()
    banners?.banners?.forEach { println("banner: ${it.title} (${it.imageUrl}) -> ${it.linkUrl}") }

    val page = ServiceFactory.create<NNGCommunityService>().getArticles(1, "lounge-1", 0).execute().body()
    page?.feeds?.forEach { feed ->
        feed.contents?.forEach { println("feed ${feed.feedId}: ${it.contentType} ${describe(it.content)}") }
    }

    // The WebUrl is built from the request's URL without sending it, so it shows the local
    // server's host and port with the path and query appended.
    val url = ServiceFactory.create<CafeArticleService>().getArticleUrl(55, "player-7", "cafe-3")
    println("article: ${url.url}")
    server.shutdown()
}

/**
 * Picks the text by the content's runtime class; a null content or a bare Content falls to the
 * else branch.
 */
private fun describe(content: Content?) = when (content) {
    is TextContent -> "TextContent \"${content.text}\""
    is PhotoContent -> "PhotoContent ${content.imageUrl} ${content.width}x${content.height}"
    is VideoContent -> "VideoContent ${content.videoUrl}"
    is SnipetContent -> "SnipetContent \"${content.title}\" ${content.url}"
    else -> "no content"
}
