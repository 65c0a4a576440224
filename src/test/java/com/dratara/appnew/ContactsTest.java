/*
 * Checks the emergency-contact screens against the test server: the list shows what the server
 * holds for the logged-in user and dials on tap, and the add screen refuses empty input, then
 * stores a name and number and closes.
 */
package com.dratara.appnew;

import android.content.Intent;
import android.widget.TextView;

import com.dratara.appnew.activity.PhoneAddActivity;
import com.dratara.appnew.activity.PhoneListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContactsTest extends AppTestBase {

    @Test
    public void emergencyContactsAreListedAndOneTapDials() throws Exception {
        String me = loggedIn(newPhone());
        // Stored through the server before the list opens, so the list's first load must show
        // exactly one row.
        post("/api/book/add.do", "uid", me, "name", "妈妈", "telphone", "13700000001");
        PhoneListActivity list = open(PhoneListActivity.class, null);
        waitFor(() -> rows(list) == 1);
        assertEquals("妈妈", ((TextView) row(list, 0).findViewById(R.id.tv1)).getText().toString());
        row(list, 0).findViewById(R.id.ll_item).performClick();
        Intent dial = next(list);
        // ACTION_DIAL only fills in the dialer, so the tap places no call and needs no call
        // permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
        click(list, R.id.tv_right);
        assertEquals(PhoneAddActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void addingAnEmergencyContactStoresIt() throws Exception {
        String me = loggedIn(newPhone());
        PhoneAddActivity add = open(PhoneAddActivity.class, null);
        click(add, R.id.tv_right);
        waitForToast("请填写完整");
        type(add, R.id.tv1, "爸爸");
        type(add, R.id.tv2, "13700000002");
        click(add, R.id.tv_right);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        assertTrue(post("/api/book/mylist.do", "uid", me).contains("爸爸"));
    }
}
