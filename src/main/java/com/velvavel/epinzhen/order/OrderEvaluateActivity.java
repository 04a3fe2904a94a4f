/*
 * Collects a star rating and a text comment for one order and posts them to evaluatePath. onCreate
 * reads the order number from the "orderno" extra, which OrderDetailsActivity supplies, along with
 * the stored user id, and closes at once if either is empty. Submit checks the text and then sends
 * the request. A successful response shows a toast and finishes with RESULT_OK, which the details
 * screen treats as evaluated.
 */
package com.velvavel.epinzhen.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.utils.StringUtils;
import com.loopj.android.http.RequestParams;

/**
 * 根据订单编号 提交订单评价
 */
public class OrderEvaluateActivity extends ActivityBase implements
        View.OnClickListener {

    @InjectView(R.id.rb_score)
    RatingBar score;
    @InjectView(R.id.edt_my_order_evaluate)
    EditText edt_my_order_evaluate;
    @InjectView(R.id.btn_evaluate_confirm)
    Button confirmEvaluateOrder;

    /**
     * 订单号
     */
    private String orderNo;
    private String userId;
    // 网络请求路径

    private final String evaluatePath = "/Order/evaluate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        ButterKnife.inject(this);

        initViews();
        orderNo = getIntent().getStringExtra("orderno");
        userId = StringUtils.getUserId(this);

        // Both values are needed for every request, so the screen closes rather than allowing a
        // submit that lacks one of them.
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(userId)) {
            // 退出
            finish();
        }
    }

    private void initViews() {
        initTitleBar();

        confirmEvaluateOrder.setOnClickListener(this);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title))
                .setText(R.string.evaluate_order);
        ImageView leftView = (ImageView) findViewById(R.id.iv_title_left);
        leftView.setImageResource(R.drawable.icon_back);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(this);

    }

    @Override
    public void onSuccess(String url, int statusCode, String msg,
                          String body) {
        super.onSuccess(url, statusCode, msg, body);
        if (url.contains(evaluatePath)) {
            // Showing the toast and finishing are run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    showToast(getString(R.string.evaluate_order_success));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_evaluate_confirm:
                String evaluateContetn = edt_my_order_evaluate.getText().toString();
                //校验提交是否为空
                if (TextUtils.isEmpty(evaluateContetn)) {
                    showToast(getString(R.string.evaluate_order_toast));
                    break;
                }

                //校验评论长度
                if (evaluateContetn.length() < 5) {
                    showToast(getString(R.string.evaluate_order_length_too_short));
                    break;
                }

                // The float rating is truncated toward zero, so 3.5 stars is sent as 3.
                int rating = (int) score.getRating();
                // 提交数据
                sendRequest(
                        EpinzhenApplication.apiBaseUrl + evaluatePath,
                        buildParams(userId, orderNo, evaluateContetn, rating));

                break;

            case R.id.iv_title_left:

                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the builder on the details screen, this one always adds all four fields; onCreate has
     * already ensured that userId and orderno are non-empty.
     */
    private RequestParams buildParams(String userId, String orderno,
                                      String desc, int score) {

        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("orderno", orderno);
        params.put("score", score);
        params.put("desc", desc);
        return params;
    }
}
