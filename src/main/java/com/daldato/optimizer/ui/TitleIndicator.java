/*
 * Passes both standard view constructors straight to BaseTitleIndicator and adds no behaviour of
 * its own.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;

import dxoptimizer.BaseTitleIndicator;

public class TitleIndicator extends BaseTitleIndicator {

    public TitleIndicator(Context context) {
        super(context);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
