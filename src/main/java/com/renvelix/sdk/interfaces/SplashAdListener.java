/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.renvelix.sdk.interfaces;

public interface SplashAdListener {
}
