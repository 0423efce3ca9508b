/*
 * Shows the stored text as a short Toast on ADManager.activity. Only the text is kept from the
 * constructor.
 */
package com.renvelix.sdk;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    private final String text;

    ToastRunnable(ADManager m, String text) {
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(ADManager.activity, text, Toast.LENGTH_SHORT).show();
    }
}
