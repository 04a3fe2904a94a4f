// Stand-in for the android-wheel widget (kankan.wheel), written from this app's calls.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * 文本滚轮适配器的基类：每一项都是一段文字，由 WheelView 画出
 */
public abstract class AbstractWheelTextAdapter {
    protected AbstractWheelTextAdapter(Context context) {
    }

    /**
     * @return 第 index 项（0 到 getItemsCount() - 1）的文字
     */
    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}
