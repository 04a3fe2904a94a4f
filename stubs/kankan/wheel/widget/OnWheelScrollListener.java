// Stand-in for the android-wheel widget (kankan.wheel), written from this app's calls.
package kankan.wheel.widget;

/**
 * 拖动开始与结束的监听
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
