/*
 * Runs the violation screens end to end against the test server inherited from CarsTest: a plate
 * query and its detail, picking current violations for payment under the 12-point limit, the
 * detail screen's handling and sharing, the yearly history with statistics, and the licence
 * violation pager. Most tests first call driver, which logs a user in, adds the plate, binds a
 * licence on the server and in ShareUtil, and then opens the current list through
 * currentViolations. Screens are chained by starting each activity from the Intent the previous
 * one launched, after checking the extras handed across.
 */
package com.eltalia.cars;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.eltalia.R;
import com.eltalia.Ui.Main.WZCXActivity;
import com.eltalia.Ui.Main.activity.main.ViolationDealActivity;
import com.eltalia.Ui.Main.activity.main.ViolationNewDetailActivity;
import com.eltalia.Ui.Main.activity.main.ViolationNewListCurrentActivity;
import com.eltalia.Ui.Main.activity.main.ViolationStastistcalActivity;
import com.eltalia.Ui.Main.activity.main.ViolationV35DetailActivity;
import com.eltalia.Ui.Main.activity.main.ViolationV35ListActivity;
import com.eltalia.Ui.Main.activity.main.violationv35hisActivity;
import com.eltalia.Ui.Main.qgwzcx.ViolationV35QueryDetailAcitvity;
import com.eltalia.Ui.Main.qgwzcx.ViolationV35QueryListAcitvity;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.logic.VDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Violations: the query, a car's current violations with the 12-point rule, detail, history. */
public class ViolationJobsTest extends CarsTest {

    /** A user with the car 鄂A12345 and a bound licence, as the licence screen leaves the stored jszh. */
    private static String driver(String account, String jszh) {
        // Logs in first because the returned userid keys both the car and the licence row.
        String userid = login(account);
        addCar(userid, PLATE, "1");
        // Inserts under the store's own lock so the row is not written while other code
        // synchronized on the same store object reads or changes it.
        synchronized (server.store()) {
            server.store().table("licences").insert(com.eltalia.server.Row.of("userid", userid, "jszh", jszh));
        }
        // The screens read the bound licence from this stored "jszh" value. The twelve-point test
        // later empties it to reach the unbound case.
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "jszh", jszh);
        return userid;
    }

    /**
     * Opens the list the way the garage does, passing the user's garage row for PLATE in "map".
     */
    private static ViolationNewListCurrentActivity currentViolations(String userid) {
        Intent fromGarage = intent(ViolationNewListCurrentActivity.class).putExtra("map", garageRow(userid, PLATE));
        ViolationNewListCurrentActivity current = start(ViolationNewListCurrentActivity.class, fromGarage);
        ListView list = current.findViewById(R.id.current_listview);
        // Waits for exactly three rows, the count the server returns for this plate. The tests
        // tick rows 0 and 1 and expect 3 and 0 points on them.
        waitFor("the current violations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return current;
    }

    /**
     * Clicks the row's rl view, which toggles its selection, so a second tick on the same row
     * unticks it.
     */
    private static void tick(ViolationNewListCurrentActivity current, int row) {
        listRow(current.findViewById(R.id.current_listview), row).findViewById(R.id.rl).performClick();
    }

    @Test
    public void queryViolationsOfAPlateThenOneDetail() {
        login("querier");
        WZCXActivity query = start(WZCXActivity.class, intent(WZCXActivity.class)); // as the home tile starts it
        ((EditText) query.findViewById(R.id.et_wzcx_car_number)).setText("12345");
        ((EditText) query.findViewById(R.id.et_wzcx_identification_number)).setText("12345");
        // Submits plate and ID number. The resulting list Intent is inspected before its screen
        // starts: three violations in vInfoDatas and plate type "02".
        query.findViewById(R.id.btn_wzcx_commit).performClick();
        Intent found = awaitStarted(query, "the violation list");
        assertEquals(3, ((List<?>) found.getSerializableExtra("vInfoDatas")).size());
        assertEquals("02", found.getStringExtra("hpzl"));

        // Starts the list from the very Intent the query launched, then opens its first item's
        // detail.
        ViolationV35QueryListAcitvity list = start(ViolationV35QueryListAcitvity.class, found);
        ((ListView) list.findViewById(R.id.wzcxlistview)).performItemClick(null, 0, 0);
        ViolationV35QueryDetailAcitvity detail = start(ViolationV35QueryDetailAcitvity.class, nextStarted(list));
        assertEquals("中山大道与江汉路交叉口", text(detail, R.id.text_wfdz));
        assertEquals("机动车违反禁止标线指示的", text(detail, R.id.text_wfxw));
    }

    @Test
    public void pickCurrentViolationsAndGoOnToPayment() {
        driver("handler", LICENCE);
        ViolationNewListCurrentActivity current = currentViolations(server.store().userByAccount("handler").s("userid"));
        tick(current, 0); // 3 points, 200 yuan
        tick(current, 1); // 0 points, 150 yuan
        // The button label counts the ticked rows, so two ticks give "(2)".
        assertEquals("确认处理(2)", ((Button) current.findViewById(R.id.current_btn)).getText().toString());
        current.findViewById(R.id.current_btn).performClick();

        Intent deal = awaitStarted(current, "the payment screen");
        assertEquals(ViolationDealActivity.class.getName(), deal.getComponent().getClassName());
        List<?> picked = (List<?>) deal.getSerializableExtra("dealList");
        assertEquals(2, picked.size());
        // The first picked item is the violation on row 0, which carries this dzjcxh.
        assertEquals("4201000000000001", ((VDetail) picked.get(0)).dzjcxh);
        assertEquals("鄂A12345", deal.getStringExtra("carNumber"));
        assertEquals(9, deal.getIntExtra("dlScore", 0)); // 12 less the 3 points already on the licence
    }

    @Test
    public void twelvePointRuleRefusesWhatWouldFillTheLicence() {
        // Copies the record stored for LICENCE and files it under a second licence number with
        // ljjf set to 9 accumulated points, so the new driver starts 3 points short of 12.
        Map<String, Object> nearlyFull = new LinkedHashMap<>(server.data().map("licences." + LICENCE));
        nearlyFull.put("ljjf", "9");
        server.data().put("licences.420100199001010099", nearlyFull);
        String userid = driver("ninepoints", "420100199001010099");
        ViolationNewListCurrentActivity current = currentViolations(userid);
        // With nothing ticked the button only toasts and starts no screen.
        current.findViewById(R.id.current_btn).performClick();
        assertEquals("请勾选要处理的违章", latestToast());

        // Row 0 adds 3 points: 9 + 3 = 12 reaches the limit.
        tick(current, 0); // 9 + 3 points reach 12
        current.findViewById(R.id.current_btn).performClick();
        String refused = RuntimeEnvironment.getApplication().getString(R.string.totlekf_tip_3);
        waitFor("the refusal", () -> refused.equals(latestToast()));
        // The refusal starts no screen at all.
        assertNull(nextStarted(current));

        // Ticking row 0 again unticks it, so only row 1 (0 points) ends up selected.
        tick(current, 0);
        tick(current, 1); // 9 + 0 points stay below 12
        current.findViewById(R.id.current_btn).performClick();
        Intent deal = awaitStarted(current, "the payment screen");
        // dlScore is 12 less the 9 points on this licence: 12 − 9 = 3.
        assertEquals(3, deal.getIntExtra("dlScore", 0));

        // An empty stored jszh makes the list treat the user as having no licence, so ticking a
        // row opens the binding screen instead of selecting it.
        ShareUtil.putString(RuntimeEnvironment.getApplication(), "jszh", ""); // no licence bound
        ViolationNewListCurrentActivity unbound = currentViolations(userid);
        tick(unbound, 1);
        assertEquals("com.eltalia.Ui.Main.BindDrivingLicenseActivity", nextStarted(unbound).getComponent().getClassName());
    }

    @Test
    public void violationDetailFromTheCurrentListGoesOnToPayment() {
        String userid = driver("detailer", LICENCE);
        ViolationNewListCurrentActivity current = currentViolations(userid);
        // Clicking the row itself rather than its rl view opens the detail screen, with the
        // violation's dzjcxh in the Intent.
        listRow(current.findViewById(R.id.current_listview), 0).performClick();
        Intent open = nextStarted(current);
        assertEquals("4201000000000001", open.getStringExtra("dzjcxh"));
        ViolationV35DetailActivity detail = start(ViolationV35DetailActivity.class, open);
        assertEquals("中山大道与江汉路交叉口", text(detail, R.id.text_wfdz));
        assertEquals("可处理", text(detail, R.id.text_clzt));

        detail.findViewById(R.id.btn1).performClick(); // 处理 this one
        Intent deal = awaitStarted(detail, "the payment screen");
        assertEquals(ViolationDealActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(1, ((List<?>) deal.getSerializableExtra("dealList")).size());
        assertEquals("鄂A12345", deal.getStringExtra("carNumber"));
    }

    @Test
    public void postingAViolationWithoutStorageLeavesNoLoadingDialog() {
        String userid = driver("poster", LICENCE);
        ViolationNewListCurrentActivity current = currentViolations(userid);
        listRow(current.findViewById(R.id.current_listview), 0).performClick();
        ViolationV35DetailActivity detail = start(ViolationV35DetailActivity.class, nextStarted(current));
        // Write permission is granted but external storage is reported removed, so the share
        // button's save step cannot write. The test then checks that the latest dialog exists and
        // is no longer showing.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        detail.findViewById(R.id.btn2).performClick(); // 晒一下
        // Lets pending main-looper work run so that any dismissal has already happened.
        settle();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the loading dialog is cancelled", loading != null && !loading.isShowing());
    }

    @Test
    public void violationHistoryByYearAndStatistics() {
        String userid = driver("historian", LICENCE);
        // History is opened with plate type and plate number as extras, rather than the garage
        // row.
        Intent fromGarage = intent(violationv35hisActivity.class).putExtra("hpzl", "02").putExtra("carNumber", "12345");
        violationv35hisActivity history = start(violationv35hisActivity.class, fromGarage);
        ListView years = history.findViewById(R.id.list_view);
        // At least two yearly rows are needed, and row 0 is expected to be 2024 with a violation
        // count (wfsl) of 3.
        waitFor("the yearly summary", () -> years.getAdapter() != null && years.getAdapter().getCount() >= 2);
        years.performItemClick(null, 0, 0); // 2024
        Intent ofYear = awaitStarted(history, "the violations of the year");
        assertEquals("2024", ofYear.getStringExtra("year"));
        assertEquals("3", ofYear.getStringExtra("wfsl"));
        ViolationV35ListActivity yearList = start(ViolationV35ListActivity.class, ofYear);
        ((ListView) yearList.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        ViolationNewDetailActivity detail = start(ViolationNewDetailActivity.class, nextStarted(yearList));
        assertEquals("解放大道武胜路段", text(detail, R.id.text_wfdz));

        // This view opens the statistics screen. Its place list is expected to fill with four
        // entries.
        history.findViewById(R.id.his_v35_rl1).performClick();
        Intent stats = nextStarted(history);
        ViolationStastistcalActivity statistics = start(ViolationStastistcalActivity.class, stats);
        ListView places = statistics.findViewById(R.id.list_view_address);
        waitFor("the places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 4);
    }

    @Test
    public void shareAViolationWithAMosaicOnItsPhoto() throws Exception {
        String userid = driver("sharer", LICENCE);
        // Writes a 400 by 300 JPEG named after the violation's dzjcxh. The mosaic canvas below is
        // laid out at the same size, so the touch points fall inside it.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "4201000000000001.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Fills the fields the share screen reads from the "vDetail" extra.
        VDetail violation = new VDetail(); // as the violation detail screen hands it on
        violation.dzjcxh = "4201000000000001";
        violation.wfdz = "中山大道与江汉路交叉口";
        violation.wfxw = "机动车违反禁止标线指示的";
        violation.wfjfs = 3;
        violation.fkje = 200;
        violation.xtwfrs = "126";
        Intent fromDetail = intent(com.eltalia.Ui.Main.activity.main.BaskViolationActivity.class)
                .putExtra("titleText", "QQ").putExtra("type", "QQ").putExtra("carNumber", PLATE)
                .putExtra("vDetail", violation).putExtra("path", photo.getPath()).putExtra("flag", true)
                .putExtra("hpzl", "02").putExtra("dzjcxh", violation.dzjcxh);
        // Built through Robolectric's controller instead of start so the test can later pause and
        // resume the same instance.
        org.robolectric.android.controller.ActivityController<com.eltalia.Ui.Main.activity.main.BaskViolationActivity> shown =
                org.robolectric.Robolectric.buildActivity(com.eltalia.Ui.Main.activity.main.BaskViolationActivity.class, fromDetail).setup();
        com.eltalia.Ui.Main.activity.main.BaskViolationActivity share = shown.get();
        // Opening the screen alone posts the share, which lands in the server's violationShares
        // table. A "QQ" type is expected to be recorded as destination "QQ空间" with one picture.
        waitFor("the shared photo", () -> server.store().table("violationShares").first("userid", userid) != null);
        com.eltalia.server.Row stored = server.store().table("violationShares").first("userid", userid);
        assertEquals("4201000000000001", stored.s("dzjcxh"));
        assertEquals("QQ空间", stored.s("destination"));
        assertEquals(1, ((List<?>) stored.get("pics")).size());
        // The invite code shown is "Y" followed by the userid.
        waitFor("the invite code", () -> ("Y" + userid).equals(text(share, R.id.tv_Invite_code)));

        share.findViewById(R.id.bt_edit_image).performClick();
        Intent edit = nextStarted(share);
        // The edit screen receives the same photo path the share screen was given.
        assertEquals(photo.getPath(), edit.getStringExtra("path"));
        com.eltalia.Ui.Main.activity.main.EditImageActivity mosaic =
                start(com.eltalia.Ui.Main.activity.main.EditImageActivity.class, edit);
        // Selects drawing, so the touches below paint the mosaic.
        mosaic.findViewById(R.id.ll_draw).performClick();
        android.view.View canvas = mosaic.findViewById(R.id.iv_content);
        // Measured and laid out by hand, because the canvas needs a size before it can take touch
        // events.
        canvas.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 300);
        long t = android.os.SystemClock.uptimeMillis();
        // A down at (200,150) then a move to (240,160) draw one short stroke.
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 200, 150, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 240, 160, 0));
        mosaic.findViewById(R.id.iv_submit).performClick();
        // Submitting saves the edited image and stores its path under "MaSaiKe_Image_URL". Its
        // name is "mosaic_" plus the photo's name, here "mosaic_4201000000000001.jpg", and the
        // file must not be empty.
        String edited = ShareUtil.getString(RuntimeEnvironment.getApplication(), "MaSaiKe_Image_URL");
        assertEquals("mosaic_" + photo.getName(), new java.io.File(edited).getName());
        assertTrue(new java.io.File(edited).length() > 0);

        // Pausing then resuming makes the share screen pick up the edited photo.
        shown.pause().resume(); // back on the share screen, which now shares the edited photo
        share.findViewById(R.id.tv_basetitle_ok).performClick(); // 确定: share to QQ
        assertTrue(share.isFinishing());
    }

    /** The page (0 history, 1 current) of the licence's violation pager. */
    private static com.eltalia.ui.violation.fragment.ViolationCarListFragment page(android.app.Activity pages, int i) {
        // Both pages are cast to ViolationCarListFragment, so this helper fits only this pager.
        android.support.v4.view.ViewPager pager = pages.findViewById(R.id.viewpager);
        return (com.eltalia.ui.violation.fragment.ViolationCarListFragment)
                ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void licenceViolationPagesOpenWhenTheirQueryFailsAtOnce() {
        // "lswf" asks for the history query. Without a list server it fails at once and shows the
        // network failure toast.
        Intent fromLicence = intent(com.eltalia.ui.violation.ViolationCarListActivity.class).putExtra("cxlx", "lswf");
        com.eltalia.ui.violation.ViolationCarListActivity pages = start(com.eltalia.ui.violation.ViolationCarListActivity.class, fromLicence);
        waitFor("the failure shown", () -> "网络连接失败".equals(latestToast())); // no list server here
        // Page 0's loading view must be hidden after that immediate failure.
        assertEquals(android.view.View.GONE, page(pages, 0).loading.getVisibility());
    }

    @Test
    public void eachLicencePageStopsLoadingOnTheReplyToItsOwnQuery() {
        // Toasts shown by earlier tests are counted first, so only this test's replies are
        // awaited.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        Intent fromLicence = intent(com.eltalia.ui.violation.ViolationCarListActivity.class).putExtra("cxlx", "lswf");
        com.eltalia.ui.violation.ViolationCarListActivity pages = start(com.eltalia.ui.violation.ViolationCarListActivity.class, fromLicence);
        // One toast stands for the history page's failed reply.
        waitFor("the history reply", () -> org.robolectric.shadows.ShadowToast.shownToastCount() == toasts + 1); // no list server here
        pages.findViewById(R.id.text_violation_history).performClick(); // 本期违章
        // Switching back before the second page's reply arrives leaves two more replies in flight.
        // The test waits for both before checking page 1.
        pages.findViewById(R.id.text_violation_current).performClick(); // back to 历史违章 before that page's reply
        waitFor("both replies", () -> org.robolectric.shadows.ShadowToast.shownToastCount() == toasts + 3);
        // Page 1's loading view must be hidden by the reply to its own query, whichever page is
        // showing.
        assertEquals(android.view.View.GONE, page(pages, 1).loading.getVisibility());
    }
}
