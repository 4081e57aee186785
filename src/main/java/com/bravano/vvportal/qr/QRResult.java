/*
 * Serializable result record with a type, a flag stored as 0 or 1, an error code mapped to a
 * string resource, and item, company and promo details. Unset ids default to -1 and strings to
 * empty, and both promo objects are created in the constructor.
 */
package com.bravano.vvportal.qr;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.promo.model.PromoDetail;
import com.bravano.vvportal.promo.model.PromoInfo;

import java.io.Serializable;

public class QRResult implements Serializable {

    // 类型
    public int resultType;
    // flag标志
    public int resultFlag;
    public boolean isFlagged;
    public boolean isReady;

    // 错误码
    public int errorCode;
    /**
     * The defaults -1 and "" mark item, company and extra fields that were never filled in.
     */
    public int itemId = -1;
    public int itemType = -1;
    public String itemIdentifier = "";
    public int companyId = -1;
    public String companyIdentifier = "";
    public int openType = -1;
    public String extra = "";
    public int extraId = -1;
    public int pageCount;

    public int channelAppId;
    public BookInfo promoType;
    public String message;
    public PromoInfo promoInfo;
    public PromoDetail promoDetail;

    /**
     * The boolean flag is stored as an int, so isFlagOne is true exactly when true was passed in.
     */
    public QRResult(int resultType, boolean resultFlag) {
        this.resultType = resultType;
        promoInfo = new PromoInfo();
        promoDetail = new PromoDetail();
        this.resultFlag = resultFlag ? 1 : 0;
    }

    public boolean isFlagZero() {
        return resultFlag == 0;
    }

    public boolean isFlagOne() {
        return resultFlag == 1;
    }

    /**
     * Example: errorCode 90004 gives qr_err_code_90004; any code outside 90002–90007, including 0
     * and 90001, gives qr_err_code_90001.
     */
    public int errorMessageRes() {
        int stringRes = 0;
        switch (errorCode) {
            case 90002:
                stringRes = R.string.qr_err_code_90002;
                break;
            case 90003:
                stringRes = R.string.qr_err_code_90003;
                break;
            case 90004:
                stringRes = R.string.qr_err_code_90004;
                break;
            case 90005:
                stringRes = R.string.qr_err_code_90005;
                break;
            case 90006:
                stringRes = R.string.qr_err_code_90006;
                break;
            case 90007:
                stringRes = R.string.qr_err_code_90007;
                break;
            default:
                stringRes = R.string.qr_err_code_90001;
                break;
        }

        return stringRes;
    }

    @Override
    public String toString() {
        // Only the item, company and openType fields are printed; promo details and the error code
        // are left out.
        return "QRResult{" +
                "itemId=" + itemId +
                ", itemType=" + itemType +
                ", itemIdentifier='" + itemIdentifier + '\'' +
                ", companyId=" + companyId +
                ", companyIdentifier='" + companyIdentifier + '\'' +
                ", openType=" + openType +
                '}';
    }
}
