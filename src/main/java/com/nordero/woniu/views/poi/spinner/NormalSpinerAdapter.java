/*
 * Fixes the shared spinner adapter to String items, with no added behaviour.
 */
package com.nordero.woniu.views.poi.spinner;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
