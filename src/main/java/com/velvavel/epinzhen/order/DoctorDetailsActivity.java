/*
 * Loads one doctor's profile from the server and shows it together with the first of their
 * evaluations and the evaluation count. onCreate builds the views and shows a loading view, then
 * loadDoctorInfo sends a request with the doctorid extra. The request callbacks onSuccess and
 * onFailure turn the reply into Handler messages, and handleMessage binds the parsed model and
 * closes the loading view. The whole evaluation list is kept so the see-more link can pass it to
 * MoreEvaluationActivity, and without an id the screen closes at once.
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
import com.velvavel.epinzhen.model.DoctorDetailsModel;
import com.velvavel.epinzhen.model.EvaluateModel;
import com.velvavel.epinzhen.widget.LoadingUpView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 医生详情页
 */
public class DoctorDetailsActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Intent extra key for the doctor id, read as a String; the request sends the id under a
     * parameter with the same name.
     */
    public static final String doctorIdKey = "doctorid";
    
    LoadingUpView loadingView;
    
    /**
     * Set only by handler case 1, from the message object.
     */
    DoctorDetailsModel doctor;
    /**
     * Evaluations of the bound doctor; onClick passes the whole list to MoreEvaluationActivity.
     */
    private ArrayList<EvaluateModel> evaluates;
    
    private Holder holder;
    /**
     * Appended to apiBaseUrl for the request, and matched with contains() in onSuccess to
     * recognise its reply.
     */
    private final String infoPath = "/Doctor/getInfo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_introduction);
        initViews();
        loadDoctorInfo();
    }
    
    @Override
    public void onSuccess(String uri, int responseCode, String reponseMsg,
            String response) {
        super.onSuccess(uri, responseCode, reponseMsg, response);
        // Replies for any other URI still send what=2, so the loading view closes.
        if (uri.contains(infoPath)) {
            DoctorDetailsModel doctor = JSON.parseObject(response, DoctorDetailsModel.class);
            // The handler was created on the thread that built the activity, so the views are
            // filled from that thread's message loop. This local model hides the field, which is
            // set only in handleMessage.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = doctor;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(2);
        }
    };
    
    @Override
    public void onFailure(String uri, int responseCode, String reponseMsg,
            String response) {
        super.onFailure(uri, responseCode, reponseMsg, response);
        handler.sendEmptyMessage(2);
    };
    
    private void loadDoctorInfo() {
        String doctorId = getIntent().getStringExtra(doctorIdKey);
        // With no id the request is skipped, the loading view is closed and the screen finishes;
        // otherwise the id string is sent unchanged as the doctorid parameter.
        if (doctorId != null) {
             RequestParams params = new RequestParams("doctorid", doctorId);
             sendRequest(EpinzhenApplication.apiBaseUrl + infoPath, params);
        } else {
            loadingView.dismiss();
            finish();
        }
    }
    
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        tvTitle.setText(getString(R.string.doctor_info));
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setOnClickListener(this);
    }
    
    private void bindDoctor(DoctorDetailsModel doctor) {
        // A null model leaves every view as the layout set it, and only the loading view closes.
        if (doctor != null) {
            ImageLoader.getInstance().displayImage(doctor.getHeadImg(), holder.icon, EpinzhenApplication.displayImageOptions);
            holder.name.setText(doctor.getUsername());
            holder.department.setText(doctor.getDepartment());
            holder.title.setText(doctor.getTitle());
            holder.hospital.setText(doctor.getHospital());
            holder.major.setText(doctor.getGood());
            holder.medicalBackground.setText(doctor.getEducation());
            holder.researchFindings.setText(doctor.getLearningResult());
            
            // The cast lets onClick hand the list to putExtra as a Serializable.
            evaluates = (ArrayList<EvaluateModel>) doctor.getEvaluate();
            // Only the first evaluation is shown, but the count covers them all: for a list of 3
            // the card shows element 0 and the count text gets 3. The see-more link gets its
            // listener only in this branch.
            if (evaluates != null && !evaluates.isEmpty()) {
                EvaluateModel evaluate = evaluates.get(0);
                ImageLoader.getInstance().displayImage(evaluate.getHead(), holder.evaluateIcon, EpinzhenApplication.displayImageOptions);
                holder.evaluateInfo.setText(evaluate.getInfo());
                holder.evaluateDate.setText(evaluate.getInputtime());
                holder.evaluateUsername.setText(evaluate.getUsername());
                holder.seeMoreButton.setVisibility(View.VISIBLE);
                holder.seeMoreButton.setOnClickListener(this);
                holder.evaluateTimes.setText(getString(R.string.medical_doctor_evaluate_times, evaluates.size()));
                holder.ratingBar.setRating(evaluate.getScore());
            } else {
                holder.evaluateIcon.setImageResource(R.drawable.ic_system_message);
                holder.evaluateDate.setText(R.string.no_evaluate_data);
                holder.evaluateUsername.setText(R.string.no_evaluate_data_name);
                holder.evaluateInfo.setVisibility(View.GONE);
                holder.seeMoreButton.setVisibility(View.GONE);
                holder.evaluateTimes.setText(getString(R.string.medical_doctor_evaluate_times, 0));
            }
        }
    }
    
    private void initViews() {
        initTitleBar();
        loadingView = new LoadingUpView(this);
        // Shown before the request starts. Both handler cases dismiss it, and so does
        // loadDoctorInfo when no id is given.
        loadingView.show();
        
        holder = new Holder();
        holder.icon = (ImageView) findViewById(R.id.iv_doctor_icon);
        holder.name = (TextView) findViewById(R.id.tv_doctor_name);
        holder.title = (TextView) findViewById(R.id.tv_doctor_title);
        holder.department = (TextView) findViewById(R.id.tv_doctor_department);
        holder.hospital = (TextView) findViewById(R.id.tv_hospital);
        holder.major = (TextView) findViewById(R.id.tv_major);
        holder.medicalBackground = (TextView) findViewById(R.id.tv_medical_background);
        holder.researchFindings = (TextView) findViewById(R.id.tv_research_findings);
        
        holder.evaluateIcon = (ImageView) findViewById(R.id.iv_evaluate_icon);
        holder.evaluateInfo = (TextView) findViewById(R.id.tv_evaluate_info);
        holder.evaluateUsername = (TextView) findViewById(R.id.tv_evaluate_username);
        holder.evaluateDate = (TextView) findViewById(R.id.tv_evaluate_date);
        holder.seeMoreButton = (TextView) findViewById(R.id.tv_see_more_evaluation);
        holder.evaluateTimes = (TextView) findViewById(R.id.tv_doctor_evaluate_time);
        holder.ratingBar = (RatingBar) findViewById(R.id.rb_doctor_evaluate_logistics);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_title_left:
            finish();
            break;
            
        // The link gets this listener only when evaluates was non-empty, so the extra holds at
        // least one item and MoreEvaluationActivity does not finish at once.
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
     * what=1 carries the parsed model to bind, and what=2 only closes the loading view; both are
     * sent by the request callbacks above.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                // bindDoctor runs before dismiss, so the loading view stays up until the views are
                // filled.
                doctor = (DoctorDetailsModel) msg.obj;
                bindDoctor(doctor);
                loadingView.dismiss();
                break;

            case 2:
                loadingView.dismiss();
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * View references looked up once in initViews and reused by bindDoctor.
     */
    class Holder {
        ImageView icon;
        TextView name;
        TextView title;
        TextView department;
        TextView hospital;
        TextView major;
        TextView medicalBackground;
        TextView researchFindings;
        
        ImageView evaluateIcon;
        TextView evaluateDate;
        TextView evaluateUsername;
        TextView evaluateInfo;
        TextView seeMoreButton;
        TextView evaluateTimes;
        RatingBar ratingBar;
    }
}
