package io.agora.rtm;

/** Stand-in for Agora RTM's result callback, which can't be had here. */
public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
