/*
 * Exercises NewHouseDialogAct as started from the first tile of the LFMainActivity home screen.
 * The full path waits for the region lists, fills region and address from a simulated location
 * fix, and picks a house type on the wheel. It then confirms into DrawActivity, saves a drawn
 * room, and finds the new project listed on home. A second test checks that a failed fix starts no
 * activity. The home controller is kept in a field so closeHome() destroys it after each test, and
 * the dialog's private fields are read with field().
 */
package com.kc.intelpaint.houselist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.houselist.bean.ProvinceBeanNew;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewHouseDialogActTest {

    private ActivityController<LFMainActivity> home;

    @After
    public void closeHome() {
        home.destroy();
    }

    @Test
    public void newHouseFromTheLocationAndTheWheelIsDrawnSavedAndListed() throws Exception {
        TestSupport.signedIn();
        home = TestSupport.home();
        // Tile 0 opens the new-house screen. Robolectric only records the started intent, so the
        // test builds that activity from it by hand.
        TestSupport.tile(home.get(), 0).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NewHouseDialogAct.class.getName(), started.getComponent().getClassName());
        NewHouseDialogAct dialog = Robolectric.buildActivity(NewHouseDialogAct.class, started).setup().get();
        // the region lists, read from the asset on a thread of their own
        TestSupport.until(() -> (Boolean) field(dialog, "locationReady"));
        List<ProvinceBeanNew> provinces = field(dialog, "provinces");
        List<List<List<ProvinceBeanNew.CityBeanNew.AreasBeanNew>>> areas = field(dialog, "areas");
        // provinces and areas are indexed alike: areas.get(i).get(j) lists the districts of city j
        // of province i, so the province's index is looked up by name first.
        int sichuan = provinces.indexOf(provinces.stream().filter(p -> p.getAreaName().equals("四川省")).findFirst().get());
        assertEquals("成都市", provinces.get(sichuan).getChildAreas().get(0).getAreaName());
        assertTrue(areas.get(sichuan).get(0).stream().anyMatch(a -> "武侯区".equals(a.getAreaName())));

        // locationOn returns the fix that is pushed to the LocationManager once getLocal has
        // registered for updates.
        Location fix = TestSupport.locationOn();
        dialog.findViewById(R.id.getLocal).performClick();
        shadowOf((LocationManager) dialog.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        final EditText region = dialog.findViewById(R.id.getLocalTv);
        // The region field joins province, city and district with hyphens, while the address field
        // runs them together with the street.
        TestSupport.until(() -> region.getText().toString().equals("四川省-成都市-武侯区"));
        assertEquals("四川省成都市武侯区人民南路四段 9 号", ((EditText) dialog.findViewById(R.id.address)).getText().toString());

        ((EditText) dialog.findViewById(R.id.houseName)).setText("李家新房");
        dialog.findViewById(R.id.houseType).performClick();
        // Idles so the type picker is showing before it is fetched as the latest dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // One step on the wheel, then confirm, selects the open_room type that the next assertion
        // expects.
        TestSupport.nextOnWheel(types.findViewById(R.id.wheel_view_wv));
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(dialog.getString(R.string.open_room), ((EditText) dialog.findViewById(R.id.houseType)).getText().toString());

        dialog.findViewById(R.id.confirm).performClick();
        // Confirm starts DrawActivity, which is likewise built by hand from the recorded intent.
        Intent drawing = shadowOf(dialog).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), drawing.getComponent().getClassName());
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, drawing).setup().get();
        assertEquals("李家新房", draw.canvas.house.getHouseName());
        assertEquals("四川省-成都市-武侯区", draw.canvas.house.getCityArea());

        TestSupport.drawRoom(draw);
        draw.findViewById(R.id.title_save).performClick();
        // Saving finishes DrawActivity; only then is the home list read.
        TestSupport.until(draw::isFinishing);
        RecyclerView list = home.get().findViewById(R.id.rv_lfmain);
        List<KYProject> shown = ((house.list.ui.HouseListAdapter) list.getAdapter()).getData();
        // Index 1, because index 0 holds the new-house tile that was clicked above.
        assertEquals("李家新房", shown.get(1).getProjectName());
        assertEquals("四川省", shown.get(1).getProvince());
        assertEquals(dialog.getString(R.string.open_room), shown.get(1).getHouseType());
    }

    @Test
    public void aFailedLocationLeavesTheRegionToBeChosen() throws Exception {
        TestSupport.signedIn();
        home = TestSupport.home();
        TestSupport.tile(home.get(), 0).performClick();
        NewHouseDialogAct dialog = Robolectric.buildActivity(NewHouseDialogAct.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        TestSupport.locationOn();
        dialog.findViewById(R.id.getLocal).performClick();
        TestSupport.failedLocationLeavesTheRegionToBeChosen(dialog.getWindow().getDecorView());
        // A failed fix must not move on: no activity is started.
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
