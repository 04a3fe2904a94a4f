// Stand-in for the month date picker (cn.aigestudio.datepicker), written from this app's calls.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashMap;
import java.util.Map;

/**
 * 日历数据：保存要在月视图上标出的日期。键的格式为 "年-月-日"，月、日不补零，如 "2026-12-9"。
 */
public class DPCManager {
    private static DPCManager instance;

    private final Map<String, String> drawableDateMap = new HashMap<String, String>();

    private DPCManager() {
    }

    public static synchronized DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    /**
     * 用 dateMap 的键替换要标出的日期
     */
    public synchronized void setDrawableDateMap(Map<String, String> dateMap) {
        drawableDateMap.clear();
        drawableDateMap.putAll(dateMap);
    }

    /**
     * @return date（"年-月-日"）是否要标出
     */
    public synchronized boolean isDrawableDate(String date) {
        return drawableDateMap.containsKey(date);
    }
}
