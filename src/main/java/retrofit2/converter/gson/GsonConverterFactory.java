/*
 * Retrofit converter factory that writes request bodies as JSON and reads response bodies into
 * objects through one Gson instance. For each type Retrofit asks about, it fetches Gson's
 * TypeAdapter and wraps it in the request or response converter, so both directions share the Gson
 * configuration given here. create uses a default Gson.
 */
package retrofit2.converter.gson;

import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
  public static GsonConverterFactory create() {
    return createWithGson(new com.google.gson.Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion. Encoding to JSON uses UTF-8.
   */
  public static GsonConverterFactory createWithGson(com.google.gson.Gson gson) {
    // A null Gson fails here, at setup, rather than on the first request.
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  private final com.google.gson.Gson gson;

  private GsonConverterFactory(com.google.gson.Gson gson) {
    this.gson = gson;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Annotations are not consulted and a converter is always returned, so Retrofit uses this
    // factory for any type that no factory added before it has claimed.
    TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
