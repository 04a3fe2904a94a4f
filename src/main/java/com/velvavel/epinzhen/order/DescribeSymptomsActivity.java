/*
 * Shows the symptoms layout with a title and a close button, and its send button opens
 * WaitingTakeOrderActivity.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;

/**
 * 描述症状页面
 */
public class DescribeSymptomsActivity extends ActivityBase {
    @InjectView(R.id.btn_send_to_doctor)
    Button sendToDoctorBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe_symptoms);
        // Must run after setContentView so the button can be found; the button's click listener is
        // set by this binding.
        ButterKnife.inject(this);
        setTitle(R.string.describe_symptoms_title);
        setupCloseButton(R.id.iv_title_left);
    }

    @OnClick(R.id.btn_send_to_doctor)
    void onSendToDoctorClick(View v) {
        // Only the send button is bound to this method, so the switch has one case and any other
        // id does nothing.
        switch (v.getId()) {
        case R.id.btn_send_to_doctor:
            startActivity(new Intent(this, WaitingTakeOrderActivity.class));
            break;
        }
    }
}
