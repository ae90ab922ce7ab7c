/*
 * Defers one of several calls as a Runnable, with the int kind choosing the branch run() takes and
 * so the runtime types that target and argument must have. Most branches pass the ResultCallback
 * in argument to a request method on the outer object of the callback held in target. Kind 8 hands
 * a scanned code string to a camera source's listener, and kind 11 delivers argument as a success
 * result. A kind with no case falls to the default branch, and a type mismatch surfaces only as a
 * ClassCastException when run.
 */
package app.tasks;

import account.AccountRepository;
import app.account.ResultCallback;
import callbacks.RequestHandler;
import scanner.CameraSource;

import pl.elnobex.mkonferencja.manager.ConferenceSync;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Stores target and argument in the order given, the layout used by kinds 9 to 12 and by
     * default.
     */
    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Unlike the other constructor, this one stores its first parameter as argument and the String
     * as target, the layout kind 8 reads: camera source from argument, code string from target.
     */
    public DispatchRunnable(Object arg, String target2, int kind2) {
        this.kind = kind2;
        this.argument = arg;
        this.target = target2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                CameraSource cameraSource = (CameraSource) this.argument;
                String codeValue = (String) this.target;
                // Both fields are checked for null before the listener is reached, so a null fails
                // here and not deeper in the call.
                Intrinsics.checkNotNullParameter(cameraSource, "this$0");
                Intrinsics.checkNotNullParameter(codeValue, "$codeValue");
                cameraSource.codeListener.onCodeScanned(codeValue);
                return;
            }
            case 9: {
                ConferenceSync.WeatherCallback weatherCallback = (ConferenceSync.WeatherCallback) this.target;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                weatherCallback.outer.fetchWeather(resultCallback);
                return;
            }
            case 10: {
                ConferenceSync.PhotosCallback photosCallback = (ConferenceSync.PhotosCallback) this.target;
                ResultCallback resultCallback2 = (ResultCallback) this.argument;
                photosCallback.outer.fetchPhotos(resultCallback2);
                return;
            }
            // Argument is passed as it is, whatever its type, so here it is the result and target
            // is the callback.
            case 11:
                ((ResultCallback) this.target).onSuccess(this.argument);
                return;
            case 12: {
                AccountRepository.DetailsCallback detailsCallback = (AccountRepository.DetailsCallback) this.target;
                ResultCallback resultCallback3 = (ResultCallback) this.argument;
                detailsCallback.outer.requestDetails(resultCallback3);
                return;
            }
            // Every kind other than 8 to 12, including negative ones, lands here and needs a
            // RequestHandler.RequestCallback in target.
            default: {
                RequestHandler.RequestCallback requestCallback = (RequestHandler.RequestCallback) this.target;
                ResultCallback resultCallback4 = (ResultCallback) this.argument;
                requestCallback.outer.request(resultCallback4);
                return;
            }
        }
    }
}
