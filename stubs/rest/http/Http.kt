// Stand-in for the REST client's request annotations: hands each one on to Retrofit 2's.
package rest.http

typealias GET = retrofit2.http.GET
typealias POST = retrofit2.http.POST
typealias Path = retrofit2.http.Path
typealias Query = retrofit2.http.Query
typealias Body = retrofit2.http.Body
typealias Multipart = retrofit2.http.Multipart
typealias Part = retrofit2.http.Part
