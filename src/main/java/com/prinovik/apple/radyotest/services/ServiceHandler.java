/*
 * Posts a JSON element's text through one shared OkHttpClient and returns the response body as a
 * string. The call blocks, so it must not run on the Android main thread.
 */
package com.prinovik.apple.radyotest.services;

import com.google.gson.JsonElement;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP calls to the JSON service. The service reports its own status in the answer's durum,
 * so the body is returned whatever the HTTP status.
 */
public class ServiceHandler {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public static String Post(String url, JsonElement request) throws IOException {
        Request httpRequest = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, request.toString()))
                .build();
        // try-with-resources closes the response even when reading fails; connection errors reach
        // the caller as IOException.
        try (Response response = client.newCall(httpRequest).execute()) {
            return response.body().string();
        }
    }
}
