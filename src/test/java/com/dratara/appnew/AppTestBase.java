/*
 * Base for the screen tests. Before each test it makes sure one ApiServer and a proxied
 * OkHttpClient exist for the whole run, and it sets isFirst in SPUtils. Helpers set up server-side
 * state directly (register, loggedIn, friendOf, postNotice), open activities under Robolectric,
 * simulate typing and clicks, and poll the main looper until the expected toast or condition
 * appears. The server, client and phone counter are static, so data one test creates stays on the
 * server for later tests.
 */
package com.dratara.appnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dratara.appnew.bean.UserBean;
import com.dratara.appnew.common.GsonUtil;
import com.dratara.appnew.common.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the screens against the server stand-in, reached as the HTTPS proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;
    private static OkHttpClient client;
    private static int phones;

    @Before
    public void startServer() throws Exception {
        // The server starts only once per JVM; later tests reuse the same server and client.
        if (server == null) {
            server = ApiServer.start(0);
            server.serveThisJvm();
            // Requests from this client all go to server.port on loopback, whatever host the URL
            // names.
            client = new OkHttpClient.Builder()
                    .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port))).build();
        }
        // This is repeated before every test, not only on first start.
        server.serveThisJvm();
        SPUtils.getInstance().put("isFirst", "1");
    }

    @After
    public void resetPayment() {
        // After each test, the payment status goes back to 6001, which AlipayUtil.deliver routes
        // to onCancel, and freeChannels is emptied, so one test's settings do not carry into the
        // next.
        PayTask.setTestResultStatus("6001");
        server.freeChannels.clear();
    }

    /** A phone number that no user of this run has. */
    protected static String newPhone() {
        // The pre-increment makes the first number 13900000001, then 13900000002 and so on, so
        // 13900000000, used by postNotice, is never handed out.
        return String.format("139%08d", ++phones);
    }

    /** Asks the server directly, as another user's phone would. */
    protected static String post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url("https://api.example" + path).post(form.build()).build();
        // Blocks until the reply arrives and returns its body as a string.
        return client.newCall(request).execute().body().string();
    }

    /** Registers a user on the server, with the code texted to that phone, and returns its uid. */
    protected static String register(String phone, String pwd) throws Exception {
        post("/api/message/sendTelcode.do", "telphone", phone);
        String code = server.sentCodes.get(phone);
        // The uid is the numeric id from the register reply's content, turned into a string by
        // concatenation.
        return "" + GsonUtil.GsonToBean(post("/api/user/register.do", "name", phone, "pwd", pwd, "code", code), UserBean.class).getContent().getId();
    }

    /** A registered user whose log-in this phone keeps. */
    protected static String loggedIn(String phone) throws Exception {
        String uid = register(phone, "pw");
        SPUtils.getInstance().put("uid", uid);
        // Writes the same keys a login stores, without opening any screen.
        SPUtils.getInstance().put("Phone", phone);
        return uid;
    }

    /** A new user who has accepted the friend request of the user uid; returns its phone and uid. */
    protected static String[] friendOf(String uid) throws Exception {
        String phone = newPhone();
        String otherUid = register(phone, "pw");
        post("/api/contacts/add.do", "uid", uid, "telphone", phone, "applyRemark", "friend");
        // The user uid first asks for the new phone as a contact, then the new user answers that
        // request with opertype 1.
        post("/api/friend/applyOper.do", "uid", otherUid, "applyUid", uid, "opertype", "1");
        return new String[]{phone, otherUid};
    }

    /** A missing-person notice posted from another phone of the same user. */
    protected static void postNotice(String uid, String name) throws Exception {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String[] fields = {"uid", uid, "name", name, "sex", "0", "age", "7", "address", "西湖", "telphone", "13900000000", "remark", "红衣"};
        for (int i = 0; i < fields.length; i += 2) {
            form.addFormDataPart(fields[i], fields[i + 1]);
        }
        // The headpic part is a three-byte body labelled image/png.
        form.addFormDataPart("headpic", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        // The reply is closed without being read.
        client.newCall(new Request.Builder().url("https://api.example/api/missperson/add.do").post(form.build()).build()).execute().close();
    }

    /** The list's row at that position, laid out as the screen shows it. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An exact 1080 by 20000 px pass lays the rows out so their view holders exist; a position
        // outside the laid-out rows gives null here, and the call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rows(Activity activity) {
        // Counts adapter items, not laid-out views.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the create, start and resume steps; a null intent becomes an empty one.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent == null ? new Intent() : intent);
        return controller.setup().get();
    }

    /** Runs the main thread until the condition holds, as the answers from the server arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds and fails with the latest toast text.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs callbacks posted to it, such as network answers and
            // AlipayUtil's result.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    protected static void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so a matching toast followed by another one is
        // missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick fires the view's click listener as a tap would.
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Intent next(Activity activity) {
        // Pops the next intent this activity started, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
