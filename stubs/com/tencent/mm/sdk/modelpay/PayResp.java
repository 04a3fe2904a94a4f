// Stand-in for the WeChat SDK, written from this app's calls: WeChat can't be reached here.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果, 带回请求的 prepayId
 */
public class PayResp extends BaseResp {
    public String prepayId;
}
