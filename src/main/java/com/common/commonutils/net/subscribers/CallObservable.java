/*
 * Adapts a Retrofit call into an Observable that runs the request synchronously on the subscribing
 * thread, emits the full Response, then completes. Each subscriber gets its own clone of the call,
 * and disposing the subscription cancels that clone. Errors are delivered at most once: a failure
 * after onComplete, or one thrown by onError itself, goes to the global RxJavaPlugins handler
 * instead.
 */
package com.common.commonutils.net.subscribers;

import com.common.commonutils.net.entity.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <p>将Call包装为Observable
 * </p>
 */
public class CallObservable<T> extends Observable<Response<BaseResult<T>>> {
    private final Call<BaseResult<T>> call;

    public CallObservable(Call<BaseResult<T>> call) {
        this.call = call;
    }

    @Override protected void subscribeActual(Observer<? super Response<BaseResult<T>>> observer) {
        // Since Call is a one-shot type, clone it for each new observer.
        Call<BaseResult<T>> call = this.call.clone();
        CallDisposable disposable = new CallDisposable(call);
        // The disposable is handed over before the blocking execute, so a subscriber can cancel a
        // request while it is in flight.
        observer.onSubscribe(disposable);

        boolean terminated = false;
        try {
            Response<BaseResult<T>> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!disposable.isDisposed()) {
                // Set before onComplete so that an exception thrown from it is not reported as a
                // second terminal onError.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            // Fatal errors such as VirtualMachineError are rethrown rather than delivered.
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    private static final class CallDisposable implements Disposable {
        private final Call<?> call;
        private volatile boolean disposed;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
