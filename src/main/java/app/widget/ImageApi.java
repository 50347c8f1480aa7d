/*
 * Retrofit interface for downloading a file by URL as a raw response body. It keeps its own OkHttp
 * client and Retrofit instance as interface constants.
 */
package app.widget;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public interface ImageApi {
  @GET
  Call<ResponseBody> fetchFile(@Url String path);

  /**
   * httpClient must stay declared above retrofit. Interface fields initialize in textual order,
   * and createRetrofit reads httpClient.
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
    builder.baseUrl("https://media-store.example/").client(httpClient)
        .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create());
    return builder.build();
  }
}
