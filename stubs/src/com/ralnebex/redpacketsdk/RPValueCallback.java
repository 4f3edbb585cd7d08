/*
 * Stand-in for the red packet SDK (com.ralnebex.redpacketsdk, a payment service that can't be
 * had): how a value reaches the SDK.
 */
package com.ralnebex.redpacketsdk;

public interface RPValueCallback<T> {
    void onSuccess(T value);
}
