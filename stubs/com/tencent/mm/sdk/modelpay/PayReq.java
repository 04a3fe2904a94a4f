// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信支付请求, 各字段取自服务端下单结果
 */
public class PayReq extends BaseReq {
    public String appId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
}
