/*
 * Handles the result of a register fragment request. Success and error are handled the same way:
 * the fragment refreshes its data and then dismisses its progress indicator.
 */
package app.fragments;

import org.json.JSONObject;

import app.account.ResultCallback;
import pl.elnobex.mkonferencja.manager.ApiClient;

public final class RequestCallback implements ResultCallback
{
	public final RegisterFragment owner;

	public RequestCallback(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object data) {
		JSONObject json = (JSONObject)data;

		RegisterFragment fragment = this.owner;
		int flags = RegisterFragment.FLAGS;

		fragment.refreshData();

		this.owner.dismissProgress();
	}

	@Override
	public final void onError(ApiClient.ApiResult res) {
		RegisterFragment fragment = this.owner;
		int flags = RegisterFragment.FLAGS;

		fragment.refreshData();
		this.owner.dismissProgress();
	}
}
