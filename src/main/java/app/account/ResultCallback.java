package app.account;

import pl.elnobex.mkonferencja.manager.ApiClient;

/**
 * Outcome listener. The type of the success body depends on the request.
 */
public interface ResultCallback<T> {

    void onSuccess(T body);

    void onError(ApiClient.ApiResult result);

    /** The outcome under the name some posted tasks call it by: a success with the given body. */
    default void onResult(T body) {
        onSuccess(body);
    }
}
