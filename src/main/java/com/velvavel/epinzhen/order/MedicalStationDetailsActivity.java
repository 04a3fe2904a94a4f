/*
 * Loads one medical station's details by its int id and shows them with the first evaluation and
 * the evaluation count. onCreate builds the views and shows a loading view, reads the id, and then
 * either closes at once or sends the request. onSuccess parses the reply and posts it as message
 * 1, and handleMessage binds whatever model the message holds and closes the loading view. The
 * evaluation list kept by bindStation is what the see-more link hands to MoreEvaluationActivity.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.EvaluateModel;
import com.velvavel.epinzhen.model.MedicalStationDetailsModel;
import com.velvavel.epinzhen.utils.L;
import com.velvavel.epinzhen.widget.LoadingUpView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 医站详情
 */
public class MedicalStationDetailsActivity extends ActivityBase implements
        View.OnClickListener {

    /**
     * Intent extra key for the station id; createParams also uses it as the request parameter
     * name.
     */
    public static final String idKey = "id";
    
    LoadingUpView loadingView;
    
    /**
     * Set only in handler case 1, and null when the message came from onFailure.
     */
    MedicalStationDetailsModel station;
    private ArrayList<EvaluateModel> evaluates;
    
    private Holder holder;
    
    /**
     * getIntExtra returns the default -1 when the extra is missing, and onCreate treats -1 as no
     * id, so a passed id of -1 also closes the screen.
     */
    private int stationId;
    private final String infoPath = "/Yizhan/info";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_introduction);
        initViews();
        stationId = getIntent().getIntExtra(idKey, -1);
        // The return keeps the request from being sent, since finish() does not stop the rest of
        // this method.
        if (stationId == -1) {
            loadingView.dismiss();
            finish();
            return;
        }
        RequestParams params = createParams();
        sendRequest(EpinzhenApplication.apiBaseUrl + infoPath, params);
    }
    
    private RequestParams createParams() {
        // For a station id of 12 this yields the single parameter id=12.
        return new RequestParams(idKey, stationId);
    }
    
    @Override
    public void onSuccess(String uri, int responseCode, String reponseMsg,
            String response) {
        super.onSuccess(uri, responseCode, reponseMsg, response);
        // Replies for other URIs post no message, so they leave the loading view up.
        if (uri.contains(infoPath)) {
            MedicalStationDetailsModel station = JSON.parseObject(response, MedicalStationDetailsModel.class);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = station;
            handler.sendMessage(msg);
            // Logged after posting; String.valueOf prints null for a null model instead of
            // throwing.
            L.debug("httpSuccess", String.valueOf(station));
        }
    };
    
    /**
     * A failed request sends what=1 without a model, which only closes the loading view.
     */
    @Override
    public void onFailure(String uri, int responseCode, String reponseMsg,
            String response) {
        super.onFailure(uri, responseCode, reponseMsg, response);
        handler.sendEmptyMessage(1);
    };
    
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        tvTitle.setText(getString(R.string.hospital_introduction));
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setOnClickListener(this);
    }
    
    private void bindStation(MedicalStationDetailsModel station) {
        // A null model, as sent by onFailure, leaves the layout unchanged.
        if (station != null) {
            ImageLoader.getInstance().displayImage(station.getImg(), holder.icon, EpinzhenApplication.displayImageOptions);
            holder.name.setText(station.getName());
            holder.level.setText(station.getLevel());
            holder.introduction.setText(station.getIntroduction());
            holder.goodDepartment.setText(station.getGoodDepartment());
            
            // The cast lets onClick hand the list to putExtra as a Serializable.
            evaluates = (ArrayList<EvaluateModel>) station.getEvaluate();
            // Only the first evaluation is shown, but the count covers all of them: with 5
            // evaluations the card shows element 0 and the count text gets 5. The see-more link
            // gets its listener only here.
            if (evaluates != null && ! evaluates.isEmpty()) {
                EvaluateModel evaluate = evaluates.get(0);
                ImageLoader.getInstance().displayImage(evaluate.getHead(), holder.evaluateIcon, EpinzhenApplication.displayImageOptions);
                holder.evaluateInfo.setText(evaluate.getInfo());
                holder.evaluateDate.setText(evaluate.getInputtime());
                holder.evaluateUsername.setText(evaluate.getUsername());
                holder.seeMoreButton.setVisibility(View.VISIBLE);
                holder.seeMoreButton.setOnClickListener(this);
                holder.ratingBar.setRating(evaluate.getScore());
                holder.evaluateTimes.setText(getString(R.string.medical_station_evaluate_times, evaluates.size()));
            } else {
                // A null or empty list gives a placeholder card, hides the evaluation text and the
                // see-more link, and sets the count to 0.
                holder.evaluateIcon.setImageResource(R.drawable.ic_system_message);
                holder.evaluateUsername.setText(R.string.no_evaluate_data_name);
                holder.evaluateDate.setText(R.string.no_evaluate_data);
                holder.evaluateInfo.setVisibility(View.GONE);
                holder.seeMoreButton.setVisibility(View.GONE);
                holder.evaluateTimes.setText(getString(R.string.medical_station_evaluate_times, 0));
            }
        }
    }
    
    private void initViews() {
        initTitleBar();
        initHolderViews();
        // Created and shown after the views are looked up. Handler case 1 dismisses it, and so
        // does onCreate when no station id is given.
        loadingView = new LoadingUpView(this);
        loadingView.show();
    }
    
    /**
     * The lookups need the layout from setContentView, and bindStation reads every one of them.
     */
    private void initHolderViews() {
        holder = new Holder();
        holder.icon = (ImageView) findViewById(R.id.iv_hospital_icon);
        holder.name = (TextView) findViewById(R.id.tv_hospital_name);
        holder.level = (TextView) findViewById(R.id.tv_hospital_level);
        holder.introduction = (TextView) findViewById(R.id.tv_hospital_des);
        holder.goodDepartment = (TextView) findViewById(R.id.tv_department_des);
        
        holder.evaluateIcon = (ImageView) findViewById(R.id.iv_evaluate_icon);
        holder.evaluateInfo = (TextView) findViewById(R.id.tv_evaluate_info);
        holder.evaluateUsername = (TextView) findViewById(R.id.tv_evaluate_username);
        holder.evaluateDate = (TextView) findViewById(R.id.tv_evaluate_date);
        holder.seeMoreButton = (TextView) findViewById(R.id.tv_see_more_evaluation);
        holder.evaluateTimes = (TextView) findViewById(R.id.tv_medical_station_time);
        holder.ratingBar = (RatingBar) findViewById(R.id.rb_my_order_ecaluate_logistics);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
                
            // This case is reached only after a non-empty list was bound, since the link gets this
            // listener only in that case.
            case R.id.tv_see_more_evaluation:
                Intent intent = new Intent(this, MoreEvaluationActivity.class);
                intent.putExtra(MoreEvaluationActivity.evaluationListKey,evaluates);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * Only what=1 is handled, both for a parsed model and for a failure where obj is null; any
     * other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                station = (MedicalStationDetailsModel) msg.obj;
                bindStation(station);
                // Dismissed after binding, so the loading view stays up until the views are
                // filled.
                loadingView.dismiss();
                break;

            default:
                break;
            }
        }
    };
    
    /**
     * View references looked up once in initHolderViews and reused by bindStation.
     */
    class Holder {
        ImageView icon;
        TextView name;
        TextView level;
        TextView introduction;
        TextView goodDepartment;
        
        ImageView evaluateIcon;
        TextView evaluateDate;
        TextView evaluateUsername;
        TextView evaluateInfo;
        TextView seeMoreButton;
        TextView evaluateTimes;
        RatingBar ratingBar;
    }
}
