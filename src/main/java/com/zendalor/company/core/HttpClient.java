package com.zendalor.company.core;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpClient {

    /**
     * Sends a POST with an empty form body. The response body string goes to onResponse; any
     * exception while reading it or in onResponse goes to onFailure.
     */
    public void post(String url, final ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody requestBody = formBuilder.build();
        Request request = new Request.Builder().url(url).method("POST", requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(response.body().string());
                } catch (Exception e) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }
        });
    }

    // Sends the package name as a form field "package_id" in a PUT request
    public void putPackage(String url, String pkg, final ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Adds the name and the value, each form-encoded.
        formBuilder.add("package_id", pkg);
        FormBody body = formBuilder.build();
        // Request method is PUT.
        Request request = new Request.Builder().url(url).method("PUT", body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Errors reading the body or in onResponse go to onFailure.
                    callback.onResponse(response.body().string());
                } catch (Exception e) {
                    callback.onFailure();
                }
            }

            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }
        });
    }

    public interface ResponseCallback {
        void onResponse(String result);

        void onFailure();
    }
}
