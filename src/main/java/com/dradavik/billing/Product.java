/*
 * Holds one store item's id, type, price, currency, title and description, filled from a JSON
 * query result by build, with nested subscription data for subscription-type items. build writes
 * straight into the Product's package-private fields and, for subscriptions, into the Subscription
 * object that every Product creates up front, adding one SubscriptionItem per entry of the JSON
 * subList. Callers then read everything through the getters, which hand back the stored objects
 * themselves. A newly constructed Product reads as a free non-consumable item with empty strings
 * and currency RMB until build succeeds.
 */
package com.dradavik.billing;

import android.util.Log;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *  代表一个可购买的联通和沃商店内支持的商品信息
 *   联通沃商店的商品分为消耗型、非消耗型和周期性订阅型，三种商品有各自特有的参数
 *   订阅型商品除了商品的通用参数，还包含对应的订阅周期和优惠相关的信息
 *   普通商品信息包含商品代码，商品代码是在联通沃商店开发者开发者平台注册时生成的商品唯一标识，此标识是商品类型的识别标志
 *   商品的类型，价格，名称和描述等
 *
 */
public class Product {
    /**
     * Values of mType as read from the JSON "type" field; of these, only the subscription value
     * changes how build parses.
     */
    public static final int PRODUCT_TYPE_NONCONSUMABLE = 0x01; //不可消耗商品
    public static final int PRODUCT_TYPE_CONSUMABLE = 0x02; //可消耗商品
    public static final int PRODUCT_TYPE_SUBSCRIPTION = 0x03; //订阅商品

    /** 订阅的周期：周 */
    public final static int SUBSCRIPTION_PERIOD_WEEKLY = 0;
    /** 订阅的周期：双周 */
    public final static int SUBSCRIPTION_PERIOD_BIWEEKLY = 1;
    /** 订阅的周期：月 */
    public final static int SUBSCRIPTION_PERIOD_MONTHLY = 2;
    /** 订阅的周期：两月 */
    public final static int SUBSCRIPTION_PERIOD_BIMONTHLY = 3;
    /** 订阅的周期：季度 */
    public final static int SUBSCRIPTION_PERIOD_QUARTERLY = 4;
    /** 订阅的周期：半年 */
    public final static int SUBSCRIPTION_PERIOD_SEMIANNUALLY = 5;
    /** 订阅的周期：年 */
    public final static int SUBSCRIPTION_PERIOD_ANNUALLY = 6;

    String mProductId;
    int mType;
    /**
     * Price in whole currency units: build divides the JSON integer amount by 100, so 1999 becomes
     * 19.99f.
     */
    float mPrice;
    String mCurrency;
    String mTitle;
    String mDescription;

    /**
     * Created for every Product, so getSubscription never returns null; for other types it stays
     * empty, with free trial 0 and a null parent id.
     */
    Subscription mSubscription = new Subscription();   //只有类型 为 PRODUCT_TYPE_SUBSCRIPTION 时才有

    public Product() {
        mType = PRODUCT_TYPE_NONCONSUMABLE;
        mProductId = "";
        mPrice = 0;
        mCurrency = "RMB";
        mTitle = "";
        mDescription = "";
    }

    /**
     * Fills product from the JSON text and returns true only when state is above 0 and every
     * required key parses. productId is read before state is checked, so even a failed query needs
     * that key; with state 0 or less the id is reset to "" and false is returned. A JSONException
     * also returns false but keeps any fields already set, so a partly filled product is possible.
     */
    static Boolean build(String jsons,Product product) {

        Boolean result = false;
        if (product == null) {
            return false;
        }



        Log.e("","product build jsons = "+jsons);

        try {
            JSONTokener jsonParser = new JSONTokener(jsons);

            JSONObject detail = (JSONObject) jsonParser.nextValue();

            // getInt and getString throw JSONException when a key is missing or has the wrong
            // type, which ends the parse with false.
            int state = detail.getInt("state");
            product.mProductId = detail.getString("productId");

            if(state > 0) {
                product.mType = detail.getInt("type");
                product.mPrice = detail.getLong("price") / 100.0f;
                product.mCurrency = detail.getString("currency");
                product.mTitle = detail.getString("title");
                product.mDescription = detail.getString("description");
                JSONObject subscription = null;
                // The has() guard lets a subscription-type product without this key still succeed,
                // just with an empty subscription.
                if(detail.has("subscription")) {
                    subscription = detail.getJSONObject("subscription");
                }

                if (PRODUCT_TYPE_SUBSCRIPTION == product.mType && subscription != null) {

                    product.mSubscription.mFreeTrial = subscription.getInt("freeTrial");
                    product.mSubscription.mParentId = product.mProductId;

                    JSONArray subList = subscription.getJSONArray("subList");

                    int length = subList.length();
                    // Items are appended, not replaced, so building the same Product twice adds
                    // the list entries a second time.
                    for (int i = 0; i < length; i++) {
                        // SubscriptionItem is an inner class, so each item is bound to this
                        // product; Product may set its private fields directly because an outer
                        // class can reach its inner classes' private members.
                        SubscriptionItem item = product.new SubscriptionItem();

                        JSONObject jsub = (JSONObject) subList.get(i);

                        item.mSubId = jsub.getString("subId");
                        item.mPeriod = jsub.getInt("period");
                        // Same hundredths rule as the product price: 300 becomes 3.0f.
                        item.mPrice = jsub.getInt("price") / 100.0f;

                        product.mSubscription.mSubList.add(item);
                    }
                }
                result = true;
            }
            else {
                product.mProductId="";//如果查询错误，productid置为空返回
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return result;
    }


    public class Subscription {

        public Vector<SubscriptionItem> mSubList = new Vector<SubscriptionItem>();
        private String mParentId;
        private int mFreeTrial = 0;

        public int getFreeTrial() {
            return mFreeTrial;
        }
        public String getParentId() {
            return mParentId;
        }
        public int getSubCount() {
            return mSubList.size();
        }
        public Vector<SubscriptionItem> getSubList() {
            // Returns the live Vector, so changes made by the caller show up in this Subscription.
            return mSubList;
        }
    }

    public class SubscriptionItem {
        private String mSubId = "";
        private int mPeriod = 0;
        private float mPrice = 0;



        public int getPeriod() {
            return mPeriod;
        }
        public float getPrice() {
            return mPrice;
        }
        public String getSubId() {
            return mSubId;
        }
    }

    /**
     * 获取商品类型，见上面定义
     */
    public final int getProductType() {
        return this.mType;
    }

    /**
     * 获取商品的货币币种
     */
    public final String getPriceCurrency() {
        return this.mCurrency;
    }

    /**
     * 获取商品的货币币值
     */
    public final float getPrice() {
        return this.mPrice;
    }

    /**
     * 获取商品的Product Code，Product Code是商店生成的，是与应用中的商品的唯一id
     * @return 返回商品唯一id
     */
    public  String getProductId() {
        return this.mProductId;
    }

    /**
     * 获取商品的商品描述名称
     * @return 商品的商品描述名称
     */
    public final String getTitle() {
        return this.mTitle;
    }

    /**
     * 获商品的商品描述
     * @return 获商品的商品描述
     */
    public final String getDescription() {
        return this.mDescription;
    }

    /***
     * 当商品是周期订阅型商品时返回商品订阅的消息信息
     * @return 返回商品订阅的消息信息
     */
    public Subscription getSubscription() {
        return this.mSubscription;
    }

}
