package com.zendalor.company.core;

import b.ab;
import b.q;
import b.t;
import b.w;
import b.y;
import b.z;

public final class HttpClient {

    /**
     * Sends a POST with an empty form body. The response body string goes to onResponse; any
     * exception while reading it is swallowed, so neither callback fires in that case.
     */
    public void post(String url, final ResponseCallback callback) {
        w client = new w();
        q.a_2 formBuilder = new q.a_2();
        q requestBody = formBuilder.a();
        z request = (new z.a_2()).a(url).a("POST", requestBody).a();
        y call = y.a(client, request, false);
        call.a(new b.f() {
            @Override
            public void a(ab response) {
                try {
                    callback.onResponse(response.g.d());
                } catch (Exception e) {
                }
            }

            @Override
            public void a() {
                callback.onFailure();
            }
        });
    }

    // Sends the package name as a form field "package_id" in a PUT request
    public void putPackage(String url, String pkg, final ResponseCallback callback) {
        w client = new w();
        q.a_2 formBuilder = new q.a_2();
        // The second argument lists the characters to encode when the name is added to the form;
        // the value on the next line uses the same set.
        formBuilder.a.add(t.a("package_id", " \"':;<=>@[]^`{}|/\\?#&!$(),~", formBuilder.c));
        formBuilder.b.add(t.a(pkg, " \"':;<=>@[]^`{}|/\\?#&!$(),~", formBuilder.c));
        q body = formBuilder.a();
        // Request method is PUT.
        z request = (new z.a_2()).a(url).a("PUT", body).a();
        y call = y.a(client, request, false);
        call.a(new b.f() {

            public void a(ab response) {
                try {
                    // Errors reading the body are swallowed, so the callback may get neither
                    // onResponse nor onFailure.
                    callback.onResponse(response.g.d());
                } catch (Exception e) {
                }
            }

            public void a() {
                callback.onFailure();
            }
        });
    }

    public interface ResponseCallback {
        void onResponse(String result);

        void onFailure();
    }
}
