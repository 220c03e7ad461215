/*
 * Collects a report of an illegally parked bike: a ten-character bike number, typed or taken from
 * a scanned QR code, plus a description and up to two cropped photos, and enables the submit
 * button once these are complete enough. Photo input runs as a chain of activity results: the
 * upload popup picks camera or album, the image goes to the system crop action, and the cropped
 * bitmap from the extras lands in whichever photo view selectedImageView points at. Permissions go
 * through EasyPermissions, whose callbacks resume the camera or the scanner once granted and offer
 * the settings screen after a permanent denial.
 */
package com.tormedex.ddbike.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.HttpRequests;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 举报违停页面
 */
public class IllegalProofActivity extends BaseFrameActivity
        implements EasyPermissions.PermissionCallbacks {

    /**
     * Anchor view for the upload popup, which is shown at its bottom edge.
     */
    @ViewInject(id = R.id.rl_illegal_proof_parent)
    private RelativeLayout parentLayout;

    /**
     * First photo slot; filling it reveals the second slot in handleCropResult.
     */
    @ViewInject(id = R.id.iv_illegal_proof_upload_photo1)
    ImageView photo1View;
    @ViewInject(id = R.id.iv_illegal_proof_upload_photo2)
    ImageView photo2View;

    @ViewInject(id = R.id.iv_illegal_proof_scanning)
    private ImageView scanImageView;
    @ViewInject(id = R.id.et_illegal_proof_bike_number)
    EditText bikeNumberEdit;
    @ViewInject(id = R.id.et_illegal_proof_describe)
    EditText describeEdit;

    @ViewInject(id = R.id.bt_illegal_proof_submit)
    private Button submitButton;

    PopupWindow popupWindow;  //底部弹出的popupwindow

    private static final int REQUEST_CROP = 4;
    /**
     * Both bitmaps stay null until a crop result arrives; either one being non-null is enough
     * photo evidence for isSubmitEnabled.
     */
    Bitmap photo1Bitmap;
    Bitmap photo2Bitmap;

    /**
     * Set by launchCamera as the camera's output file and read back when the capture result comes
     * in, because the picture is written there rather than returned in the result intent.
     */
    private Uri photoUri;
    private String cropPath;
    private File cacheFile;

    Context context;

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        setContentLayout(R.layout.activity_illegal_proof);
        initTitleBar();
        // Storage is asked for up front because the camera output file lives in external storage.
        checkStoragePermission();

        photo1View.setOnClickListener(new IllegalProofTabOneListener(this));
        photo2View.setOnClickListener(new IllegalProofTabTwoListener(this));

        scanImageView.setOnClickListener(new IllegalProofScanListener(this));

        bikeNumberEdit.addTextChangedListener(new IllegalProofTextWatcher(this));

        describeEdit.addTextChangedListener(new DescribeWatcher(this));

        submitButton.setOnClickListener(new IllegalProofSubmitListener(this));
    }


    /**
     * Only requests when the permission is missing; a grant under REQUEST_STORAGE_PERMISSION has
     * no branch in onPermissionsGranted, so granting just lets the screen continue, while a
     * permanent denial leads to the settings dialog in onPermissionsDenied.
     */
    private void checkStoragePermission() {
        if (!EasyPermissions.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(
                    this, "需要文件存储", REQUEST_STORAGE_PERMISSION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Sends a GET request with the bike id as the bikeuuid parameter; requestSource is handed to
     * the callback so it can tell where the lookup came from (the scan path passes 1).
     */
    void queryBikeInfo(String id, int requestSource) {
        HttpRequests.newGetRequest("https://japi.cityride.example/app/rent")
                .addParams("bikeuuid", id)//车辆的id
                .build()
                .execute(new IllegalProofBikeNumberCallback(this, requestSource));
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new IllegalProofBackListener(this));
        setMidTitle(-1, "举证违停", null);
    }

    /**
     * Dims the whole window by lowering its alpha; showUploadPopup passes 0.2f so the popup stands
     * out against the darkened screen.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    //request conde
    final int requestScan = 1,
            requestCapture = 2,
            requestAlbum = 3;

    /**
     * Compared by identity in handleCropResult; if it matches neither photo view, the cropped
     * bitmap is dropped, although the submit button is still refreshed.
     */
    ImageView selectedImageView = null;
    String bikeUuid = "";

    /**
     * Each request code continues a different step: scan result, camera capture, album pick, or
     * crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestScan) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        String code = bundle.getString("result_string");
                        // The scanned text must start with the expected prefix and contain "id=";
                        // for text ending in "?id=0123456789", split gives two pieces and the
                        // second, "0123456789", becomes the bike id.
                        if (!code.startsWith("https://rideshare.example/") || code.split("id=").length < 2) {
                            ToastUtil.showToast(context, "请扫描RIDEGO车辆！");
                        } else {

                            // Looks up the bike with the scanned id, then re-evaluates the submit
                            // button right away.
                            queryBikeInfo(code.split("id=")[1], 1);
                            refreshSubmitButton();
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(context, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        } else if (requestCode == requestCapture) {

            // Only a successful capture is cropped, since a cancelled camera leaves nothing usable
            // at photoUri.
            if (resultCode == RESULT_OK) {
                cropPhoto(photoUri);
            }

        } else if (requestCode == requestAlbum) {
            // The album returns the picked image's URI as the intent data, which goes straight to
            // cropping.
            if (data != null) {
                cropPhoto(data.getData());
            }
        } else if (requestCode == REQUEST_CROP) {
            //取得裁剪后的图片
            if (data != null) {
                handleCropResult(data);
            }
        }

    }


    /**
     * The number must be exactly 10 characters after trimming; then a non-empty description or at
     * least one photo suffices. Example: "0123456789" with an empty description and no photos
     * gives false, and adding photo1 makes it true; a 9-character number gives false whatever else
     * is filled.
     */
    public Boolean isSubmitEnabled() {
        if (bikeNumberEdit.getText().toString().trim().length() != 10) {
            return false;
        } else if (!TextUtils.isEmpty(describeEdit.getText().toString().trim())) {
            return true;
        } else if (photo1Bitmap == null && photo2Bitmap == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Keeps the button's look and enabled state in step; call it after any change to the number,
     * the description or the photos.
     */
    final void refreshSubmitButton() {
        if (isSubmitEnabled()) {
            submitButton.setBackgroundResource(R.drawable.bt_round_black);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.bt_round_grey);
            submitButton.setEnabled(false);
        }
    }

    /**
     * Compresses to JPEG at quality 100 in memory, then writes the bytes to fileName in the
     * external storage root; IOExceptions are only printed, and the finally block flushes and
     * closes the stream if it was opened.
     */
    void saveBitmap(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File file = new File(Environment.getExternalStorageDirectory(),
                fileName);
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    protected void cropPhoto(Uri photoUri) {
        if (photoUri == null)
            LogUtil.logDebug("devuser", "The uri is not exist.");
        // Uses the system crop action with a 1:1 frame and a 150x150 output; return-data true
        // makes the cropped bitmap come back in the result extras under "data", which is the key
        // handleCropResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    protected void handleCropResult(Intent data) {
        //创建一个bundle 接收裁剪后返回的数据
        Bundle bundle = data.getExtras();
        if (bundle != null) {

            if (selectedImageView == photo1View) {
                photo1Bitmap = bundle.getParcelable("data");
                // The second photo slot becomes visible only after the first has an image.
                photo2View.setVisibility(View.VISIBLE);
                //设置图片
                selectedImageView.setImageBitmap(photo1Bitmap);
            }

            if (selectedImageView == photo2View) {
                photo2Bitmap = bundle.getParcelable("data");
                //设置图片
                selectedImageView.setImageBitmap(photo2Bitmap);
            }
            refreshSubmitButton();
        }

    }


    /**
     * 权限申请的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request codes 5–7 are kept apart from the activity request codes 1–4 so the two kinds of
     * callback cannot be confused.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 5;
    private static final int REQUEST_STORAGE_PERMISSION = 6;
    private static final int REQUEST_SCAN_PERMISSION = 7;

    /**
     * Resumes the action that needed the permission: camera grants open the camera, scan grants
     * open the scanner with requestScan so its result returns to onActivityResult.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            launchCamera();
        } else if (requestCode == REQUEST_SCAN_PERMISSION) {
            Intent scan = new Intent(context, NewScanActivity.class);
            startActivityForResult(scan, requestScan);
        }
    }


    /**
     * A plain denial does nothing; only a permanent denial shows the dialog that leads to the app
     * settings page.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this,
                        "当前App必需要申请camera权限," +
                                "需要打开设置页面么?")
                        .setTitle("权限申请")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消", null)
                        .setRequestCode(REQUEST_CAMERA_PERMISSION).build().show();
            }
        } else if (requestCode == REQUEST_SCAN_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this,
                        "当前App必需要申请camera权限," +
                                "需要打开设置页面么?")
                        .setTitle("权限申请")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消", null)
                        .setRequestCode(REQUEST_SCAN_PERMISSION).build().show();
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this,
                        "当前App必需要申请存储权限," +
                                "需要打开设置页面么?")
                        .setTitle("权限申请")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消", null)
                        .setRequestCode(REQUEST_STORAGE_PERMISSION).build().show();
            }
        }
    }

    //打开相机
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fixed file name means each capture overwrites the previous temporary image.
        photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image.jpg"));
        if (photoUri == null) {
            LogUtil.logDebug("devuser", "The uri is not exist.");
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCapture);
    }


    /**
     * 底部弹出选图片的窗口
     */
    final void showUploadPopup() {
        View view = getLayoutInflater().inflate(R.layout.popup_upload, null);


        // Full screen width and content height; being focusable lets the popup take key input, so
        // the back key can close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new IllegalProofDismissListener(this));


        View view_takePhoto = view.findViewById(R.id.bt_upload_take_photo);
        view_takePhoto.setOnClickListener(new IllegalProofCameraClickListener(this));

        View view_openAlbum = view.findViewById(R.id.bt_upload_from_album);
        view_openAlbum.setOnClickListener(new IllegalProofAlbumClickListener(this));

        View view_cancelUpload = view.findViewById(R.id.bt_upload_cancle);
        view_cancelUpload.setOnClickListener(new IllegalProofCloseListener(this));

        // The window is dimmed before the popup is shown at the bottom of parentLayout.
        setBackgroundAlpha(0.2f);
        popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 相机权限申请
     */
    final void checkCameraPermission() {
        // With the permission already held the camera opens at once; otherwise the request uses
        // REQUEST_CAMERA_PERMISSION, and onPermissionsGranted opens the camera later.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            launchCamera();
        } else {
            EasyPermissions.requestPermissions(this, "需要打开相机", REQUEST_CAMERA_PERMISSION, Manifest.permission.CAMERA);
        }
    }

}
