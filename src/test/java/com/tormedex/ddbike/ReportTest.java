/*
 * Tests for the fault-report and illegal-proof screens and the scanner they open. They check what
 * reaches the backend and what the user sees. Camera, gallery and crop are played by taking the
 * activity's next started-for-result intent and answering it with receiveResult. The order is the
 * one the screen asks for: capture or pick first, then crop. submit relies on a screen finishing
 * only after a successful post, and on server.reports() growing by append, so the new report sits
 * at the old size. The scanner tests show a QR code through CameraFrames and hand the scan
 * screen's result back to the caller.
 */
package com.tormedex.ddbike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.tormedex.ddbike.activity.FaultReportActivity;
import com.tormedex.ddbike.activity.IllegalProofActivity;
import com.tormedex.ddbike.activity.MainMapActivity;
import com.tormedex.ddbike.activity.NewScanActivity;
import com.tormedex.ddbike.application.DDApplication;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import backend.Backend;
import device.CameraFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fault reports, illegal-parking proofs and the scan-for-a-result screen, from the map's service popup, the trip
 * list and the report screens, with the host playing the camera, gallery and crop apps.
 */
public class ReportTest extends AppTestBase {
    /**
     * Each bike number is paired with its uuid: submitting BIKE1 must post UUID1 as bikeuuid, and
     * scanning a code holding UUID1 must fill in BIKE1.
     */
    static final String BIKE1 = "8800000001", UUID1 = "5d1c7e2a9b3f4c60a8e1d2f3b4c5d601",
            BIKE2 = "8800000002", UUID2 = "5d1c7e2a9b3f4c60a8e1d2f3b4c5d602";

    @Test
    public void faultReportFromServicePopupPostsReasonsDescriptionBikeAndBothPhotos() throws Exception {
        Activity report = fromServicePopup(R.id.ll_service_fault_reporte);
        assertTrue(report instanceof FaultReportActivity);
        RecyclerView reasons = report.findViewById(R.id.rv_fault_report_reason);
        // Reason buttons are the list's children in order; clicking one twice toggles it off, and
        // the third click selects it again.
        Button reason = (Button) reasons.getChildAt(0);
        reason.performClick();
        reason.performClick();
        assertFalse(reason.isSelected());
        reason.performClick();
        ((Button) reasons.getChildAt(3)).performClick();
        assertTrue(reason.isSelected());
        ((EditText) report.findViewById(R.id.et_fault_report_input)).setText("车把松动");
        ((EditText) report.findViewById(R.id.et_fault_report_bike_number)).setText(BIKE1);
        // The settle gives the bike-number lookup time to finish before any submit.
        settle(300);

        report.findViewById(R.id.iv_fault_report_upload_photo1).performClick();
        takePhoto(report);
        // The second photo slot is expected to appear only after the first slot holds a picture.
        assertEquals(View.VISIBLE, report.findViewById(R.id.iv_fault_report_upload_photo2).getVisibility());
        report.findViewById(R.id.iv_fault_report_upload_photo2).performClick();
        pickPhoto(report);

        Backend.Report sent = submit(report, R.id.bt_fault_report_submit);
        assertEquals("faultup", sent.path);
        assertEquals("开不了锁刹车失灵车把松动", sent.fields.get("fl_fault"));
        assertEquals(UUID1, sent.fields.get("bikeuuid"));
        // The location field is the fix from fromServicePopup: its two coordinates joined by a
        // comma.
        assertEquals("120.1551,30.2741", sent.fields.get("location"));
        // The backend counts only non-empty photo parts: both saved photos went up.
        assertEquals(2, sent.photos.size());
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());

        // A later report without photos sends empty parts, not the photos of the one before.
        Activity next = launch(FaultReportActivity.class);
        ((EditText) next.findViewById(R.id.et_fault_report_input)).setText("铃铛不响");
        ((EditText) next.findViewById(R.id.et_fault_report_bike_number)).setText(BIKE1);
        settle(300);
        assertTrue(submit(next, R.id.bt_fault_report_submit).photos.isEmpty());
    }

    @Test
    public void faultReportForATripsBikeLocksTheNumberAndReportsThatBike() throws Exception {
        login(newPhone());
        locate();
        // The trip list's tap sends the trip's bike number (WalletTest taps it).
        Intent fromTrip = new Intent(RuntimeEnvironment.getApplication(), FaultReportActivity.class);
        // The BIKE_NO extra prefills the number, disables the field and hides the scan icon and
        // its label.
        Activity report = launch(FaultReportActivity.class, fromTrip.putExtra("BIKE_NO", BIKE2));
        EditText number = report.findViewById(R.id.et_fault_report_bike_number);
        assertEquals(BIKE2, number.getText().toString());
        assertFalse(number.isEnabled());
        assertEquals(View.GONE, report.findViewById(R.id.iv_fault_report_icon_scanning).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.tv_fault_report_scanning).getVisibility());
        ((RecyclerView) report.findViewById(R.id.rv_fault_report_reason)).getChildAt(1).performClick();
        settle(300);
        Backend.Report sent = submit(report, R.id.bt_fault_report_submit);
        assertEquals(UUID2, sent.fields.get("bikeuuid"));
        assertEquals("坐垫坏了", sent.fields.get("fl_fault"));
    }

    @Test
    public void illegalProofFromServicePopupPostsDescriptionBikeAndPhoto() throws Exception {
        Activity proof = fromServicePopup(R.id.ll_service_illegal_proof);
        assertTrue(proof instanceof IllegalProofActivity);
        ((EditText) proof.findViewById(R.id.et_illegal_proof_bike_number)).setText(BIKE2);
        ((EditText) proof.findViewById(R.id.et_illegal_proof_describe)).setText("停在盲道上");
        settle(300);
        proof.findViewById(R.id.iv_illegal_proof_upload_photo1).performClick();
        takePhoto(proof);
        Backend.Report sent = submit(proof, R.id.bt_illegal_proof_submit);
        assertEquals("illegparkup", sent.path);
        assertEquals("停在盲道上", sent.fields.get("il_describe"));
        assertEquals(UUID2, sent.fields.get("bikeuuid"));
        assertEquals("120.1551,30.2741", sent.fields.get("location"));
        // Only the il_img1 part is present because only the first slot received a photo.
        assertEquals("[il_img1]", sent.photos.keySet().toString());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        Activity next = launch(IllegalProofActivity.class);
        ((EditText) next.findViewById(R.id.et_illegal_proof_bike_number)).setText(BIKE2);
        ((EditText) next.findViewById(R.id.et_illegal_proof_describe)).setText("占道");
        settle(300);
        assertTrue(submit(next, R.id.bt_illegal_proof_submit).photos.isEmpty());
    }

    @Test
    public void submitNeedsBikeNumberAndReasonDescriptionOrPhotoAndFailureKeepsTheReport() throws Exception {
        login(newPhone());
        locate();
        Activity report = launch(FaultReportActivity.class);
        EditText number = report.findViewById(R.id.et_fault_report_bike_number);
        EditText description = report.findViewById(R.id.et_fault_report_input);
        View submit = report.findViewById(R.id.bt_fault_report_submit);
        View reason = ((RecyclerView) report.findViewById(R.id.rv_fault_report_reason)).getChildAt(2);
        // The fault screen needs a number plus either a selected reason or a description; even
        // "88" counts as a number here.
        reason.performClick();
        assertFalse(submit.isEnabled());
        number.setText("88");
        assertTrue(submit.isEnabled());
        reason.performClick();
        assertFalse(submit.isEnabled());
        description.setText("铃铛不响");
        assertTrue(submit.isEnabled());
        number.setText("");
        assertFalse(submit.isEnabled());
        // The unknown number brings up the 编号不存在 toast but does not disable submit; the server
        // then refuses the post with 车辆不存在, and the screen stays open for correction.
        number.setText("8800000009");
        settle(300);
        assertEquals("编号不存在", ShadowToast.getTextOfLatestToast());
        reason.performClick();
        submit.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("上报失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("车辆不存在"));
        assertFalse(report.isFinishing());
        number.setText(BIKE1);
        settle(300);
        // Reason 2 plus the description gives 二维码脱落铃铛不响.
        assertEquals("二维码脱落铃铛不响", submit(report, R.id.bt_fault_report_submit).fields.get("fl_fault"));

        IllegalProofActivity proof = launch(IllegalProofActivity.class);
        EditText proofNumber = (EditText) proof.findViewById(R.id.et_illegal_proof_bike_number);
        EditText proofDescription = (EditText) proof.findViewById(R.id.et_illegal_proof_describe);
        View proofSubmit = proof.findViewById(R.id.bt_illegal_proof_submit);
        // Unlike the fault screen, the proof screen keeps submit disabled for the 9-digit number
        // and enables it for a 10-digit one.
        proofNumber.setText("880000000");
        proofDescription.setText("占道");
        assertFalse(proofSubmit.isEnabled());
        proofNumber.setText("8800000009");
        assertTrue(proofSubmit.isEnabled());
        proofDescription.setText("");
        assertFalse(proofSubmit.isEnabled());
        // A photo alone re-enables submit after the description was cleared.
        proof.findViewById(R.id.iv_illegal_proof_upload_photo2).performClick();
        pickPhoto(proof);
        assertTrue(proofSubmit.isEnabled());
        proofSubmit.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("举报失败"));
        assertFalse(proof.isFinishing());
        proofNumber.setText(BIKE2);
        settle(300);
        // Only il_img2 goes up because the picked photo went into the second slot.
        assertEquals("[il_img2]", submit(proof, R.id.bt_illegal_proof_submit).photos.keySet().toString());
    }

    @Test
    public void scanForResultReturnsTheCodeOrAFailureAndTogglesTheTorch() throws Exception {
        FaultReportActivity report = launch(FaultReportActivity.class);
        NewScanActivity scan = scanner(report);
        click(scan, R.id.ll_chose);
        // ll_chose toggles the torch; the flash mode is read from the capture screen's camera.
        assertTrue(scan.findViewById(R.id.iv_newscan_flashlight).isSelected());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        click(scan, R.id.ll_chose);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        CameraFrames.showQrCode("https://rideshare.example/bike?id=" + UUID1);
        answer(report, scan);
        // A code on the bike host with id UUID1 is turned into BIKE1 in the number field.
        waitFor(() -> text(report, R.id.et_fault_report_bike_number).equals(BIKE1));

        scan = scanner(report);
        CameraFrames.showQrCode("https://elsewhere.example/rent?id=" + UUID1);
        answer(report, scan);
        // A code from another host gets the wrong-bike toast.
        assertEquals("请扫描RIDEGO车辆！", ShadowToast.getTextOfLatestToast());
        // A code of the bike host without an id is refused on both report screens.
        for (Activity screen : new Activity[]{report, launch(IllegalProofActivity.class)}) {
            // The toast is reset on each pass so a toast with the same text from the earlier case
            // cannot satisfy the assertion.
            ShadowToast.reset();
            scan = scanner(screen);
            CameraFrames.showQrCode("https://rideshare.example/bike?id=");
            answer(screen, scan);
            assertEquals("请扫描RIDEGO车辆！", ShadowToast.getTextOfLatestToast());
        }

        scan = scanner(report);
        CameraFrames.showQrCode("");
        answer(report, scan);
        // The last case expects 解析二维码失败 rather than the wrong-bike toast.
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    /** Taps submit, waits for the screen to close and returns the report the server received. */
    private static Backend.Report submit(Activity screen, int button) throws Exception {
        // The count is taken before the click, so the report this submit adds is the one at that
        // index.
        int before = server.reports().size();
        click(screen, button);
        // The screen finishes only after a successful post, so a failed one makes this wait time
        // out.
        waitFor(screen::isFinishing);
        return server.reports().get(before);
    }

    /** Taps the scan icon and starts the scanner it asks for. */
    private static NewScanActivity scanner(Activity caller) throws Exception {
        // The scan icon's id depends on which report screen is the caller.
        click(caller, caller instanceof IllegalProofActivity ? R.id.iv_illegal_proof_scanning
                : R.id.iv_fault_report_icon_scanning);
        return (NewScanActivity) next(caller);
    }

    /** Waits for the scanner to finish and hands its result back to the caller, as the system does. */
    private static void answer(Activity caller, Activity scan) throws Exception {
        waitFor(scan::isFinishing);
        // The caller's pending request is needed so receiveResult can match the request code the
        // caller used.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** The scanning camera the capture screen holds open. */
    private static Camera camera() throws Exception {
        Field field = CaptureFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        // get(null) reads a static field, so the camera is whichever one CaptureFragment last
        // opened.
        return (Camera) field.get(null);
    }

    /** Logs a new user in, opens the map until its location client has a fix, and opens a service item. */
    private static Activity fromServicePopup(int item) throws Exception {
        login(newPhone());
        MainMapActivity map = launch(MainMapActivity.class);
        // The reports post the current location, so the map must hold a fix before a service item
        // is opened.
        waitFor(() -> DDApplication.getInstance().getLocation() != null);
        click(map, R.id.iv_main_phone);
        waitFor(() -> popup() != null && popup().isShowing());
        // performClick returns true only if the item has a click listener, which proves the item
        // is wired.
        assertTrue(popup().getContentView().findViewById(item).performClick());
        return next(map);
    }

    /** Keeps the device's fix for the app, as the map's location listener does. */
    private static void locate() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The Android fix is wrapped in an AMapLocation because the app stores that type.
        DDApplication.getInstance().setLocation(
                new AMapLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)));
    }

    /** Taps "take photo"; the camera app writes its picture to the given output, then the crop app answers. */
    private static void takePhoto(Activity activity) throws Exception {
        popup().getContentView().findViewById(R.id.bt_upload_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera app writes to the file named in EXTRA_OUTPUT and returns no data, so the
        // screen must read the picture from that file.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Red marks a camera picture and blue a gallery one, so the two photos differ.
        writePicture(new File(output.getPath()), Color.RED);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(activity);
    }

    /** Taps "album"; the gallery answers with a picture it holds, then the crop app answers. */
    private static void pickPhoto(Activity activity) throws Exception {
        popup().getContentView().findViewById(R.id.bt_upload_from_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery answers with the file's Uri as the result data, which the screen passes on
        // to the crop step.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/album.jpg");
        writePicture(picture, Color.BLUE);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        crop(activity);
    }

    /** The crop app: reads the picture it was given and returns it inline at the asked size. */
    private static void crop(Activity activity) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picture;
        // The crop app reads the picture through the content resolver from the Uri the crop intent
        // carries.
        try (InputStream in = activity.getContentResolver().openInputStream(crop.intent.getData())) {
            picture = BitmapFactory.decodeStream(in);
        }
        // The picture is scaled to the outputX and outputY extras and returned inline under
        // "data", as a crop app with inline output does.
        Bitmap cropped = Bitmap.createScaledBitmap(picture, crop.intent.getIntExtra("outputX", 0),
                crop.intent.getIntExtra("outputY", 0), true);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    private static void writePicture(File file, int color) throws Exception {
        // Parent folders are created first, since the camera output or DCIM path may not exist
        // yet.
        file.getParentFile().mkdirs();
        // A 640×480 single-colour bitmap saved as JPEG at quality 90 is enough for the screen to
        // decode and crop.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
