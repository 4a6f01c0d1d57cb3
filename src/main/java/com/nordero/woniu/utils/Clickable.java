/*
 * A text span that reports clicks to a TvClickListener with its stored position and draws in white
 * with no underline.
 */
package com.nordero.woniu.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nordero.woniu.clicklistener.TvClickListener;

class Clickable extends ClickableSpan implements View.OnClickListener{
    private final TvClickListener clickListener;
    private int position;

    public Clickable(TvClickListener clickListener ,int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        // Passing the position lets one listener tell several spans apart.
        clickListener.Tvclick(position);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Opaque white, replacing the link colour that super set.
        ds.setColor(0xffffffff);
        // 去除连接下划线
        ds.setUnderlineText(false);

    }
}
