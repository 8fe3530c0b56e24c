/*
 * Holds one purchase order parsed from JSON, together with the raw JSON text and its signature,
 * and derives a fixed-order string of the order's fields for signature checking. build fills the
 * fields, keeps the original text and signature as given, then calls generateSignData. That method
 * copies the parsed values into a PurchaseData, sorts the names that object's values() returns and
 * joins name=value pairs with '@', reading each value through its getter by reflection. The
 * getters return the stored fields; the two Date getters wrap the raw millisecond counts.
 */
package com.dradavik.billing;

import android.util.Log;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 联通沃商店订单信息
 */
public class Receipt {

    public static final int PURCHASE_STATE_PURCHASED = 0x00;                    //已购买
    public static final int PURCHASE_STATE_CANCELLED = 0x01;                            //购买被取消
    public static final int PURCHASE_STATE_REFUNDED = 0x02;                                //购买已退款
    public static final int PURCHASE_STATE_SUBSCRIPTION_CANCELLED_BUT_NOTEXPIRED = 0x03;    //订阅取消未过期
    public static final int PURCHASE_STATE_SUBSCRIPTION_CANCELLED_EXPIRED = 0x04;           //订阅已过期


    /**
     * Kept as text: build reads it as a long and generateSignData turns it back into a BigInteger.
     */
    String mDeveloperId;
    /**
     * Stays "" whenever generateSignData fails, because its exception is caught.
     */
    String mOriginalSignatureData ="";
    String mOrderId ="";
    String mPackageName="";
    String mProductId="";
    int  mType = Product.PRODUCT_TYPE_NONCONSUMABLE;
    long mPurchaseTime=0;
    /**
     * Until build succeeds, a receipt reads as cancelled rather than purchased.
     */
    int mPurchaseState = PURCHASE_STATE_CANCELLED;
    String mPurchaseToken="";
    float mPrice=0;
    String mCurrency="RMB";
    String mDeveloperPayload="";
    String mOriginalJson="";
    String mSignature="";
    /**
     * Set only for subscription receipts and otherwise left at 0, which the Date getters turn into
     * the epoch start.
     */
    long mSubscriptionStartDate=0l;
    long mSubscriptionEndDate=0l;

    /**
     * Returns false if receipt is null or any required key is missing or mistyped; otherwise true.
     * Fields set before a failing key keep their new values. The signature string is stored as
     * given and is not checked against the JSON here.
     */
    public static Boolean build(String jsons, String sign, Receipt receipt) {
        Boolean result = true;
        if (receipt == null) {
            return false;
        }

        Log.e("receipt build:",""+jsons);

        try {
            JSONTokener jsonParser = new JSONTokener(jsons);

            JSONObject person = (JSONObject) jsonParser.nextValue();

            receipt.mOrderId = person.getString("orderId");
            receipt.mPackageName = person.getString("packageName");
            receipt.mProductId = person.getString("productId");
            receipt.mType = person.getInt("type");
            receipt.mPurchaseState = person.getInt("purchaseState");
            receipt.mPurchaseToken = person.getString("purchaseToken");

            receipt.mDeveloperId = ""+person.getLong("developerId");
            // Price arrives as an integer in hundredths: 650 is stored as 6.5f.
            receipt.mPrice = person.getLong("price")/100.0f;
            receipt.mCurrency = person.getString("currency");
            receipt.mDeveloperPayload = person.getString("developerPayload");
            receipt.mPurchaseTime = person.getLong("purchaseTime");

            // Kept exactly as received, so a signature can be checked against the original text
            // rather than a re-serialized form.
            receipt.mOriginalJson =jsons;
            receipt.mSignature = sign;

            //只有是订阅的商品才有下面2个选项
            if (Product.PRODUCT_TYPE_SUBSCRIPTION == receipt.mType) {
                // For a subscription, a missing startDate or endDate fails the whole build.
                receipt.mSubscriptionStartDate = person.getLong("startDate");
                receipt.mSubscriptionEndDate = person.getLong("endDate");
            }

            // Runs last because it reads the fields set above.
            receipt.generateSignData(jsons);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return result;
    }


    /**
     * Builds mOriginalSignatureData from the parsed fields, not from the JSON text, so the key
     * order and formatting of the input do not affect it. Any exception, including a developer id
     * that BigInteger cannot parse, is printed and leaves the field unchanged.
     */
    private void  generateSignData(String jsons)
    {
        PurchaseData data = new PurchaseData();
        try {
            data.setOrderId(mOrderId);
            data.setPackageName(mPackageName);
            data.setProductId(mProductId);
            data.setType(mType);
            data.setPurchaseState(mPurchaseState);
            data.setPurchaseToken(mPurchaseToken);
            // Turns the float back into the integer hundredths it came from: 6.5f becomes "650";
            // rounding instead of truncating keeps a product such as 28.999998 from becoming 28.
            data.setPrice("" + Math.round(mPrice*100));
            data.setCurrency(mCurrency);
            data.setDeveloperPayload(mDeveloperPayload);
            data.setPurchaseTime(mPurchaseTime);
            data.setStartDate(mSubscriptionStartDate);
            data.setEndDate(mSubscriptionEndDate);
            data.setDeveloperId(new BigInteger(mDeveloperId,10));

            if(data!=null){
                List<String> str = new ArrayList<String>(Arrays.asList(data.values()));
                StringBuffer originalData=new StringBuffer();
                // Sorting by name makes the pair order independent of how values() lists the
                // names; for example, currency comes before orderId.
                Collections.sort(str);
                for(String str2 : str){
                    // Each pair is written as name=value@; a failed getter lookup yields null,
                    // which StringBuffer.append writes as the text null.
                    originalData.append(str2).append("=").append(getFieldValueByName(str2, data)).append("@");
                }
                // Drops the trailing '@': names a and b with values 1 and 2 give a=1@b=2.
                mOriginalSignatureData =originalData.toString().substring(0, originalData.toString().length()-1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a field name to its getter by capitalising the first letter, so orderId calls
     * getOrderId(). Returns "" for a null value and null if the getter is missing or throws;
     * getMethod finds public methods only.
     */
    private static String getFieldValueByName(String fieldName,
                                              Object object) {
        String str2 = null;
        try {
            String str1 = "get" + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
            Method method = object.getClass().getMethod(str1);
            Object value = method.invoke(object);
            if(value!=null){
                str2 =value.toString();
            }else{
                str2="";
            }
        } catch (Exception e) {
        }
        return str2;
    }

    /**
     * Get the application-specific context associated with this purchase.
     *
     * @return The application-specific context string associated with the purchase.
     */
    public final String getDeveloperPayload() {
        return this.mDeveloperPayload;
    }

    public final String getOrderId() {

        return this.mOrderId;
    }

    public final String getOriginalJson() {
        return this.mOriginalJson;
    }

    public String getOriginalSignatureData() {
        return this.mOriginalSignatureData;
    }

    public final String getPackageName() {
        return this.mPackageName;
    }

    /**
     * 获取商品的货币币值
     */
    public final float getPrice() {
        return this.mPrice;
    }
    /**
     * 获取商品的货币币种
     */
    public final String getPriceCurrency() {
        return this.mCurrency;
    }

    public final String getProductId() {

        return this.mProductId;
    }

    /**
     * 获取商品类型，见上面定义
     */
    public final int getProductType() {
        return this.mType;
    }

    public final int getPurchaseState() {
        return this.mPurchaseState;
    }

    public final long getPurchaseTime() {
        return this.mPurchaseTime;
    }

    public final String getPurchaseToken() {
        return this.mPurchaseToken;
    }



    /**
     * Get the signature of the purchase data.
     *
     * @return The signature of the purchase data.
     */
    public final String getSignature() {
        return this.mSignature;
    }

    public Date getSubscriptionEndDate() {
        // A receipt that is not a subscription returns the epoch start here, since the stored
        // value is 0.
        Date date =  new Date(mSubscriptionEndDate);
        return date;
    }
    // 当类型为订阅时,这个返回的订阅的周期截至时间，如果类型不为订阅，返回0，
    public long getSubscriptionEndTime() {
        return mSubscriptionEndDate;
    }

    public   Date getSubscriptionStartDate() {
        Date date =  new Date(mSubscriptionStartDate);
        return date;
    }
    // 当类型为订阅时,这个返回的订阅的周期开始时间，如果类型不为订阅，返回0，
    public long getSubscriptionStartTime() {
        return mSubscriptionStartDate;
    }
}
