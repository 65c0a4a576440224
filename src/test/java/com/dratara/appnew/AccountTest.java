package com.dratara.appnew;

import android.content.Intent;

import com.dratara.appnew.activity.LoginActivity;
import com.dratara.appnew.common.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    @Test
    public void logInSavesTheUser() throws Exception {
        String phone = newPhone();
        String uid = register(phone, "secret");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_code, "secret");
        click(login, R.id.bt_login);
        waitForToast("登录成功");
        assertEquals(uid, SPUtils.getInstance().getString("uid"));
        assertEquals(phone, SPUtils.getInstance().getString("Phone"));
        assertTrue(login.isFinishing());
    }
}
