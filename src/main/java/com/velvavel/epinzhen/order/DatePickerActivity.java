/*
 * Shows a single-date calendar, marks the dates that have a price, and returns the chosen date
 * with its price to the caller. onCreate first builds a date-to-price map from the list passed in
 * the intent and hands it to the shared DPCManager, then sets up the picker, whose listener reads
 * the same map. A pick that has a price ends the activity with RESULT_OK and the extras key_date
 * and key_total_fee, while a pick without one only shows a toast.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.model.PriceModel;
import com.velvavel.epinzhen.utils.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 选择预约时间表
 */
public class DatePickerActivity extends ActivityBase implements
        View.OnClickListener {
    /**
     * Intent extra key under which callers pass an ArrayList of PriceModel.
     */
    public static final String priceModelKey = "key_price_model";

    private ArrayList<PriceModel> priceModels;

    private DatePicker datePicker;
    
    /**
     * Maps each model's getDayMoth() string to its price; a later model with the same date string
     * replaces an earlier one. It stays empty when no list was passed, so every pick then fails
     * the lookup.
     */
    HashMap<String, String> priceByDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);
        loadPriceModels();
        initDatePicker();
    }

    @SuppressWarnings("unchecked")
    private void loadPriceModels() {
        priceModels = (ArrayList<PriceModel>) getIntent().getSerializableExtra(priceModelKey);
        priceByDate = new HashMap<String, String>();
        if (priceModels != null) {
            for (PriceModel model : priceModels) {
                priceByDate.put(model.getDayMoth(), model.getPrice());
            }
            // Only reached when a list arrived; otherwise this activity leaves the manager's map
            // alone.
            DPCManager.getInstance().setDrawableDateMap(priceByDate);
        }
    }

    private void initDatePicker() {
        initTitleBar();
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so in April it gives 3 and the picker is set to month 4
        // of the current year.
        datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        datePicker.setMode(DPMode.SINGLE);
        datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            
            @Override
            public void onDatePicked(String date) {
                L.debug("onDatePicked", date);
                Intent intent = new Intent();
                // The picked string must equal a getDayMoth() key exactly; a date with no entry or
                // an empty price gives the error toast and keeps the picker open.
                String totalFee = priceByDate.get(date);
                if (TextUtils.isEmpty(totalFee) || TextUtils.isEmpty(date)) {
                    showToast(getString(R.string.choose_error_date));
                } else {
                    intent.putExtra("key_date", date);
                    intent.putExtra("key_total_fee", totalFee);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
  
    }
    
    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.date_picker);
        ImageView ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
    
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Empties and drops the list before the base teardown; priceByDate is not cleared.
        if (priceModels != null) {
            priceModels.clear();
            priceModels = null;
        }
        super.onDestroy();
    }

}
