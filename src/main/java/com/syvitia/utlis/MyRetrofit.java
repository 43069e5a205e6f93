/*
 * Builds and caches Retrofit API services over one shared OkHttp client, one for the main base URL
 * and one for the quiz base URL. Each getter builds its service on first use and returns the
 * cached instance after that. Both getters write the same retrofit field, so it holds whichever
 * builder ran last, while the two services are cached separately.
 */
package com.syvitia.utlis;

import android.util.Log;

import com.syvitia.BuildConfig;
import com.syvitia.Class_Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyRetrofit
{


    /**
     * Lenient parsing accepts slightly malformed JSON, such as unquoted names, instead of
     * throwing.
     */
    private static Gson gson=new GsonBuilder().setLenient().create();

    /**
     * In a debug build, logs full request and response bodies at warn level under the tag "Retro";
     * a release build logs none of them.
     */
    private static HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {

                    Log.w("Retro",message);

                }
            }).setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    /**
     * Both connect and read wait up to five minutes before a call fails.
     */
    private static OkHttpClient client=new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(interceptor)
            .build();


    private static Retrofit retrofit=null;
    private static RetrofitAPI apiService=null;
    private static RetrofitAPI quizApiService=null;


    public static RetrofitAPI getRetrofitAPIQuizes()
    {
        // Once quizApiService is set it is returned as is, because retrofit was assigned in the
        // same step and so is also non-null.
        if(retrofit==null || quizApiService==null)
        {
            // The scalars converter is added first, so String and primitive bodies go through it
            // and every other type falls through to Gson.
            retrofit=new Retrofit.Builder()
                    .baseUrl(Class_Global.BASE_URL_QUIZ)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            quizApiService=retrofit.create(RetrofitAPI.class);
        }

        return quizApiService;
    }

    public static RetrofitAPI getRetrofitAPI()
    {
        if(retrofit==null || apiService==null)
        {
            retrofit=new Retrofit.Builder()
                    .baseUrl(Class_Global.BASE_URL)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            apiService=retrofit.create(RetrofitAPI.class);
        }

        return apiService;
    }


}
