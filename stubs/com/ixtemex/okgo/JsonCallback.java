// Stand-in for OkGo's JsonCallback: the SDK subclasses it anonymously and overrides both methods.
// PostRequest calls them on the Android main thread.
package com.ixtemex.okgo;

import com.ixtemex.okgo.model.Response;

public abstract class JsonCallback<T> {
    public void onSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }
}
