/*
 * Builds five Retrofit instances that share one Moshi instance with Kotlin reflection adapters.
 * Two use httpClient with 30-second connect, read and write timeouts, while the other three set no
 * client, so Retrofit creates its own default one. The instances differ in base URL, covering the
 * v1 and v2 API prefixes and the host root. Object properties initialize in declaration order, so
 * the Moshi instance and httpClient exist before any Retrofit that uses them.
 */
package app.network.api

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitClients {

    private val sharedHttpInterceptor = Moshi.Builder()
        .apply { add(KotlinJsonAdapterFactory()) }.build()

    /**
     * Reassigning this var later does not affect retrofitV1 or retrofitV2, which keep the client
     * that was present when the object was initialized.
     */
    var httpClient: OkHttpClient = OkHttpClient()
        .newBuilder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    val retrofitV1: Retrofit = Retrofit.Builder()
        .baseUrl("https://www.app-backend.example/api/v1/")
        .client(httpClient)
        .addConverterFactory(MoshiConverterFactory.create(sharedHttpInterceptor))
        .build()

    val retrofitV2: Retrofit = Retrofit.Builder()
        .baseUrl("https://www.app-backend.example/api/v2/")
        .client(httpClient)
        .addConverterFactory(MoshiConverterFactory.create(sharedHttpInterceptor))
        .build()

    // The following clients use Retrofit's default OkHttpClient instead of httpClient
    val retrofitAltV1: Retrofit = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(sharedHttpInterceptor))
        .baseUrl("https://www.app-backend.example/api/v1/")
        .build()

    val retrofitAltV2: Retrofit = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(sharedHttpInterceptor))
        .baseUrl("https://www.app-backend.example/api/v2/")
        .build()

    val retrofitRoot: Retrofit = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(sharedHttpInterceptor))
        .baseUrl("https://www.app-backend.example/")
        .build()
}
