/*
 * A reusable holder for a list row. It inflates a layout, tags the root view with itself, and
 * caches child views by id so repeated lookups skip findViewById. Adapters call get with the
 * recycled row, then use the setters, which all go through findView. Most setters skip
 * non-positive ids and empty values.
 */
package com.velvavel.epinzhen.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用的ViewHolder
 */
public class ViewHolder {
    protected Context context;
    protected View rootView;
    /**
     * 缓存已查找到的view
     */
    protected final SparseArray<View> views;

    /**
     * The layout is inflated with a null parent, so layout parameters declared on the root are not
     * applied. Setting the tag lets get recover this holder from a recycled row.
     */
    public ViewHolder(int resourceId, Context context) {
        this.context = context;
        views = new SparseArray<View>();
        rootView = LayoutInflater.from(context).inflate(resourceId, null);
        rootView.setTag(this);
    }

    /**
     * A non-null convertView must be a root created by this class; otherwise the cast of its tag
     * fails. When a row is reused, resourceId is ignored.
     */
    public static ViewHolder get(View convertView, int resourceId, Context context) {
        if (convertView == null) {
            return new ViewHolder(resourceId, context);
        }
        return (ViewHolder) convertView.getTag();
    }

    /**
     * id对应的view visibility
     * 
     * @param resId
     *            控件的id
     * @param visibility
     *            可见性
     */
    public void setVisibility(int resId, int visibility) {
        // resId must name a view inside this row's layout, since the result of findView is
        // dereferenced directly. A resId of 0 or less is ignored.
        if (resId > 0) {
            View view = findView(resId);
            view.setVisibility(visibility);
        }
    }
    
    /**
     * id对应的view textcolor
     */
    public void setTextColor(int resId, int color) {
        // color is a color resource id that is resolved through the resources. setBackgroundColor,
        // by contrast, takes the ARGB value itself.
        if (resId > 0 && color > 0) {
        	TextView view = findView(resId);
        	view.setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * id对应的view backgroundcolor
     */
    public void setBackgroundColor(int resId, int color) {
        // color is applied as a raw ARGB int with no check. Opaque colors are negative ints and
        // pass straight through.
        if (resId > 0) {
            View view = findView(resId);
            view.setBackgroundColor(color);
        }
    }
    
    /**
     * id对应的view backgroundResource
     */
    public void setBackgroundResource(int resId, int resources) {
        if (resId > 0 && resources > 0) {
            View view = findView(resId);
            view.setBackgroundResource(resources);
        }
    }

    /**
     * id对应的view visibility
     */
    public void setVisible(int resId, boolean visible) {
        // false maps to GONE rather than INVISIBLE, so a hidden view takes up no space.
        if (resId > 0) {
            if (visible) {
                findView(resId).setVisibility(View.VISIBLE);
            } else {
                findView(resId).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only views that are found get cached, so a miss is looked up again on every call. The return
     * type is inferred at the call site, and a wrong type throws ClassCastException in the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    /**
     * id对应的View设置Text
     */
    public void setText(int resId, String text) {
        // Null or empty text leaves the view's current text unchanged.
        if (resId > 0 && !TextUtils.isEmpty(text)) {
            TextView view = findView(resId);
            view.setText(text);
        }
    }

    /**
     * id对应的ImageView设置URL
     */
    public void setImageUrl(int resId, final String url) {
        // Same as loadImage with res set to -1.
        loadImage(resId, url, -1);
    }

    /**
     * id对应的ImageView设置URLloading
     */
    public void loadImage(int resId, final String url, int res) {
        // Hands the URL and the view to Universal Image Loader's shared instance. An empty URL or
        // a non-positive id does nothing.
        if (resId > 0 && !TextUtils.isEmpty(url)) {

            ImageView iv = findView(resId);
            ImageLoader.getInstance().displayImage(url, iv);
        }
    }

    /**
     * id对应的View设置Image
     */
    public void setImageResource(int resId, int res) {
        // Both the view id and the drawable id must be positive for anything to be set.
        if (resId > 0 && res > 0) {
            ImageView v = findView(resId);
            v.setImageResource(res);
        }
    }

    public View getRootView() {
        return rootView;
    }

}
