// Stand-in for the network client's model: Call hands on to Retrofit 2's Call; Scheme and WebUrl are
// the plain values the services name.
package sdk.network.api.client.core.model

typealias Call<T> = retrofit2.Call<T>

enum class Scheme {
    HTTPS
}

/**
 * The URL of a page to open in a web view, built without sending a request.
 */
data class WebUrl(val url: String)
