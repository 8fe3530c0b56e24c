/*
 * Holds the fields describing a purchasable item and the string constants for product ids and
 * subscription periods, with CommodityManager reading the five Product_ constants as the ids it
 * asks the billing service to describe.
 */
package com.daltenex.android.java.functions.The9TV;

public class Commodity {
	int mIcoResid = 0;
	float mPrice = 0;
	String mDevelopPayload = "";
	String mPriceDes = "";
	String mName = "";
	String mBuyType = "";
	String mBuyStr = "";
	int mProductType = 0;
	String mProductId = "";
	int mCount = 0;
	String mSubId = "";

	/**
	 * These five ids are the whole product list requested in CommodityManager.getProductsDetails,
	 * so a price only becomes purchasable if one of these products carries it.
	 */
	static final String Product_1 = "00000001";
	static final String Product_2 = "00000005";
	static final String Product_3 = "00000010";
	static final String Product_4 = "00000020";
	static final String Product_5 = "00000050";

	static final String SubWeekStr = "subs.weekly";
	static final String SubMonthStr = "subs.monthly";
	static final String SubHalfyearStr = "subs.semiAnnually";
	static final String SubYearStr = "subs.annually";
	static final String SubQuarterStr = "subs.quarterly";
	static final String SubBiWeekStr = "subs.biWeekly";
	static final String SubBiMonthStr = "subs.biMonthly";

	static final String[] subIds = { SubWeekStr, SubMonthStr,
			SubHalfyearStr, SubYearStr, SubQuarterStr, SubBiWeekStr,
			SubBiMonthStr };

}
