/*
 * Checks that PayJsonHelper parses server replies into BaseResult objects: an order reply, an
 * empty reply, an error body and a record list read through a TypeToken.
 */
package com.evdavan.paytv.net;

import static org.junit.Assert.assertEquals;

import com.evdavan.paytv.bean.BaseResult;
import com.evdavan.paytv.bean.OrderResult;
import com.evdavan.paytv.bean.PayRecord;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayJsonHelperTest {

    @Test
    public void orderReplyAndErrorBodyAreRead() throws Exception {
        BaseResult<OrderResult> order = PayJsonHelper.getOrderResult(
                "{\"code\":0,\"msg\":\"success\",\"result\":{\"orderId\":20160101123456}}");
        assertEquals(0, order.getCode());
        // The order id is larger than an int can hold and must come back whole as a long.
        assertEquals(20160101123456L, order.getResult().getOrderId());
        // an empty reply never reads as success
        assertEquals(-1, PayJsonHelper.getOrderResult("").getCode());

        // The body has both message and msg; getMessage must return the msg value.
        BaseResult<?> error = PayJsonHelper.getBaseResult("{\"code\":10005,\"message\":\"m\",\"msg\":\"sign invalid\"}");
        assertEquals(10005, error.getCode());
        assertEquals("sign invalid", error.getMessage());
    }

    @Test
    public void recordReplyIsReadByItsWireNames() {
        BaseResult<ArrayList<PayRecord>> records = PayJsonHelper.getResultBean("{\"code\":0,\"result\":[{\"appOrder\":\"g-1\","
                + "\"createTime\":1500000000000,\"amount\":1250,\"ext\":\"Tank\",\"payStatus\":1,\"chargeStatus\":1}]}",
                new TypeToken<BaseResult<ArrayList<PayRecord>>>() {
                });
        PayRecord record = records.getResult().get(0);
        // Each wire name maps to a differently named field: appOrder to order number, createTime
        // to order time, amount to price and ext to game name.
        assertEquals("g-1", record.getOrderNo());
        assertEquals(1500000000000L, record.getMakeOrderTime());
        assertEquals(1250, record.getPrice());
        assertEquals("Tank", record.getGameName());
        assertEquals(1, record.getChargeStatus());
    }
}
