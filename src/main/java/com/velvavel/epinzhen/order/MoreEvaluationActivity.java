/*
 * Lists every evaluation passed in the intent, using a MoreEvaluationAdapter on a ListView bound
 * by ButterKnife, under a title bar whose back icon closes the screen. With no evaluations to
 * show, the screen finishes right away.
 */
package com.velvavel.epinzhen.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.MoreEvaluationAdapter;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.model.EvaluateModel;

import java.util.ArrayList;

public class MoreEvaluationActivity extends ActivityBase implements
        View.OnClickListener {

    /**
     * Null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.lv_more_evaluation)
    ListView lv_more_evaluation;
    /**
     * Extra key for an ArrayList of EvaluateModel; both detail screens put their evaluation lists
     * under it.
     */
    public static final String evaluationListKey = "key_evaluation_list";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_evaluation);
        // Must follow setContentView and come before lv_more_evaluation is used below.
        ButterKnife.inject(this);
        initViews();
        
        @SuppressWarnings("unchecked")
        ArrayList<EvaluateModel> evaluates = (ArrayList<EvaluateModel>) 
                getIntent().getSerializableExtra(evaluationListKey);
        // A null or empty list closes the screen without setting an adapter.
        if (evaluates != null && ! evaluates.isEmpty()) {
            MoreEvaluationAdapter adapter = new MoreEvaluationAdapter(this, evaluates);
            lv_more_evaluation.setAdapter(adapter);
        } else {
            finish();
        }
        
    }

    private void initViews() {
        initTitleBar();
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.all_evaluation);
        ImageView closeView = (ImageView) findViewById(R.id.iv_title_left);
        // The back icon replaces whatever image the layout gives iv_title_left.
        closeView.setImageResource(R.drawable.icon_back);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(this);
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

}
