/*
 * Robolectric tests that drive the nearby tab of MainActivity, the ranking screen OrangeActivity
 * and the room check, against a local server script started with python3 on the port of
 * CommonAppConfig.HOST. Each test opens its screen through a helper that keeps the controller and
 * activity in fields. It then uses waitFor to run the main looper while HTTP replies arrive from
 * other threads, and it reads views by id, or by type through findAll. The map, location and
 * region picker classes used here show markers, my location and picker wheels as plain child
 * views, so the tests can find and click them. State carries across tests: the static server flag,
 * the location stored through CommonAppConfig, and the uid that login writes.
 */
package com.alsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alsalio.common.CommonAppConfig;
import com.alsalio.common.CommonAppContext;
import com.alsalio.common.HtmlConfig;
import com.alsalio.live.activity.OrangeActivity;
import com.alsalio.live.bean.LiveBean;
import com.alsalio.live.presenter.LiveRoomCheckLivePresenter;
import com.alsalio.main.R;
import com.alsalio.main.activity.MainActivity;
import com.alsalio.main.activity.UserHomeActivity;
import com.bumptech.glide.Glide;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The jobs of the nearby tab and the ranking screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Static because JUnit makes a new instance for each test; once set, later tests skip both the
     * port probe and the start.
     */
    private static boolean sServerStarted;
    private ActivityController<? extends Activity> mController;
    private Activity mActivity;

    @Before
    public void startServer() throws Exception {
        // The server is started only when nothing already listens on this port, so a server that
        // is already running is reused.
        int port = URI.create(CommonAppConfig.HOST).getPort();
        if (!sServerStarted && !listening(port)) {
            // inheritIO sends the server's output to the test output, and the shutdown hook kills
            // the server when the JVM exits.
            Process server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port)).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls up to 100 times at 50 ms, so at most 5 s. If the port never opens, the loop
            // just ends and the tests fail later on their own waits.
            for (int i = 0; i < 100 && !listening(port); i++) {
                Thread.sleep(50);
            }
        }
        // Set even when the start did not succeed, so a failed start is never tried again.
        sServerStarted = true;
    }

    /** Robolectric drops the main looper's messages after each test, and with them Glide's pending loads. */
    @After
    public void resetGlide() {
        Glide.tearDown();
    }

    /**
     * Any successful connect counts as listening; try-with-resources closes the probe socket at
     * once.
     */
    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s); null gives replies that must not land their time. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper's clock by 20 ms and then sleeps 20 ms of real time so
        // network threads can reply. That makes 500 rounds about 10 s. A null condition gives 15
        // rounds, about 0.3 s, and never fails.
        for (int i = 0; i < (condition == null ? 15 : 500); i++) {
            // idleFor runs the queued main-thread work, including posted HTTP callbacks, and fires
            // delayed messages that fall within the 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition != null && condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        if (condition != null) {
            fail("condition not met");
        }
    }

    /**
     * getNextStartedActivity consumes the intent, so a later call sees only a start made after
     * this one.
     */
    private Intent started() throws InterruptedException {
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /**
     * The generic return lets callers assign the result to any View subtype without a cast; a
     * wrong type fails with ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return mActivity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        // The id names a container, and the first RecyclerView found inside it is taken.
        return findAll(view(id), RecyclerView.class).get(0);
    }

    /**
     * Joins the name text of each child the RecyclerView has laid out, separated by single spaces.
     * Rows scrolled out of view are not children and so are left out.
     */
    private String names(int listId) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list(listId).getChildCount(); i++) {
            names.append(((TextView) list(listId).getChildAt(i).findViewById(R.id.name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    // The nearby tab

    private void openNearby(boolean permitted, double lng, double lat, String province, String city, String district) {
        // Stored before the activity is built, so the first assertions on the city label and the
        // web map URL already see these values.
        CommonAppConfig.getInstance().setLocationInfo(lng, lat, province, city, district);
        if (permitted) {
            // Without this grant, requestLocationUpdates fails its coarse-location check and
            // returns 1, which is the case the permission test drives.
            shadowOf(CommonAppContext.sInstance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        }
        // setup takes the activity through create, start and resume and makes it visible, so the
        // tab's first requests are already under way.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    private void openNearby() {
        openNearby(true, 113.33, 23.13, "广东省", "广州市", "天河区");
    }

    private MapView map() {
        return view(R.id.map);
    }

    /**
     * Every marker is an ImageView child of the MapView, so this gives the number of markers, plus
     * any ImageView inside an open info window.
     */
    private int markers() {
        return findAll(map(), ImageView.class).size();
    }

    /** Returns the latitude of my location on the map after the device reports a fix in Hangzhou. */
    private double fix(double lat, double lng) throws Exception {
        // The fix goes through Android's LocationManager, from which the location manager of the
        // nearby tab takes its updates.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setExtras(new Bundle());
        // Only the province is put in the extras, so the city and district of this fix read as
        // empty strings.
        location.getExtras().putString("province", "浙江省");
        shadowOf(mActivity.getSystemService(LocationManager.class)).simulateLocation(location);
        // The short wait lets the looper hand the fix to the tab's listener and to the map's
        // my-location callback.
        waitFor(null);
        // Reads the last location the map accepted, which stays at the earlier fix when this one
        // is not passed on.
        return map().getMap().getMyLocation().getLatitude();
    }

    /**
     * Four lives fill the first page, two per row. The second one opens its room, and paging adds
     * one more before a further scroll finds nothing. The web map gets the stored position, and
     * the city button toggles between list and map.
     */
    @Test
    public void nearbyListsNearestLivesTwoPerRowPagesOpensARoomAndSwitchesToTheWebMap() throws Exception {
        openNearby();
        assertEquals("广州市", text(R.id.near_city));
        RecyclerView list = list(R.id.refreshView);
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("小麦 大鹏 阿橙 月亮", names(R.id.refreshView));
        // Equal tops for the first two children show that they share one row.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        list.getChildAt(1).performClick();
        // The started intent carries the live as JSON; the second item is uid 1004.
        assertTrue(started().getStringExtra("liveBean").contains("\"uid\":\"1004\""));
        // Scrolling past the end loads the next page, which holds one live, making 5.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // A second scroll to the end must not add items, so after the short wait the count is
        // still 5.
        list.scrollBy(0, 10000);
        waitFor(null);
        assertEquals(5, list.getAdapter().getItemCount());
        // The URL is the configured base followed by lng=113.33&lat=23.13, the position set in
        // openNearby.
        assertEquals(HtmlConfig.NEAR_MAP + "lng=113.33&lat=23.13", shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl());
        view(R.id.near_select_city).performClick();
        // After the first click the button offers the way back, and the web map replaces the list.
        assertEquals("切换普通模式", text(R.id.near_select_city));
        assertTrue(view(R.id.web_view_rl).isShown() && !list.isShown());
        view(R.id.near_select_city).performClick();
        assertTrue(list.isShown());
    }

    @Test
    public void noLivesAroundShowTheEmptyViewUntilAPickedCityReloadsTheListAroundIt() throws Exception {
        // Position 0,0 with an empty city yields no lives, so the list holds only its empty view,
        // a single TextView.
        openNearby(true, 0, 0, "北京市", "", "朝阳区");
        waitFor(() -> findAll(view(R.id.refreshView), TextView.class).size() == 1);
        assertTrue(findAll(view(R.id.refreshView), TextView.class).get(0).isShown());
        // Clicking the city first shows a loading dialog; the picker dialog follows once that
        // dialog has closed.
        view(R.id.near_city).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != loading && !loading.isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third wheel is the county, and it opens on the district stored in openNearby.
        NumberPicker county = findAll(picker.getWindow().getDecorView(), NumberPicker.class).get(2);
        assertEquals("朝阳区", county.getDisplayedValues()[county.getValue()]);
        // Confirming the picked region reloads the list around it, leaving the one live 老北京.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(R.id.refreshView).equals("老北京"));
        assertEquals("北京市", text(R.id.near_city));
        view(R.id.near_city).performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Moving the county wheel to its first entry and confirming must still leave only 老北京
        // after the short wait.
        findAll(picker.getWindow().getDecorView(), NumberPicker.class).get(2).setValue(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(null);
        assertEquals("老北京", names(R.id.refreshView));
    }

    @Test
    public void markersFollowTheCameraAndTheirInfoWindowOpensARoom() throws Exception {
        openNearby();
        waitFor(() -> markers() == 4);
        // Moving the camera to 30.25, 120.14 at zoom 16 calls the camera listener at once, and the
        // markers reload for that area, leaving one.
        map().getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.25, 120.14), 16));
        waitFor(() -> markers() == 1);
        // The location button brings the camera back, so the four markers return.
        view(R.id.iv_location).performClick();
        waitFor(() -> markers() == 4);
        // Clicking the first marker opens its info window. Clicking the parent of its name then
        // opens that live's room, matched by nickname.
        findAll(map(), ImageView.class).get(0).performClick();
        TextView name = map().findViewById(R.id.name);
        ((View) name.getParent()).performClick();
        assertTrue(started().getStringExtra("liveBean").contains("\"user_nicename\":\"" + name.getText()));
    }

    /**
     * Fixes reach the map at most once per ten seconds, and each one that gets through is also
     * stored in CommonAppConfig. After destroy, the map is empty and new fixes are ignored.
     */
    @Test
    public void deviceFixesReachTheMapEveryTenSecondsAndAreStoredUntilDestroyClearsTheMap() throws Exception {
        openNearby();
        waitFor(() -> markers() == 4);
        // The first fix goes through: the map shows latitude 30.0, and the stored longitude and
        // province come from that fix.
        assertEquals(30.0, fix(30.0, 120.14), 0);
        assertEquals(120.14, CommonAppConfig.getInstance().getLng(), 0);
        assertEquals("浙江省", CommonAppConfig.getInstance().getProvince());
        // A second fix at once does not reach the map, which still reads 30.0.
        assertEquals(30.0, fix(31.0, 121.0), 0);
        // Under Robolectric this advances the clock by 10 s without real waiting, so the next fix
        // is accepted and reads 31.0.
        SystemClock.sleep(10000);
        assertEquals(31.0, fix(31.0, 121.0), 0);
        view(R.id.refresh).performClick();
        // Destroying the activity destroys the MapView, which removes all its views, so no markers
        // remain.
        mController.pause().stop().destroy();
        assertEquals(0, markers());
        SystemClock.sleep(10000);
        // After destroy, a new fix at 32.0, 122.0 changes neither the map's last location (31.0)
        // nor the stored longitude (121.0), so the updates were removed.
        assertEquals(31.0, fix(32.0, 122.0), 0);
        assertEquals(121.0, CommonAppConfig.getInstance().getLng(), 0);
    }

    @Test
    public void missingPermissionsAreRequestedAndLocationErrorToasts() {
        // No grant is made, so the location request returns 1. The activity asks for its three
        // permissions and shows the error code's message as a toast.
        openNearby(false, 113.33, 23.13, "广东省", "广州市", "天河区");
        assertEquals(3, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals("设备缺少使用腾讯定位服务需要的基本条件", ShadowToast.getTextOfLatestToast());
    }

    // The ranking screen of anchor 1001, opened by user 1002

    private void openRanking(String loggedInUid) throws Exception {
        // A plain activity acts as the caller, so the intent from forward can be captured and used
        // to build OrangeActivity.
        Activity caller = Robolectric.setupActivity(Activity.class);
        login(loggedInUid);
        OrangeActivity.forward(caller, "1001", "1002");
        mController = Robolectric.buildActivity(OrangeActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        mActivity = mController.get();
        // Opening counts as done once the crv_rank_u list has rows and tv_rank_top_m has text,
        // both of which come from server replies.
        waitFor(() -> list(R.id.crv_rank_u).getChildCount() > 0 && text(R.id.tv_rank_top_m).length() > 0);
    }

    private static void login(String uid) {
        // Writes uid into the config preferences; commit finishes the write before returning,
        // unlike apply.
        CommonAppContext.sInstance.getSharedPreferences("config", 0).edit().putString("uid", uid).commit();
    }

    private View head(int listId, int position) {
        return list(listId).getChildAt(position).findViewById(R.id.avatar);
    }

    /**
     * Only works when the view's background is a GradientDrawable; any other background throws
     * ClassCastException.
     */
    private int color(int id) {
        return ((GradientDrawable) view(id).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Reads a private field of OrangeActivity by reflection; a renamed field makes the test throw
     * NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field field = OrangeActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(mActivity);
    }

    @Test
    public void rankingShowsTheAnchorRanksListsAndTimes() throws Exception {
        openRanking("1001");
        // Joined into one string so that a failure shows all three texts together.
        assertEquals("阿橙 第1名 第6名", text(R.id.tv_name_top_u) + " " + text(R.id.tv_rank_top_u) + " " + text(R.id.tv_rank_top_m));
        BitmapDrawable sex = (BitmapDrawable) ((ImageView) view(R.id.iv_sex_top_m)).getDrawable();
        // Checks the colour of the sex icon by sampling the centre pixel of its bitmap.
        assertEquals(0xFFE65096, sex.getBitmap().getPixel(sex.getBitmap().getWidth() / 2, sex.getBitmap().getHeight() / 2));
        assertEquals(View.GONE, view(R.id.tv_music_go_m).getVisibility());
        assertTrue(names(R.id.crv_rank_u).startsWith("阿橙 小麦 西湖"));
        // The update time must read 更新于 followed by hours and minutes as two digits each.
        assertTrue(text(R.id.tv_time_upload_m).matches("更新于 \\d\\d:\\d\\d"));
    }

    @Test
    public void rankingTabsHeadsAndButtons() throws Exception {
        // Logs in with an empty uid before the screen opens.
        openRanking("");
        // The first head in the crv_rank_u list opens the room of 1001.
        head(R.id.crv_rank_u, 0).performClick();
        assertTrue(started().getStringExtra("liveBean").contains("\"uid\":\"1001\""));
        ((TextView) view(R.id.tv_time_upload_m)).setText("");
        // The time text was cleared just before, so having it filled again shows that this tab
        // loaded its own list.
        view(R.id.tv_orange_music).performClick();
        // 0xFFFF8C1A marks the chosen tab and 0xFFFFE9A8 the other, whose list root is then
        // hidden.
        assertEquals(0xFFFF8C1A, color(R.id.tv_orange_music));
        assertEquals(0xFFFFE9A8, color(R.id.tv_orange_user));
        assertEquals(View.GONE, view(R.id.ll_orange_user_root).getVisibility());
        waitFor(() -> text(R.id.tv_time_upload_m).length() > 0 && list(R.id.crv_rank_m).getChildCount() > 3);
        // The head in row 3 opens the home page of user 1006.
        head(R.id.crv_rank_m, 3).performClick();
        assertEquals("1006", started().getStringExtra("toUid"));
        // tv_music_go_m opens the home page of 1002, the second id given to forward; that intent
        // is kept for the last step.
        view(R.id.tv_music_go_m).performClick();
        Intent home = started();
        assertEquals("1002", home.getStringExtra("toUid"));
        // Once 1002 is logged in, clicks on heads 0 and 3 must start nothing.
        login("1002");
        head(R.id.crv_rank_m, 0).performClick();
        head(R.id.crv_rank_m, 3).performClick();
        waitFor(null);
        assertEquals(null, shadowOf(mActivity).getNextStartedActivity());
        // tv_orange_go_m finishes the screen.
        view(R.id.tv_orange_go_m).performClick();
        assertTrue(mActivity.isFinishing());
        // The saved intent builds UserHomeActivity, whose name must fill in as 小麦 from the server.
        mActivity = Robolectric.buildActivity(UserHomeActivity.class, home).setup().get();
        waitFor(() -> text(R.id.name).equals("小麦"));
    }

    @Test
    public void rankingReloadsEveryMinuteUntilDestroyed() throws Exception {
        openRanking("");
        // The task is taken by reflection so that a tick can be run at once instead of waiting a
        // minute.
        Runnable tick = (Runnable) field("mTimerTask");
        ((TextView) view(R.id.tv_time_upload_u)).setText("");
        ((TextView) view(R.id.tv_time_upload_m)).setText("");
        // One tick reloads both lists, filling both cleared time texts.
        tick.run();
        waitFor(() -> text(R.id.tv_time_upload_u).length() > 0 && text(R.id.tv_time_upload_m).length() > 0);
        ((TextView) view(R.id.tv_time_upload_u)).setText("");
        // A tick followed at once by destroy must leave the text empty: the replies that arrive
        // after destroy are dropped.
        tick.run();
        mController.pause().stop().destroy();
        waitFor(null);
        assertEquals("", text(R.id.tv_time_upload_u));
        // Destroy also sets mTimer back to null.
        assertEquals(null, field("mTimer"));
    }

    // The HTTP layer, through the room check

    @Test
    public void aFailedRoomCheckReachesTheMainThreadAsANullRoomAndACancelledOneNever() throws Exception {
        // Each callback records the bean and whether it ran on the main thread.
        List<String> calls = new ArrayList<>();
        // A room check for this bean fails, which reaches the listener as a null bean.
        LiveBean idle = JSON.parseObject("{\"uid\":\"1006\"}", LiveBean.class);
        LiveRoomCheckLivePresenter presenter = new LiveRoomCheckLivePresenter(CommonAppContext.sInstance, (bean, liveType, liveSdk, roomType) ->
                calls.add(bean + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere")));
        presenter.checkLive(idle);
        waitFor(() -> calls.size() == 1);
        // A second check, cancelled at once, must never call back, so only the first entry stays.
        presenter.checkLive(idle);
        presenter.cancel();
        waitFor(null);
        assertEquals(List.of("null on main"), calls);
    }
}
