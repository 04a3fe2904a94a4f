package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.EvaluateModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类描述：全部评价列表的适配器
 */
public class MoreEvaluationAdapter extends BaseAdapter {
    private List<EvaluateModel> evaluates;
    private Context context;
    private LayoutInflater inflater;

    public MoreEvaluationAdapter(Context context, List<EvaluateModel> evaluates) {
        this.evaluates = evaluates;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return evaluates != null ? evaluates.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return evaluates != null ? evaluates.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluateModel model = (EvaluateModel) getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_more_evaluation, null);
            holder = new Holder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_more_evaluation_icon);
            holder.usernameView = (TextView) convertView.findViewById(R.id.tv_more_evaluation_username);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_more_evaluation_date);
            holder.scoreBar = (RatingBar) convertView.findViewById(R.id.rb_more_evaluation_score);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_more_evaluation_info);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(model.getHead(), holder.iconView, EpinzhenApplication.displayImageOptions);
        holder.usernameView.setText(model.getUsername());
        holder.dateView.setText(model.getInputtime());
        holder.scoreBar.setRating(model.getScore());
        holder.infoView.setText(model.getInfo());
        return convertView;
    }

    class Holder {
        ImageView iconView;
        TextView usernameView;
        TextView dateView;
        RatingBar scoreBar;
        TextView infoView;
    }
}
