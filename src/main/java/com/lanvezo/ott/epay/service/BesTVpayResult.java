/*
 * Parcelable holder for the result of a wallet transaction, carried across processes by ICallBack.
 * Every field is a string, including amounts, balance and dates, so nothing is parsed or validated
 * here. writeToParcel and the Parcel constructor must list the fields in exactly the same order,
 * and that order puts platformCode and appCode last, not where they are declared.
 */
package com.lanvezo.ott.epay.service;

import android.os.Parcel;
import android.os.Parcelable;

public class BesTVpayResult implements Parcelable {
	
    //version       版本信息
    private String version;
    //sign			签名
    private String sign;
    //signType		签名类型
    private String signType;
	//result		返回结果
    private String result;
    //errorCode		错误码
    private String errorCode;
    //errorMsg		错误信息
    private String errorMsg;
	//merchantCode	商户识别号
    private String merchantCode;
	//orderCode		订单号
    private String orderCode;
	//orderDate		下单时间
    private String orderDate;
	//orderAmt		订单金额
    private String orderAmt;
	//orderCur		币种
    private String orderCur;
    //platformCode平台编号
    private String platformCode;
    //appCode		应用编号
    private String appCode;
	//transCode		交易号
    private String transCode;
	//transState		交易状态(支付结果)
    private String transState;
	//transMsg		交易信息(支付结果信息)
    private String transMsg;
	//custName		对方名称
    private String custName;
	//walletBalance	钱包余额
    private String walletBalance;
	//remark1		备注1
    private String remark1;
	//remark2		备注2
    private String remark2;

    /**
     * Android uses this to rebuild instances from a Parcel; ICallBack.Stub calls it on the
     * receiving side after checking the null flag.
     */
    public static final Parcelable.Creator<BesTVpayResult> CREATOR = new Parcelable.Creator<BesTVpayResult>() {
        @Override
        public BesTVpayResult createFromParcel(Parcel source) {
            // Reads the fields back in the order writeToParcel wrote them.
            return new  BesTVpayResult(source);
        }

        @Override
        public  BesTVpayResult[] newArray(int size) {
            return new  BesTVpayResult[size];
        }
    };
    /**
     * Leaves every field null; writeString and readString carry null values through unchanged.
     */
    public BesTVpayResult() {
    }
    /**
     * Each readString must match one writeString in writeToParcel, position for position. A new
     * field has to go at the same place in both methods, or every later field is read into the
     * wrong member.
     */
    public BesTVpayResult(Parcel parcel) {
       
    	this.version =  parcel.readString();
    	this.sign =  parcel.readString();
    	this.signType =  parcel.readString();
    	this.result =  parcel.readString();
    	this.errorCode =  parcel.readString();
    	this.errorMsg =  parcel.readString();
    	this.merchantCode =  parcel.readString();
    	this.orderCode =  parcel.readString();
        this.orderDate = parcel.readString();
        this.orderAmt = parcel.readString();
        this.orderCur =  parcel.readString();
        this.transCode =  parcel.readString();
        this.transState =  parcel.readString();
        this.transMsg =  parcel.readString();
        this.custName =  parcel.readString();
        this.walletBalance =  parcel.readString();
        this.remark1 =  parcel.readString();
        this.remark2 =  parcel.readString();
        // Read last here, as they are written last in writeToParcel, though declared earlier in
        // the class.
        this.platformCode =  parcel.readString();
        this.appCode =  parcel.readString();
    }
    /**
     * Zero because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; each field is written as one string, null values included.
     */
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.version);
    	dest.writeString(this.sign);
    	dest.writeString(this.signType);
    	dest.writeString(this.result);
    	dest.writeString(this.errorCode);
       	dest.writeString(this.errorMsg);
       	dest.writeString(this.merchantCode);
    	dest.writeString(this.orderCode);
    	dest.writeString(this.orderDate);
    	dest.writeString(this.orderAmt);
       	dest.writeString(this.orderCur);
       	dest.writeString(this.transCode);
       	dest.writeString(this.transState);
       	dest.writeString(this.transMsg);
       	dest.writeString(this.custName);
       	dest.writeString(this.walletBalance);
       	dest.writeString(this.remark1);
       	dest.writeString(this.remark2);
       	// These two follow remark2, matching the read order in the constructor.
       	dest.writeString(this.platformCode);
       	dest.writeString(this.appCode);
    }

	/**
	 * The getters and setters store and return values as given, with no checks or conversion.
	 */
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * getOrderCode sits apart from setOrderCode further down; both use the same field.
	 */
	public String getOrderCode() {
		return orderCode;
	}
    public void  setResult(String result)
    {
    	this.result = result;
    }
    public String  getResult( )
    {
    	return result;
    }
    public void  setErrorCode(String errorCode)
    {
    	this.errorCode = errorCode;
    }
    public String  getErrorCode( )
    {
    	return errorCode;
    }
    public void  setErrorMsg(String errorMsg)
    {
    	this.errorMsg = errorMsg;
    }
    public String  getErrorMsg( )
    {
    	return errorMsg;
    }
    public void  setMerchantCode(String merchantCode)
    {
    	this.merchantCode = merchantCode;
    }
    public String  getMerchantCode( )
    {
    	return merchantCode;
    }
    public void  setOrderCode(String orderCode)
    {
    	this.orderCode = orderCode;
    }
    /**
     * orderAmt stays a string, and no number format is enforced.
     */
    public void  setOrderAmt(String orderAmt)
    {
    	this.orderAmt = orderAmt;
    }
    public String  getOrderAmt( )
    {
    	return orderAmt;
    }
    public void  setOrderCur(String orderCur)
    {
    	this.orderCur = orderCur;
    }
    public String  getOrderCur( )
    {
    	return orderCur;
    }
    public void  setTransCode(String transCode)
    {
    	this.transCode = transCode;
    }
    public String  getTransCode( )
    {
    	return transCode;
    }
    public void  setTransState(String transState)
    {
    	this.transState = transState;
    }
    public String  getTransState( )
    {
    	return transState;
    }
    public void  setTransMsg(String transMsg)
    {
    	this.transMsg = transMsg;
    }
    public String  getTransMsg( )
    {
    	return transMsg;
    }
    public String  getCustName() 
    {
		return custName;
	}
	public void setCustName(String custName) 
	{
		this.custName = custName;
	}
	/**
	 * walletBalance is kept exactly as the string received from the service.
	 */
	public void  setWalletBalance(String walletBalance)
    {
    	this.walletBalance = walletBalance;
    }
    public String  getWalletBalance( )
    {
    	return walletBalance;
    }
    public void  setRemark1(String remark1)
    {
    	this.remark1 = remark1;
    }
    public String  getRemark1( )
    {
    	return remark1;
    }
    public void  setRemark2(String remark2)
    {
    	this.remark2 = remark2;
    }
    public String  getRemark2( )
    {
    	return remark2;
    }
	/**
	 * version, sign and signType are passed through unchanged; nothing here computes or checks a
	 * signature.
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSignType() {
		return signType;
	}
	public void setSignType(String signType) {
		this.signType = signType;
	}
	/**
	 * platformCode and appCode are the last two fields in the parcel order.
	 */
	public String getPlatformCode() {
		return platformCode;
	}
	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
 
}
