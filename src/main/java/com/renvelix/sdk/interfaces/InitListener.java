/*
 * InitDataCallback calls initSuccess after preloading, or initFail with the error text.
 */
package com.renvelix.sdk.interfaces;

public interface InitListener {
    void initSuccess();

    void initFail(String err);
}
