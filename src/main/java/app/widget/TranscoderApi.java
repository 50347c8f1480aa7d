/*
 * Retrofit interface that fetches a file by URL as a raw body from the transcoder base address.
 * Its dedicated OkHttp client and Retrofit instance are interface constants.
 */
package app.widget;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public interface TranscoderApi {
  @GET
  Call<ResponseBody> fetchFile(@Url String path);

  /**
   * Declared before retrofit because interface constants initialize top to bottom and
   * createRetrofit needs this client.
   */
  OkHttpClient httpClient = createHttpClient();

  Retrofit retrofit = createRetrofit();


  static OkHttpClient createHttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(1, TimeUnit.MINUTES);
    builder.readTimeout(50, TimeUnit.SECONDS).writeTimeout(50, TimeUnit.SECONDS);
    return builder.build();

  }

  static Retrofit createRetrofit() {
    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl("https://video-cdn.example/elastic-transcoder/").client(httpClient)
        .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create());
    return builder.build();
  }
}
