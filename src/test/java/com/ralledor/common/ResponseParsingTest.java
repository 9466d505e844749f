/*
 * Calls ErrCodeParser and PayResult directly, with no app setup. ErrCodeParser returns the datas
 * part as JSON text when errcode is 0, whether errcode is a string or a number. Otherwise it
 * returns null and shows a toast through the main looper, which toast() idles before reading the
 * latest text. PayResult is built from a string of braced fields, and its getters return the
 * contents of the resultStatus and result braces.
 */
package com.ralledor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void successReturnsDatasAsText() {
        assertEquals("{\"uid\":\"7\"}", ErrCodeParser.parseErrCode("{\"errcode\":\"0\",\"errmsg\":\"\",\"datas\":{\"uid\":\"7\"}}"));
        assertEquals("[1,2]", ErrCodeParser.parseErrCode("{\"errcode\":0,\"datas\":[1,2]}"));
        assertTrue(ErrCodeParser.isResponseCodeSuccess("{\"errcode\":\"0\",\"datas\":{}}"));
        // A successful parse shows no toast.
        assertNull(toast());
    }

    @Test
    public void errorShowsTheServersMessageAndReturnsNull() {
        assertNull(ErrCodeParser.parseErrCode("{\"errcode\":\"40001\",\"errmsg\":\"账号或密码错误！\",\"datas\":{}}"));
        assertEquals("账号或密码错误！", toast());
        // When errmsg is empty, the toast falls back to the msg field.
        assertNull(ErrCodeParser.parseErrCode("{\"errcode\":\"40002\",\"errmsg\":\"\",\"msg\":\"验证码错误\"}"));
        assertEquals("验证码错误", toast());
        // Any errcode other than 0 counts as failure.
        assertFalse(ErrCodeParser.isResponseCodeSuccess("{\"errcode\":\"40001\"}"));
    }

    @Test
    public void unreadableAnswerCountsAsBusy() {
        // A body that is not JSON yields null and the busy toast.
        assertNull(ErrCodeParser.parseErrCode("<html>502</html>"));
        assertEquals("系统繁忙", toast());
        // Null input counts as failure.
        assertFalse(ErrCodeParser.isResponseCodeSuccess(null));
    }

    @Test
    public void payResultReadsStatusAndResult() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"A1\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        // The result getter returns the inner text between the braces, with its quotes and
        // ampersands left as they are.
        assertEquals("out_trade_no=\"A1\"&success=\"true\"", paid.getResult());
        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        // Empty braces give an empty string, not null.
        assertEquals("", cancelled.getResult());
        // With no resultStatus field in the input, the status getter returns null.
        assertNull(new PayResult("").getResultStatus());
    }
}
