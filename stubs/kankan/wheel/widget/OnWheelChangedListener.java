// Stand-in for the android-wheel widget (kankan.wheel), written from this app's calls.
package kankan.wheel.widget;

/**
 * 当前项变化的监听
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
