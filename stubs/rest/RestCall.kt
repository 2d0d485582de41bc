// Stand-in for the REST client's call type: hands on to Retrofit 2's Call.
package rest

typealias RestCall<T> = retrofit2.Call<T>
