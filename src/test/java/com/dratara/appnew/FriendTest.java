/*
 * Drives the friend screens against the test server: sending a request by name and phone, filling
 * the phone from a scan result, showing one's own number as a QR code, accepting a received
 * request, and opening a friend's position. Scanner and activity results are handed back by hand
 * through Robolectric's receiveResult, and server state is set up or checked with direct posts.
 * The last two tests differ only in whether the server lists "vivo" as a free channel, which
 * decides whether a friend's row opens the map or the Pay screen.
 */
package com.dratara.appnew;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.dratara.appnew.activity.AddFriendActivity;
import com.dratara.appnew.activity.EwmActivity;
import com.dratara.appnew.activity.LxrListActivity;
import com.dratara.appnew.activity.MakeFriendActivity;
import com.dratara.appnew.activity.Pay;
import com.dratara.appnew.activity.main.MapActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendTest extends AppTestBase {

    /**
     * Builds the result bundle a scan hands back: in these tests a result_type of 1 with a string
     * fills the phone field, and 2 with no string brings the failure toast.
     */
    private static Intent scanned(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", type);
        bundle.putString("result_string", text);
        return new Intent().putExtras(bundle);
    }

    @Test
    public void addingAFriendSendsTheRequest() throws Exception {
        String me = loggedIn(newPhone());
        String phone = newPhone();
        String other = register(phone, "pw");
        AddFriendActivity add = open(AddFriendActivity.class, null);
        type(add, R.id.ed_name, "老王");
        type(add, R.id.ed_tell, phone);
        click(add, R.id.bindphone);
        waitForToast("好友申请已发送");
        assertTrue(add.isFinishing());
        // The receiver's list for querytype 3 must hold the sender's uid; 3 is also the type the
        // requests screen is opened with in the acceptance test below.
        assertTrue(post("/api/friend/mylist.do", "uid", other, "querytype", "3").contains("\"uid\":\"" + me + "\""));
    }

    @Test
    public void aScanFillsInThePhoneOrSaysItFailed() throws Exception {
        // The scan tap is expected to start CaptureActivity straight away, so the camera
        // permission is granted before it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddFriendActivity add = open(AddFriendActivity.class, null);
        click(add, R.id.ivsys);
        Intent scan = next(add);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // receiveResult finds the request code under which scan was started, so the same intent is
        // answered twice here, first with a success and then with a failure.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, scanned(1, "13912345678"));
        assertEquals("13912345678", text(add, R.id.ed_tell));
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, scanned(2, null));
        waitForToast("解析二维码失败");
    }

    @Test
    public void myQrCodeHoldsMyPhoneAndAScanOpensAddFriend() throws Exception {
        String phone = newPhone();
        loggedIn(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EwmActivity ewm = open(EwmActivity.class, null);
        // The QR image is read back from the ImageView and decoded with ZXing, so the check is on
        // the content, which must equal the logged-in phone exactly.
        Bitmap code = ((BitmapDrawable) ((ImageView) ewm.findViewById(R.id.iv)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels writes ARGB values row by row with the bitmap width as stride, the layout
        // RGBLuminanceSource takes.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(phone, read);

        click(ewm, R.id.ivsys);
        shadowOf(ewm).receiveResult(next(ewm), Activity.RESULT_OK, scanned(1, "13912345678"));
        Intent add = next(ewm);
        assertEquals(AddFriendActivity.class.getName(), add.getComponent().getClassName());
        // Opening the started intent shows the scanned number is carried into the add screen's
        // phone field.
        assertEquals("13912345678", text(open(AddFriendActivity.class, add), R.id.ed_tell));
    }

    @Test
    public void acceptingAFriendRequestMakesThemFriends() throws Exception {
        String myPhone = newPhone();
        String me = loggedIn(myPhone);
        String phone = newPhone();
        String other = register(phone, "pw");
        // The request is made on the server by the other user, naming my phone, so the requests
        // list must open with one row.
        post("/api/contacts/add.do", "uid", other, "telphone", myPhone, "applyRemark", "小李");
        LxrListActivity requests = open(LxrListActivity.class, new Intent().putExtra("type", "3"));
        waitFor(() -> rows(requests) == 1);
        assertEquals("好友申请", text(requests, R.id.tv_title));
        row(requests, 0).findViewById(R.id.ll_item).performClick();
        Intent make = next(requests);
        assertEquals(MakeFriendActivity.class.getName(), make.getComponent().getClassName());
        MakeFriendActivity accept = open(MakeFriendActivity.class, make);
        assertEquals(phone, text(accept, R.id.ed_tell));
        click(accept, R.id.bindphone);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已同意，你们可以互相查看位置了");
        assertTrue(accept.isFinishing());
        assertTrue(post("/api/contacts/list.do", "uid", me).contains(phone));
        // Both directions are checked: each side's contact list must hold the other's phone.
        assertTrue(post("/api/contacts/list.do", "uid", other).contains(myPhone));
    }

    @Test
    public void aFriendsPositionShowsOnAFreeChannel() throws Exception {
        // friendOf's result is used as phone and uid of a friend of the logged-in user: index 1 is
        // the uid whose position is uploaded.
        String[] friend = friendOf(loggedIn(newPhone()));
        post("/api/core/uploadLocation.do", "uid", friend[1], "latitude", "30.25", "longitude", "120.16");
        server.freeChannels.add("vivo");
        LxrListActivity friends = open(LxrListActivity.class, new Intent().putExtra("type", "1"));
        waitFor(() -> rows(friends) == 1);
        assertEquals("查看位置", ((android.widget.TextView) row(friends, 0).findViewById(R.id.tv3)).getText().toString());
        row(friends, 0).findViewById(R.id.ll_item).performClick();
        // The map opens only after an asynchronous step; peek leaves the intent in place so next
        // still takes it.
        waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null);
        Intent map = next(friends);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        MapActivity shown = open(MapActivity.class, map);
        waitFor(() -> text(shown, R.id.tv_location).contains("纬度：30.25"));
        assertTrue(text(shown, R.id.tv_location).contains("经度：120.16"));
    }

    @Test
    public void withoutAFreeChannelAFriendsPositionAsksForMembership() throws Exception {
        friendOf(loggedIn(newPhone()));
        LxrListActivity friends = open(LxrListActivity.class, new Intent().putExtra("type", "1"));
        waitFor(() -> rows(friends) == 1);
        row(friends, 0).findViewById(R.id.ll_item).performClick();
        waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null);
        assertEquals(Pay.class.getName(), next(friends).getComponent().getClassName());
    }
}
