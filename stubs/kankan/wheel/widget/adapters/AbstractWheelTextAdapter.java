// Stand-in for the android-wheel widget (kankan.wheel), written from this app's calls.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * 文本滚轮适配器的基类：每一项都是一段文字，由 WheelView 画出
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * @return 第 index 项的文字，index 越界时为 null
     */
    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}
