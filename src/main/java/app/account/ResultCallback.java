package app.account;

import pl.elnobex.mkonferencja.manager.ApiClient;

/**
 * Outcome listener. The type of the success body depends on the request.
 */
public interface ResultCallback<T> {

    void onSuccess(T body);

    void onError(ApiClient.ApiResult result);
}
