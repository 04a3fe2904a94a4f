/*
 * Feeds a Gallery an endless strip of ad images by reporting Integer.MAX_VALUE items and mapping
 * each position back onto the ad list with a modulo. Each item is an ImageView created in code at
 * screenWidth wide and filled through the image loader.
 */
package com.velvavel.epinzhen.widget.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velvavel.epinzhen.adapter.base.BaseAdapter;
import com.velvavel.epinzhen.base.EpinzhenApplication;
import com.velvavel.epinzhen.model.AdModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类描述：广告图画廊的适配器，条目数量无限，第position项对应第position % 广告数量张广告
 */
public class PicAdapter extends BaseAdapter<AdModel> {
    /**
     * 每张广告图的宽度
     */
    private int screenWidth;

    public PicAdapter(Context context, List<AdModel> ads, int screenWidth) {
        // 图片视图在getView中直接创建，不需要条目布局
        super(context, ads, 0);
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        // 没有广告时不能取余
        return getAdCount() > 0 ? Integer.MAX_VALUE : 0;
    }

    /**
     * 实际的广告数量
     */
    public int getAdCount() {
        // This is the parent adapter's count, and PicGallery uses it as the number of indicator
        // dots.
        return super.getCount();
    }

    @Override
    public AdModel getItem(int position) {
        // Example: with 3 ads, position 7 returns ad 1.
        return items.get(position % items.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Every view this adapter creates is an ImageView, so a recycled convertView can be
            // cast directly.
            imageView = (ImageView) convertView;
        }
        AdModel model = getItem(position);
        ImageLoader.getInstance().displayImage(model.getImageUrl(), imageView, EpinzhenApplication.displayImageOptions);
        return imageView;
    }
}
