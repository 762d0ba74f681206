package com.elrolor.hdbaselibrary.common.callback;

/**
 * Answer of a server request, delivered on the main thread.
 */
public interface YRequestCallback<T> {
    void onSuccess(T result);

    /** The server answered with an error status and this message. */
    void onFailed(int code, String message);

    /** No answer: the request itself failed. */
    void onException(Throwable e);
}
