// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 地图视图：不画地图，只持有一个 AMap，并把当前信息窗作为子视图显示在中间
 */
public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** 没有镜头等状态，无需恢复 */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** 没有瓦片和绘制线程，无需恢复 */
    public void onResume() {
    }

    /** 没有瓦片和绘制线程，无需暂停 */
    public void onPause() {
    }

    /**
     * 关闭定位层（停用定位来源），去掉标记和信息窗
     */
    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
            map.clear();
        }
    }

    /** 没有镜头等状态，无需保存 */
    public void onSaveInstanceState(Bundle outState) {
    }

    void showInfoWindow(View window) {
        removeAllViews();
        if (window != null) {
            // The window is centred in the view here, not placed above its marker as the real map
            // does.
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }
    }
}
