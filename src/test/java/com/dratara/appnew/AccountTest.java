/*
 * Drives the account screens against the local ApiServer through AppTestBase. Each test types into
 * fields, clicks, waits for the expected toast, then checks what SPUtils stored under uid and
 * Phone. Codes the server would text are read from server.sentCodes, and every test uses a fresh
 * number from newPhone, so users never collide. Some tests also post straight to the server to
 * check rules that do not depend on any screen.
 */
package com.dratara.appnew;

import com.dratara.appnew.activity.BindPhone;
import com.dratara.appnew.activity.ChangeName;
import com.dratara.appnew.activity.LoginActivity;
import com.dratara.appnew.activity.LoginYzmActivity;
import com.dratara.appnew.activity.PasswordActivity;
import com.dratara.appnew.activity.RegisterActivity;
import com.dratara.appnew.activity.main.MapActivity;
import com.dratara.appnew.common.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    @Test
    public void signUpGetsACodeThenSavesTheNewUser() throws Exception {
        String phone = newPhone();
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.ed_phone, phone);
        // Requesting a code makes the server record one for this phone in sentCodes.
        click(register, R.id.tv_getCode);
        waitForToast("验证码已发送");
        type(register, R.id.ed_pass, "secret");
        // A wrong code must be refused and leave uid empty before the recorded code is tried.
        type(register, R.id.ed_code, "12345");
        click(register, R.id.bt_login);
        waitForToast("验证码不正确");
        assertEquals("", SPUtils.getInstance().getString("uid"));
        type(register, R.id.ed_code, server.sentCodes.get(phone));
        click(register, R.id.bt_login);
        waitForToast("注册成功");
        assertFalse(SPUtils.getInstance().getString("uid").isEmpty());
        assertEquals(phone, SPUtils.getInstance().getString("Phone"));
        // After registering, the next started screen must be MapActivity.
        assertEquals(MapActivity.class.getName(), next(register).getComponent().getClassName());
    }

    @Test
    public void logInSavesTheUser() throws Exception {
        String phone = newPhone();
        String uid = register(phone, "secret");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.ed_phone, phone);
        // The password goes into the field with id ed_code.
        type(login, R.id.ed_code, "secret");
        click(login, R.id.bt_login);
        waitForToast("登录成功");
        assertEquals(uid, SPUtils.getInstance().getString("uid"));
        assertEquals(phone, SPUtils.getInstance().getString("Phone"));
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusalFromTheServerIsShownAndNothingSaved() throws Exception {
        String phone = newPhone();
        register(phone, "secret");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.ed_phone, phone);
        // With a wrong password, the server's refusal is toasted, nothing is stored, and the
        // screen stays open.
        type(login, R.id.ed_code, "wrong");
        click(login, R.id.bt_login);
        waitForToast("用户名或密码错误");
        assertEquals("", SPUtils.getInstance().getString("uid"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInWithAnSmsCodeMakesOrFindsTheUser() throws Exception {
        String phone = newPhone();
        LoginYzmActivity login = open(LoginYzmActivity.class, null);
        type(login, R.id.ed_tell, phone);
        click(login, R.id.btnyzm);
        // No toast is awaited here, so the test polls until the server has recorded a code for
        // this phone.
        waitFor(() -> server.sentCodes.containsKey(phone));
        type(login, R.id.ed_code, "12345");
        click(login, R.id.bindphone);
        waitForToast("验证码不正确");
        assertEquals("", SPUtils.getInstance().getString("uid"));
        type(login, R.id.ed_code, server.sentCodes.get(phone));
        click(login, R.id.bindphone);
        waitForToast("登录成功");
        assertEquals(phone, SPUtils.getInstance().getString("Phone"));
        assertFalse(SPUtils.getInstance().getString("uid").isEmpty());
    }

    @Test
    public void passwordResetLetsTheNewPasswordLogIn() throws Exception {
        String phone = newPhone();
        register(phone, "old");
        PasswordActivity reset = open(PasswordActivity.class, null);
        type(reset, R.id.ed_phone, phone);
        click(reset, R.id.tv_getCode);
        waitForToast("验证码已发送");
        type(reset, R.id.ed_pass, "new");
        type(reset, R.id.ed_pass2, "new");
        type(reset, R.id.ed_code, server.sentCodes.get(phone));
        click(reset, R.id.bt_login);
        waitForToast("密码已修改");
        assertTrue(reset.isFinishing());
        // The new password is checked by logging in directly against the server, whose reply must
        // contain statusCode 1.
        assertTrue(post("/api/user/login.do", "name", phone, "pwd", "new").contains("\"statusCode\":1"));
    }

    @Test
    public void bindingAPhoneSavesIt() throws Exception {
        // Binding needs a logged-in user, so one is stored first; the number being bound is a
        // second fresh phone.
        loggedIn(newPhone());
        String phone = newPhone();
        BindPhone bind = open(BindPhone.class, null);
        type(bind, R.id.ed_tell, phone);
        click(bind, R.id.btnyzm);
        waitForToast("验证码已发送");
        type(bind, R.id.ed_code, server.sentCodes.get(phone));
        click(bind, R.id.bindphone);
        waitForToast("绑定成功");
        assertEquals(phone, SPUtils.getInstance().getString("Phone"));
    }

    @Test
    public void onlyTheServerKnowsTheTextedCodeAndEachRequestNeedsIt() throws Exception {
        String phone = newPhone();
        String uid = register(phone, "old");
        // The send-code reply must not echo the texted code. forgetPwd and bindtelphone without a
        // code must be rejected, while the old password still logs in.
        assertFalse(post("/api/message/sendTelcode.do", "telphone", phone).contains(server.sentCodes.get(phone)));
        assertTrue(post("/api/user/forgetPwd.do", "telphone", phone, "pwd", "new").contains("验证码不正确"));
        assertTrue(post("/api/user/login.do", "name", phone, "pwd", "old").contains("\"statusCode\":1"));
        assertTrue(post("/api/user/bindtelphone.do", "uid", uid, "telphone", newPhone()).contains("验证码不正确"));
    }

    @Test
    public void fieldChecksStopBadInputBeforeTheServer() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.bt_login);
        waitForToast("请输入用户名");
        type(login, R.id.ed_phone, "someone");
        click(login, R.id.bt_login);
        waitForToast("请输入密码");

        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.ed_phone, "12345");
        click(register, R.id.tv_getCode);
        waitForToast("手机号不合法");
        type(register, R.id.ed_phone, "");
        click(register, R.id.bt_login);
        waitForToast("用户名不能为空");

        PasswordActivity reset = open(PasswordActivity.class, null);
        type(reset, R.id.ed_phone, newPhone());
        type(reset, R.id.ed_pass, "a");
        type(reset, R.id.ed_pass2, "b");
        click(reset, R.id.bt_login);
        waitForToast("两次输入的密码不一致");
        type(reset, R.id.ed_pass2, "a");
        click(reset, R.id.bt_login);
        waitForToast("请输入验证码");

        BindPhone bind = open(BindPhone.class, null);
        type(bind, R.id.ed_tell, newPhone());
        click(bind, R.id.bindphone);
        waitForToast("请输入验证码");
        // The bind screen stays open after refusing.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void nicknameScreenShowsItsTitleAndField() {
        ChangeName screen = open(ChangeName.class, null);
        assertEquals("我的昵称", text(screen, R.id.tv_title));
        assertTrue(screen.findViewById(R.id.edit_name).isShown());
    }
}
