/*
 * Robolectric tests of the car and driving licence screens: adding a car, brand feedback, the
 * garage, car certification with photos, licence binding and violations, and the home and Find
 * tiles. Each test signs in through the base class, seeds server tables, drives screens by clicks
 * and text input, and hands results between activities with receiveResult, as the system would.
 * Checks read the server's stored rows, its request log, toasts and view text. Tests that involve
 * the camera mark external storage as mounted and write a bitmap into the file the screen prepared
 * before answering the camera.
 */
package com.eltalia.cars;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.AddCarActivity;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.CarNotFound;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.SelectCarSeriesActivity;
import com.eltalia.Ui.Main.activity.comm.DrivingLicenseAnnualReviewActivity;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.CertificationActivity;
import com.eltalia.Ui.Main.activity.main.EditVehicleInformationActivity;
import com.eltalia.Ui.Main.activity.main.NewMyCarKu;
import com.eltalia.Ui.Main.me.ViolationCarListActivity;
import com.eltalia.Ui.Main.me.ViolationInfoActivity;
import com.eltalia.lichenqi_activity.JiaShiZhengCaiJianActivity;
import com.eltalia.server.Row;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cars and the driving licence: add a car, the garage, certification, the licence. */
public class CarJobsTest extends CarsTest {

    /**
     * Picks the car type in a dialog, types the plate and code, and picks brand and series on the
     * series screen, whose result is passed back to the add screen.
     */
    @Test
    public void addCarWithTypeBrandAndSeries() {
        String userid = login("caradder");
        AddCarActivity add = start(AddCarActivity.class, intent(AddCarActivity.class)); // as the home add-car page starts it
        add.findViewById(R.id.ll_add_car_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wzcx_small_car).performClick();
        ((EditText) add.findViewById(R.id.et_add_car_number)).setText("12345");
        ((EditText) add.findViewById(R.id.et_wzcx_identification_number)).setText("12345");

        add.findViewById(R.id.ll_add_car_pinpai).performClick();
        Intent pick = nextStarted(add);
        SelectCarSeriesActivity series = start(SelectCarSeriesActivity.class, pick);
        ListView brands = series.findViewById(R.id.lv_select_car);
        waitFor("the brands", () -> brands.getAdapter() != null);
        brands.performItemClick(null, 1, 1); // 奥迪 under the letter A
        ListView models = series.findViewById(R.id.lv_simple);
        waitFor("the series of the brand", () -> models.getAdapter() != null);
        models.performItemClick(null, 1, 1); // Q5
        assertEquals(Activity.RESULT_OK, shadowOf(series).getResultCode());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(series).getResultIntent());

        // The screen finishes once the bind reply arrives, so the stored row is read only after
        // that.
        add.findViewById(R.id.btn_add_car_commit).performClick();
        waitFor("the bound car", add::isFinishing);
        Row car = server.store().table("cars").first("userid", userid);
        // Only "12345" was typed; the stored plate begins with 鄂A.
        assertEquals("鄂A12345", car.s("hphm"));
        // "02" is the hpzl stored for the tv_wzcx_small_car choice, and "102" is the cxid that
        // comes with the Q5 series pick.
        assertEquals("02", car.s("hpzl"));
        assertEquals("奥迪", car.s("clpp"));
        assertEquals("Q5", car.s("ppxl"));
        assertEquals("102", car.s("cxid"));
    }

    @Test
    public void addCarChecksPlateLengthCodeAndDuplicatesBeforeSending() {
        login("carchecker");
        AddCarActivity add = start(AddCarActivity.class, intent(AddCarActivity.class));
        EditText plate = add.findViewById(R.id.et_add_car_number);
        EditText code = add.findViewById(R.id.et_wzcx_identification_number);
        // An empty plate is checked first, before any type is chosen.
        add.findViewById(R.id.btn_add_car_commit).performClick();
        assertEquals("请输入车牌号", latestToast());

        add.findViewById(R.id.ll_add_car_type).performClick();
        // Choosing the coach type limits the plate field to four characters, so typing five leaves
        // "1234".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wzcx_coach_car).performClick();
        plate.setText("12345");
        assertEquals("1234", plate.getText().toString()); // a coach plate takes four characters
        plate.setText("123");
        code.setText("12345");
        // A three-character plate under the coach type is rejected with its own message.
        add.findViewById(R.id.btn_add_car_commit).performClick();
        assertEquals("教练汽车请输入鄂A后四位", latestToast());

        plate.setText("1234");
        // With a valid four-character plate, a four-character code is rejected.
        code.setText("1234");
        add.findViewById(R.id.btn_add_car_commit).performClick();
        assertEquals("车辆识别代码填写有误", latestToast());
        // Lets any queued work run, so the request-log check would also catch a late bindVehicle
        // call.
        settle();
        assertFalse(server.requests().contains("/wzcx/app/bindVehicle.shtml"));
    }

    @Test
    public void brandNotFoundIsReported() {
        String userid = login("carbrand");
        SelectCarSeriesActivity series = start(SelectCarSeriesActivity.class, intent(SelectCarSeriesActivity.class));
        // The right title-bar view opens the not-found screen.
        series.getTvBaseRight().performClick(); // 没找到?
        CarNotFound feedback = start(CarNotFound.class, nextStarted(series));
        ((EditText) feedback.findViewById(R.id.tv_tip_brand)).setText("红旗");
        ((EditText) feedback.findViewById(R.id.tv_series_edit)).setText("H9");
        feedback.findViewById(R.id.btn_send).performClick();
        waitFor("the feedback reply", feedback::isFinishing);
        // The feedback is stored under the user's id, with the brand and series exactly as typed.
        Row row = server.store().table("brandFeedback").first("userid", userid);
        assertEquals("红旗", row.s("clpp"));
        assertEquals("H9", row.s("ppxl"));
    }

    @Test
    public void garageListsEditsAndDeletesCars() {
        String userid = login("garage");
        // Two cars: 鄂A66666 as the default ("1") and a second with "0", which the edit below makes
        // the default.
        addCar(userid, "鄂A66666", "1");
        Row second = addCar(userid, PLATE, "0");
        NewMyCarKu garage = start(NewMyCarKu.class, intent(NewMyCarKu.class));
        TextView title = garage.findViewById(R.id.tv_basetitle_titles);
        // The title carries the car count, (2) here, so a matching title means the list reply has
        // been shown.
        waitFor("the car list", () -> "我的车库(2)".equals(title.getText().toString()));
        RecyclerView list = garage.findViewById(R.id.mycar_recyclervew);
        // Row 1 holds the second car, and its plate shows as 鄂A12345.
        assertEquals("鄂A12345", ((TextView) row(list, 1).findViewById(R.id.bf_tv1)).getText().toString());

        row(list, 1).findViewById(R.id.bf_iv1).performClick();
        Intent editIntent = nextStarted(garage);
        assertEquals("鄂A12345", editIntent.getStringExtra("hphm"));
        EditVehicleInformationActivity edit = start(EditVehicleInformationActivity.class, editIntent);
        ((CheckBox) edit.findViewById(R.id.set_cyqhftx)).setChecked(true); // make it the default car
        edit.findViewById(R.id.btn_add_car_commit).performClick();
        waitFor("the edit reply", edit::isFinishing);
        // Afterwards only one car is the default: the edited one is "1" and 鄂A66666 is "0".
        assertEquals("1", second.s("isDefault"));
        assertEquals("0", server.store().table("cars").first("hphm", "鄂A66666").s("isDefault"));

        // The garage reloads its list after the edit; the test waits for that second cxwdck
        // request, and settles, before tapping rows that may have moved.
        waitFor("the reloaded list", () -> server.requests().stream()
                .filter("/ckgl/app/cxwdck.shtml"::equals).count() >= 2);
        settle();
        // After the reload the edited default car is at row 0, so deleting it leaves only 鄂A66666.
        row(list, 0).findViewById(R.id.car_delete_rl).performClick();
        tapInDialog("确定");
        waitFor("the deleted car", () -> server.store().table("cars").where("userid", userid).size() == 1);
        waitFor("the shorter list", () -> "我的车库(1)".equals(title.getText().toString()));
        assertEquals("鄂A66666", server.store().table("cars").first("userid", userid).s("hphm"));
    }

    @Test
    public void certifyCarWithLicenceAndIdPhotos() throws Exception {
        String userid = login("certifier");
        addCar(userid, PLATE, "1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The extras are those of a car not yet certified (authflag "0"), with the plate given
        // without its prefix.
        Intent fromGarage = intent(CarCertificationAvitvity.class).putExtra("hphm", "12345").putExtra("authflag", "0");
        CarCertificationAvitvity certify = start(CarCertificationAvitvity.class, fromGarage);
        certify.findViewById(R.id.bt_certification).performClick();
        Intent photos = nextStarted(certify);
        CertificationActivity upload = start(CertificationActivity.class, photos);

        // The vehicle licence photo comes first; rb_sfz then switches the screen to the ID card
        // slot.
        takeAndClip(upload, R.id.iv_xsz);
        upload.findViewById(R.id.rb_sfz).performClick();
        takeAndClip(upload, R.id.iv_sfyz);
        // Submitting returns the photos to the certification screen as its result, and that screen
        // sends the certification.
        upload.findViewById(R.id.bt_certification).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        shadowOf(certify).receiveResult(photos, Activity.RESULT_OK, shadowOf(upload).getResultIntent());

        Row car = server.store().table("cars").first("userid", userid);
        // The server marks the car certified with authflag "1".
        waitFor("the certification", () -> "1".equals(car.s("authflag")));
        assertEquals(1, ((java.util.List<?>) car.get("authPhotos")).size()); // the ID card beside the vehicle licence
        TextView state = certify.findViewById(R.id.tv_carNum);
        waitFor("the success text", () -> state.getText().toString().contains("认证成功"));
    }

    @Test
    public void certificationTakesTheFirstPhotoOnceTheCameraIsAllowed() {
        login("permitter");
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        CertificationActivity upload = start(CertificationActivity.class, intent(CertificationActivity.class));
        upload.findViewById(R.id.iv_xsz).performClick(); // no camera permission yet: the screen asks for it
        // The answer reuses the code and permissions the screen asked with; two granted results
        // are passed, one for each of the two permissions expected.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(upload).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int granted = android.content.pm.PackageManager.PERMISSION_GRANTED;
        upload.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, granted});
        Intent camera = nextStarted(upload);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera answers, the licence crop screen follows.
        assertEquals(JiaShiZhengCaiJianActivity.class.getName(), nextStarted(upload).getComponent().getClassName());
    }

    /** Taps a photo slot, answers the camera with a picture and the crop screen with its clip. */
    private static void takeAndClip(CertificationActivity upload, int slot) throws Exception {
        upload.findViewById(slot).performClick();
        Intent camera = nextStarted(upload);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent's output uri names the file the screen expects; a 440x300 JPEG at
        // quality 90 is written there before the camera answers.
        File shot = pictureFile(upload, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap bitmap = Bitmap.createBitmap(440, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        Intent clip = nextStarted(upload);
        assertEquals(JiaShiZhengCaiJianActivity.class.getName(), clip.getComponent().getClassName());
        JiaShiZhengCaiJianActivity clipper = start(JiaShiZhengCaiJianActivity.class, clip);
        // Lets the crop screen finish loading the picture before its right view confirms the clip.
        settle();
        clipper.getRightView().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        // The crop result goes back under the clip intent, completing one slot.
        shadowOf(upload).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
    }

    /**
     * Maps the uri's last path segment into DCIM/peomydianpuimgae; a uri ending "a.jpg" gives
     * DCIM/peomydianpuimgae/a.jpg.
     */
    private static File pictureFile(Activity activity, Uri uri) {
        File dcim = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        return new File(new File(dcim, "peomydianpuimgae"), uri.getLastPathSegment());
    }

    @Test
    public void bindDrivingLicenceThenSeeItsViolationsByPlate() {
        String userid = login("licensee");
        BindDrivingLicenseActivity bind = start(BindDrivingLicenseActivity.class, intent(BindDrivingLicenseActivity.class));
        ((EditText) bind.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.edit_driving_license)).setText("42010019900101001");
        // A 17-digit licence number is refused with a toast, and nothing is bound.
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals("驾驶证号为十八位", latestToast());
        settle(); // ButterKnife takes the next click once the main looper ran
        ((EditText) bind.findViewById(R.id.edit_driving_license)).setText(LICENCE);
        ((EditText) bind.findViewById(R.id.edit_archives_number)).setText("420100000001");
        bind.findViewById(R.id.btn_bind).performClick();
        // Binding asks for confirmation before it sends.
        tapInDialog("确定");
        waitFor("the bound licence", bind::isFinishing);
        assertEquals(LICENCE, server.store().table("licences").first("userid", userid).s("jszh"));

        // Finishing the bind screen starts the licence screen.
        Intent mine = nextStarted(bind);
        MyDrivingLicenseActivity licence = start(MyDrivingLicenseActivity.class, mine);
        TextView name = licence.findViewById(R.id.tv_name);
        waitFor("the licence", () -> "张三".equals(name.getText().toString()));
        // The licence screen shows one violation in text_bq_wzsl.
        assertEquals("1", ((TextView) licence.findViewById(R.id.text_bq_wzsl)).getText().toString());

        licence.findViewById(R.id.layout_bq).performClick();
        ViolationCarListActivity plates = start(ViolationCarListActivity.class, nextStarted(licence));
        RecyclerView list = plates.findViewById(R.id.rv_weizhangxinxi);
        // One plate is listed, and tapping it passes that plate to the violation detail screen.
        waitFor("the plates", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent detail = nextStarted(plates);
        assertEquals(PLATE, detail.getStringExtra("hphm"));
        ViolationInfoActivity info = start(ViolationInfoActivity.class, detail);
        ListView violations = info.findViewById(R.id.list_view);
        // The detail screen lists one violation for the plate.
        waitFor("the violations", () -> violations.getAdapter().getCount() == 1);
    }

    @Test
    public void plateListShowsNoPlatesOfTheTabLeftBeforeItsReplyCame() {
        bindLicence(login("tabber"));
        ViolationCarListActivity plates = start(ViolationCarListActivity.class,
                intent(ViolationCarListActivity.class).putExtra("cxlx", "bqwf")); // as the licence screen's 本期 tile starts it
        RecyclerView list = plates.findViewById(R.id.rv_weizhangxinxi);
        waitFor("the plates", () -> list.getAdapter().getItemCount() == 1);
        // This first tap switches tab and sends a request whose reply is still pending.
        plates.onViewClicked(plates.findViewById(R.id.text_violation_current)); // 历史违章 (two taps in one main-loop turn), its reply on the way
        // Going offline makes the next tab's request fail, while the first reply can still arrive.
        offline();
        plates.onViewClicked(plates.findViewById(R.id.text_violation_history)); // 本期违章 again, without network
        // Once OkHttp has no calls running, the earlier tab's reply has come back.
        waitFor("the history reply", () -> com.lzy.okhttputils.OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        settle();
        // The list stays empty: rows from a reply for a tab that is no longer shown are not
        // displayed.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void annualReviewTipShowsTheVehicleOrLicenceImage() {
        DrivingLicenseAnnualReviewActivity tip = start(DrivingLicenseAnnualReviewActivity.class,
                intent(DrivingLicenseAnnualReviewActivity.class).putExtra("CLmsgType", "1")); // as a "clnstx" push opens it
        ImageView image = tip.findViewById(R.id.iv_tupianniansheng);
        // CLmsgType "1" selects the cheliangnianshengxiaotieshi drawable for the image.
        assertEquals(R.drawable.cheliangnianshengxiaotieshi, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeAndFindTilesOpenTheCarViolationAndServiceScreens() {
        addUser("tiles", "13911112222", "secret");
        com.eltalia.Ui.Main.activity.main.MainActivity main =
                start(com.eltalia.Ui.Main.activity.main.MainActivity.class, signIn("tiles", "secret"));
        // The index request marks the home page as loaded.
        waitFor("the home page", () -> server.requests().contains("/userInfo/app/index.shtml"));
        settle();
        // Drains the intents the main screen started on its own while loading, so each nextStarted
        // below returns only the intent of the tap before it.
        while (nextStarted(main) != null) {
            // what the main screen started by itself on the way up
        }
        // Parallel arrays: tapping tiles[i] must open opened[i].
        int[] tiles = {R.id.main_wzcx_rl, R.id.main_jdsjk_rl, R.id.main_wzgfd_rl, R.id.car_rl, R.id.cf_rl};
        Class<?>[] opened = {com.eltalia.Ui.Main.WZCXActivity.class, com.eltalia.Ui.Main.jds.DecisionActivity.class,
                com.eltalia.Ui.find.IllegalEpicenterActivity.class, NewMyCarKu.class, AddCarActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(opened[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // Without a bound licence this tile leads to the bind screen.
        main.findViewById(R.id.main_wdjz_rl).performClick(); // 我的驾照: none bound yet
        // awaitStarted allows this intent to be started some time after the click, not only right
        // away.
        assertEquals(BindDrivingLicenseActivity.class.getName(), awaitStarted(main, "the licence screen").getComponent().getClassName());

        main.findViewById(R.id.layout_me).performClick(); // the Find tab
        settle();
        // Parallel arrays again: services[i] must open pages[i].
        int[] services = {R.id.find_bjpq_rl, R.id.find_cxtg_rl, R.id.find_xcfw_rl};
        Class<?>[] pages = {com.eltalia.Ui.find.SheetMetalAndSprayPaintActivity.class,
                com.eltalia.Ui.Main.insured.InsuredWebViewActivity.class, com.eltalia.Ui.find.SecondKillActivity.class};
        for (int i = 0; i < services.length; i++) {
            main.findViewById(services[i]).performClick();
            assertEquals(pages[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }
}
