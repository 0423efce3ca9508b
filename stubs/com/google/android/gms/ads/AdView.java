/*
 * Stand-in for Google Mobile Ads' banner AdView: a solid green placeholder with the word
 * AD that loads at once on the main thread; an empty ad unit id fails instead. A tap on
 * it reports a click.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("AD");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(15, 157, 88));
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Loading() {
            protected void loaded() {
                listener.onAdLoaded();
            }

            protected void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        }.start(adUnitId);
    }
}
