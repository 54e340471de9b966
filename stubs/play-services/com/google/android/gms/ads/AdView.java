/*
 * Stand-in for the Google Mobile Ads banner: a plain placeholder banner. Loading shows a label on
 * a coloured strip; no ad service is asked.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
