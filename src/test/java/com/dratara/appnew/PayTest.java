/*
 * Checks the membership payment against PayTask, whose resultStatus the tests set: the default
 * gives a cancel toast and no next screen, 9000 gives the result screen. It also maps each status
 * to AlipayUtil's callbacks and checks that the instructions and disclaimer pages load their text.
 */
package com.dratara.appnew;

import com.alipay.sdk.app.PayTask;
import com.dratara.appnew.activity.AlertActivity;
import com.dratara.appnew.activity.Instructions;
import com.dratara.appnew.activity.Pay;
import com.dratara.appnew.activity.PayResult;
import com.dratara.appnew.utils.AlipayUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestBase {

    @Test
    public void anUnpaidMembershipSaysCancelled() throws Exception {
        loggedIn(newPhone());
        Pay pay = open(Pay.class, null);
        click(pay, R.id.textpay);
        waitForToast("支付取消");
        // No status is set here, so PayTask's default 6001 applies.
        assertTrue(shadowOf(pay).getNextStartedActivity() == null);
    }

    @Test
    public void aPaidMembershipOpensThePayResult() throws Exception {
        loggedIn(newPhone());
        PayTask.setTestResultStatus("9000");
        Pay pay = open(Pay.class, null);
        click(pay, R.id.textpay);
        waitForToast("支付成功");
        assertEquals(PayResult.class.getName(), next(pay).getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayStatusesMapToTheirCallbacks() throws Exception {
        Pay pay = open(Pay.class, null);
        final List<String> heard = new ArrayList<>();
        AlipayUtil.AlipayResultCallBack callback = new AlipayUtil.AlipayResultCallBack() {
            public void onSuccess(Map<String, String> result) { heard.add("success"); }
            public void onDealing() { heard.add("dealing"); }
            public void onError(int code) { heard.add("error" + code); }
            public void onCancel() { heard.add("cancel"); }
        };
        // Each status gives one callback, in order: 9000 success, 8000 dealing, 6001 cancel, 6002
        // error 3, 4000 error 2, and no resultStatus at all error 1.
        for (String status : new String[]{"9000", "8000", "6001", "6002", "4000", null}) {
            PayTask.setTestResultStatus(status);
            final int before = heard.size();
            new AlipayUtil(pay, "order", callback).doPay();
            // doPay answers asynchronously and the status is one static value, so each answer is
            // awaited before the next status is set.
            waitFor(() -> heard.size() > before);
        }
        assertEquals(Arrays.asList("success", "dealing", "cancel", "error3", "error2", "error1"), heard);
    }

    @Test
    public void instructionsAndDisclaimerShowTheirPages() throws Exception {
        AlertActivity alert = open(AlertActivity.class, null);
        click(alert, R.id.tv);
        final Instructions howTo = open(Instructions.class, next(alert));
        assertEquals("使用说明", text(howTo, R.id.tv_title));
        // The title is set at once while the content arrives later, so only the content is waited
        // for.
        waitFor(() -> text(howTo, R.id.tv_content).contains("互相查看位置"));

        Pay pay = open(Pay.class, null);
        click(pay, R.id.textmz);
        final Instructions disclaimer = open(Instructions.class, next(pay));
        assertEquals("免责声明", text(disclaimer, R.id.tv_title));
        waitFor(() -> text(disclaimer, R.id.tv_content).contains("仅供参考"));
    }
}
