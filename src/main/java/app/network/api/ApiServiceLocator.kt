/*
 * Exposes lazily created ApiService proxies, one per Retrofit client in RetrofitClients, so the
 * same endpoint set can be called against different base URLs and HTTP clients. Each proxy is
 * built on first access under Kotlin's default synchronized lazy.
 */
package app.network.api

object ApiServiceLocator {

    val rootService: ApiService by lazy {
        RetrofitClients.retrofitAltV1.create(ApiService::class.java)
    }

    val tertiaryService: ApiService by lazy {
        RetrofitClients.retrofitAltV2.create(ApiService::class.java)
    }

    private val primaryService: ApiService by lazy {
        RetrofitClients.retrofitV1.create(ApiService::class.java)
    }

    private val secondaryService: ApiService by lazy {
        RetrofitClients.retrofitV2.create(ApiService::class.java)
    }

    val quaternaryService: ApiService by lazy {
        RetrofitClients.retrofitRoot.create(ApiService::class.java)
    }
}
