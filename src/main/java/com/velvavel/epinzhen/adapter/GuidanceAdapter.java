/*
 * Pager adapter for a fixed guide of three pages, whose views the constructor builds once and the
 * pager then attaches and detaches as the user scrolls. The last page's start button passes clicks
 * to an optional onButtonClickListener, which is read at click time and so can be set after
 * construction. Pages are matched by object identity, because instantiateItem returns the view
 * itself as the page key.
 */
package com.velvavel.epinzhen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvavel.epinzhen.R;

/**
 * 类描述：引导页的适配器，前几页是图片，最后一页带进入登录的按钮
 */
public class GuidanceAdapter extends PagerAdapter {

    /**
     * 引导页的页数
     */
    private final int pageCount = 3;

    /**
     * Indexes 0 to pageCount-2 hold image pages and the last index holds the inflated button page;
     * with pageCount 3 that is indexes 0 and 1, then 2.
     */
    private View[] pages = new View[pageCount];
    private onButtonClickListener buttonClickListener;

    public GuidanceAdapter(Context context) {
        for (int i = 0; i < pageCount - 1; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ic_launcher);
            pages[i] = imageView;
        }
        // Inflated without a parent so that the pager can attach it later through addView.
        View lastPage = LayoutInflater.from(context).inflate(R.layout.item_guidance_last, null);
        lastPage.findViewById(R.id.btn_guidance_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick();
                }
            }
        });
        pages[pageCount - 1] = lastPage;
    }

    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same cached view is added each time, so destroyItem must have removed it first,
        // because addView throws IllegalStateException for a view that still has a parent.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching the view here lets the cached view be added again when its page comes back
        // into range.
        container.removeView((View) object);
    }

    /**
     * 最后一页按钮的点击回调
     */
    public interface onButtonClickListener {
        void onClick();
    }
}
