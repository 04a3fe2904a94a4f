package com.velvavel.epinzhen.widget.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.AdModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类描述：广告图画廊的适配器，条目数量无限，第position项对应第position % 广告数量张广告
 */
public class PicAdapter extends BaseAdapter {
    private Context context;
    private List<AdModel> ads;
    /**
     * 每张广告图的宽度
     */
    private int screenWidth;

    public PicAdapter(Context context, List<AdModel> ads, int screenWidth) {
        this.context = context;
        this.ads = ads;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        // 没有广告时不能取余
        return ads != null && !ads.isEmpty() ? Integer.MAX_VALUE : 0;
    }

    /**
     * 实际的广告数量
     */
    public int getAdCount() {
        return ads != null ? ads.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ads.get(position % ads.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            imageView = (ImageView) convertView;
        }
        AdModel model = (AdModel) getItem(position);
        ImageLoader.getInstance().displayImage(model.getImageUrl(), imageView, EpinzhenApplication.displayImageOptions);
        return imageView;
    }
}
