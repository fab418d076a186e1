/*
 * Declares Retrofit calls for news: a paged list whose first page is requested by number and later
 * pages by full URL, plus one news item by ID.
 */
package fr.elnobex.edl.data.networking.api

import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.news.item.NewsItem
import okhttp3.HttpUrl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface NewsApi {

    // NEWS
    @GET(GET_ALL_NEWS_LIST)
    suspend fun getAllNewsListInitial(
        @Query("page") page: Int = 1
    ): Response<ResponseStructure<List<NewsItem>>>

    @GET
    suspend fun getAllNewsList(@Url url: HttpUrl): Response<ResponseStructure<List<NewsItem>>>

    @GET(GET_NEWS_DETAIL)
    suspend fun getNewsByID(@Path("news_id") id: Int): Response<ResponseStructure<NewsItem>>

    companion object {
        const val GET_ALL_NEWS_LIST = "v1/news"
        const val GET_NEWS_DETAIL = "v1/news/{news_id}"
    }
}
