/*
 * Extra data that comes with a push message: a type code and a content string.
 */
package com.velvavel.epinzhen.model;

/**
 * 推送附加数据
 */
public class JPushDataModel {
    /** 1订单 2优惠券 3系统消息 */
    private int pushType;
    /** 订单推送时为订单号 */
    private String pushContent;

    public JPushDataModel() {
        super();
    }

    /**
     * Returns 0 until set, which is outside the documented codes 1 to 3.
     */
    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
