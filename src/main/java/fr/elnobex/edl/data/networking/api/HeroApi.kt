/*
 * Declares one Retrofit call that fetches a hero by ID; its fixed include query asks the server to
 * add authors and product metas to the reply.
 */
package fr.elnobex.edl.data.networking.api

import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.hero.HeroSharedType
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface HeroApi {
    
    // HEROES
    @GET(URL_GET_HERO_BY_ID)
    suspend fun getHeroByID(@Path("hero_id") heroID: Int): Response<ResponseStructure<HeroSharedType.FullHero>>

    companion object {
        // HEROES
        const val URL_GET_HERO_BY_ID = "v1/series/{hero_id}?include=authors,product_metas"
    }
}
