package app.account;

import pl.elnobex.mkonferencja.manager.ApiClient;

/**
 * Receives the error of a token refresh, so the request that was waiting on it can report it.
 */
public interface ErrorCallback {

    void postError(ApiClient.ApiResult result);
}
