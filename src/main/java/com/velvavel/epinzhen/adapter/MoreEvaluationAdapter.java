/*
 * Fills item_more_evaluation rows with one evaluation each: an avatar loaded by Universal Image
 * Loader with the application's shared display options, then username, input time, rating and
 * text. All values are shown as received, with no formatting of the time or the text.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.adapter.base.DeviceBaseAdapter;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.EvaluateModel;
import com.velvavel.epinzhen.model.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类描述：全部评价列表的适配器
 */
public class MoreEvaluationAdapter extends DeviceBaseAdapter<EvaluateModel> {

    public MoreEvaluationAdapter(Context context, List<EvaluateModel> evaluates) {
        super(context, evaluates, R.layout.item_more_evaluation);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, EvaluateModel item, int position) {
        ImageView iconView = holder.findView(R.id.iv_more_evaluation_icon);
        TextView usernameView = holder.findView(R.id.tv_more_evaluation_username);
        TextView dateView = holder.findView(R.id.tv_more_evaluation_date);
        RatingBar scoreBar = holder.findView(R.id.rb_more_evaluation_score);
        TextView infoView = holder.findView(R.id.tv_more_evaluation_info);
        // Loads the avatar address into the view asynchronously with the application-wide display
        // options, so the image may arrive after the row is already shown.
        ImageLoader.getInstance().displayImage(item.getHead(), iconView, EpinzhenApplication.displayImageOptions);
        usernameView.setText(item.getUsername());
        dateView.setText(item.getInputtime());
        // The float score reaches the RatingBar unchanged, so half values such as 3.5 are kept
        // when the bar's step size allows them.
        scoreBar.setRating(item.getScore());
        infoView.setText(item.getInfo());
    }
}
