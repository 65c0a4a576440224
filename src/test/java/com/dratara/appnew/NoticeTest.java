/*
 * Checks posting a missing-person notice and the paged list of one's own notices. The list loads
 * ten rows a page, newest first, toasts "没有了" when a further page is empty, and must retry after
 * failed requests; network() breaks and restores the connection by moving the HTTPS proxy port,
 * and pull() fires a pull-to-refresh without a gesture.
 */
package com.dratara.appnew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratara.appnew.activity.MySearchListActivity;
import com.dratara.appnew.activity.SearchAdd;
import com.dratara.appnew.activity.SearchDetail;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTestBase {

    @Test
    public void postingANoticeWithAPickedPhotoShowsUnderMine() throws Exception {
        String me = loggedIn(newPhone());
        SearchAdd add = open(SearchAdd.class, null);
        click(add, R.id.tv_right);
        // The photo is checked before the text fields: with none picked the toast asks for a
        // photo, and only after one arrives does the next tap complain about the fields.
        waitForToast("请上传照片");
        click(add, R.id.iv);
        Intent pick = next(add);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File photo = File.createTempFile("photo", ".png");
        // Just the four-byte start of a PNG signature, written to a temp file that is handed back
        // as a file URI.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(add, R.id.tv_right);
        waitForToast("请填写完整");
        type(add, R.id.edt1, "小明");
        click(add, R.id.rb_woman);
        type(add, R.id.edt3, "8");
        type(add, R.id.edt4, "人民公园");
        type(add, R.id.edt5, "13600000000");
        type(add, R.id.edt6, "蓝色外套");
        click(add, R.id.tv_right);
        waitForToast("发布成功");
        assertTrue(add.isFinishing());
        String mine = post("/api/missperson/mylist.do", "uid", me, "currentPageNo", "1", "pageSize", "10");
        // The woman button is stored as sex "0", and name, sex and age must come in this order in
        // the server's JSON.
        assertTrue(mine.contains("\"name\":\"小明\",\"sex\":\"0\",\"age\":\"8\""));
    }

    @Test
    public void myNoticesLoadPageByPageAndOpenTheirDetail() throws Exception {
        String me = loggedIn(newPhone());
        for (int i = 1; i <= 11; i++) {
            postNotice(me, "走失" + i);
        }
        MySearchListActivity list = open(MySearchListActivity.class, null);
        waitFor(() -> rows(list) == 10);
        assertEquals("走失11", ((TextView) row(list, 0).findViewById(R.id.tv1)).getText().toString());
        waitFor(() -> rows(list) == 11);
        // Eleven notices make two pages; reaching row 10 then asks for a third, which is empty, so
        // the toast shows and the count stays 11.
        row(list, 10);
        waitForToast("没有了");
        assertEquals(11, rows(list));

        row(list, 0).findViewById(R.id.ll_item).performClick();
        SearchDetail detail = open(SearchDetail.class, next(list));
        assertEquals("走失11", text(detail, R.id.edt1));
        assertEquals("女", text(detail, R.id.edt2));
        assertEquals("7岁", text(detail, R.id.edt3));
        assertEquals("红衣", text(detail, R.id.edt6));
    }

    @Test
    public void myNoticesLoadAgainAfterAFailedRequestOrTheLastPage() throws Exception {
        String me = loggedIn(newPhone());
        for (int i = 1; i <= 11; i++) {
            postNotice(me, "走失" + i);
        }
        network(false);
        MySearchListActivity list = open(MySearchListActivity.class, null);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
        // With the connection down the first load fails with one toast, and the refresh spinner
        // must be stopped, not left turning.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(swipe.isRefreshing());
        network(true);
        pull(swipe);
        waitFor(() -> rows(list) == 10);
        network(false);
        row(list, 9);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        network(true);
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The failed page is retried by laying out the RecyclerView at 1080x300 and scrolling it
        // far past its end.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 300);
        recycler.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 11);
        row(list, 10);
        waitForToast("没有了");

        postNotice(me, "走失12");
        // A refresh after a 12th notice starts again from page one, so the earlier end of the list
        // no longer holds and reaching row 9 loads both remaining rows.
        pull(swipe);
        waitFor(() -> rows(list) == 10);
        row(list, 9);
        waitFor(() -> rows(list) == 12);
    }

    /** Drops the phone's connection, or gives it back. */
    private static void network(boolean up) throws Exception {
        // Port 0 binds a free port, which is closed again when the try ends, so pointing the proxy
        // there makes connections fail; up points it back at the test server.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(up ? server.port : closed.getLocalPort()));
        }
        // Pooled connections would keep using the old proxy, so they are dropped for the new port
        // to take effect.
        OkGo.getOkHttpClient().connectionPool().evictAll();
    }

    private static void pull(SwipeRefreshLayout swipe) {
        // setRefreshing would not call the listener, so the listener kept in the private field
        // mListener is called directly, as a real pull does.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }
}
