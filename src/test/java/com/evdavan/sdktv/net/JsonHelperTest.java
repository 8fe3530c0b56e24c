/*
 * Checks how JsonHelper turns reply bodies into BaseResult objects. The message comes from either
 * a "message" or a "msg" key, and "msg" wins when both are present. A body that lacks a code, is
 * empty or is not JSON gives a non-zero code, so no caller reads it as success.
 */
package com.evdavan.sdktv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    @Test
    public void accountReplyIsReadWithEitherMessageName() throws Exception {
        // The account fields come from userId, username, token and source; the assertions below
        // show source 2 being read as Account.PLATFORM_SINA.
        BaseResult<Account> result = JsonHelper.getLoginAccount("{\"code\":0,\"message\":\"ok\",\"result\":"
                + "{\"userId\":7,\"username\":\"u\",\"nickname\":\"n\",\"token\":\"t\",\"source\":2}}");
        assertEquals(0, result.getCode());
        assertEquals("ok", result.getMessage());
        Account account = result.getResult();
        assertEquals(7, account.getUserId());
        assertEquals("u", account.getUserAccount());
        assertEquals("t", account.getUserToken());
        assertEquals(Account.PLATFORM_SINA, account.getUserPlatform());

        assertEquals("m", JsonHelper.getLoginAccount("{\"code\":10005,\"msg\":\"m\"}").getMessage());
        assertEquals("msg", JsonHelper.getBaseResult("{\"code\":3,\"message\":\"message\",\"msg\":\"msg\"}").getMessage());
    }

    @Test
    public void replyWithoutCodeIsNoSuccess() {
        // A result object alone is not enough: without "code", the parsed code must differ from
        // the success value 0.
        assertNotEquals(0, JsonHelper.getLoginAccount("{\"msg\":\"m\",\"result\":{\"userId\":7}}").getCode());
        // An empty body still yields a BaseResult, not null, with no account in it.
        BaseResult<Account> empty = JsonHelper.getLoginAccount("");
        assertNotEquals(0, empty.getCode());
        assertNull(empty.getResult());
        // nor is a body that is no JSON, such as an error page
        assertNotEquals(0, JsonHelper.getLoginAccount("<html>").getCode());
        assertNotEquals(0, JsonHelper.getBindInfo("<html>").getCode());
        assertNotEquals(0, JsonHelper.getWebViewUrl("<html>").getCode());
    }
}
