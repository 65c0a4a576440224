/*
 * Checks the home map screen: the first-launch agreement, the button row that opens each screen,
 * finding a friend's position by phone, and uploading the device's last known position. First
 * launch is forced by clearing the isFirst preference, and the agreement's answer reaches home as
 * the result code AlertActivity finished with.
 */
package com.dratara.appnew;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.dratara.appnew.activity.AlertActivity;
import com.dratara.appnew.activity.BindPhone;
import com.dratara.appnew.activity.ChangeName;
import com.dratara.appnew.activity.EwmActivity;
import com.dratara.appnew.activity.LoginActivity;
import com.dratara.appnew.activity.LoginYzmActivity;
import com.dratara.appnew.activity.LxrListActivity;
import com.dratara.appnew.activity.MySearchListActivity;
import com.dratara.appnew.activity.Pay;
import com.dratara.appnew.activity.PhoneListActivity;
import com.dratara.appnew.activity.SearchActivity;
import com.dratara.appnew.activity.SearchAdd;
import com.dratara.appnew.activity.main.MapActivity;
import com.dratara.appnew.common.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Opens the agreement screen on its own, taps one of its buttons and returns the result code
     * it finished with, for the tests to hand to home: tv3 agrees and tv2 refuses.
     */
    private static int agreement(int button) {
        AlertActivity alert = open(AlertActivity.class, null);
        click(alert, button);
        assertTrue(alert.isFinishing());
        return shadowOf(alert).getResultCode();
    }

    @Test
    public void firstLaunchAgreedSavesItAndAsksForLogIn() {
        SPUtils.getInstance().put("isFirst", "");
        MapActivity home = open(MapActivity.class, null);
        Intent alert = next(home);
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        shadowOf(home).receiveResult(alert, agreement(R.id.tv3), null);
        assertEquals("1", SPUtils.getInstance().getString("isFirst"));
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(home.isFinishing());
        // A fresh home with isFirst now "1" starts LoginActivity first, so the agreement is not
        // shown again.
        assertEquals(LoginActivity.class.getName(), next(open(MapActivity.class, null)).getComponent().getClassName());
    }

    @Test
    public void firstLaunchRefusedClosesTheApp() {
        SPUtils.getInstance().put("isFirst", "");
        MapActivity home = open(MapActivity.class, null);
        shadowOf(home).receiveResult(next(home), agreement(R.id.tv2), null);
        assertTrue(home.isFinishing());
        // Refusing closes home and stores nothing, so isFirst keeps the empty value set above.
        assertEquals("", SPUtils.getInstance().getString("isFirst"));
    }

    @Test
    public void eachHomeButtonOpensItsScreen() throws Exception {
        loggedIn(newPhone());
        MapActivity home = open(MapActivity.class, null);
        // Listed in the order of ll_buttons' children; the count is checked first, so adding or
        // removing a button fails the test until this list changes too.
        Class<?>[] screens = {LoginActivity.class, LoginYzmActivity.class, BindPhone.class, ChangeName.class,
                LxrListActivity.class, LxrListActivity.class, EwmActivity.class, SearchActivity.class,
                PhoneListActivity.class, SearchAdd.class, MySearchListActivity.class, Pay.class};
        ViewGroup buttons = home.findViewById(R.id.ll_buttons);
        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent opened = next(home);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Buttons 4 and 5 both open LxrListActivity and differ only in the type extra: "1" for
            // the friends list, "3" for the requests list, as the friend tests use them.
            if (i == 4 || i == 5) {
                assertEquals(i == 4 ? "1" : "3", opened.getStringExtra("type"));
            }
        }
    }

    @Test
    public void locatingByPhoneShowsTheFriendsPosition() throws Exception {
        String[] friend = friendOf(loggedIn(newPhone()));
        // A southern, eastern position checks the hemisphere words: latitude -33.86 must read as
        // 南纬33.86° with no sign, longitude 151.2 as 东经151.2°.
        post("/api/core/uploadLocation.do", "uid", friend[1], "latitude", "-33.86", "longitude", "151.2");
        MapActivity home = open(MapActivity.class, null);
        click(home, R.id.bt_search);
        Intent search = next(home);
        SearchActivity screen = open(SearchActivity.class, search);
        type(screen, R.id.ed_tell, friend[0]);
        click(screen, R.id.tv_search);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not pass a finished activity's result back to its caller, so the search
        // result is handed to home by hand with the original intent.
        shadowOf(home).receiveResult(search, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor(() -> text(home, R.id.tv_location).contains("南纬33.86°，东经151.2°"));

        String stranger = newPhone();
        register(stranger, "pw");
        // A registered number that is not a friend gives the refusal toast instead of a position.
        shadowOf(home).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("phone", stranger));
        waitForToast("对方还不是你的好友");
    }

    @Test
    public void homeUploadsMyLastKnownPosition() throws Exception {
        String phone = newPhone();
        String me = loggedIn(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        // simulateLocation sets the GPS provider's last known location, which home can read with
        // the fine-location permission granted above.
        shadowOf(manager).simulateLocation(location);
        open(MapActivity.class, null);
        // The upload is checked on the server; 31.5 is exact in binary and Double.toString gives
        // "31.5", the string the answer must hold.
        waitFor(() -> post("/api/core/getLocation4.do", "uid", me, "telphone", phone).contains("\"uid_from_latitude\":\"31.5\""));
    }
}
