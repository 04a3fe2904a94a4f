/*
 * A SeekBar subclass whose two constructors pass straight through to SeekBar, adding no behaviour
 * of its own.
 */
package com.velvavel.epinzhen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 类描述：选择医生职称的拖动条，进度范围0~100（MainActivity按进度区间换算职称）
 */
public class MSeekBar extends SeekBar {

    public MSeekBar(Context context) {
        this(context, null);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
