/*
 * Collects a bike fault report made of a bike number, one or more of twelve preset reasons shown
 * in a three-column grid, a free-text description and up to two cropped photos. The bike number
 * either comes from the launching intent, which locks the field, or from a QR scan. Either way it
 * is checked with an asynchronous bike-info request. initData attaches separate listener objects
 * that call back into the package-visible methods here, such as updateSubmitState, showUploadPopup
 * and openCameraWithPermission. A photo goes from the popup to the camera or the album, then to
 * the system crop screen, and finally into handleCropResult. Permission results are routed through
 * EasyPermissions.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.adapter.ReasonAdapter;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.mode.ReasonData;
import com.tormedex.ddbike.util.HttpRequests;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 故障汇报
 */
public class FaultReportActivity extends BaseFrameActivity implements
        EasyPermissions.PermissionCallbacks {

    @ViewInject(value = R.id.bt_fault_report_submit)
    private Button submitButton;
    @ViewInject(value = R.id.et_fault_report_bike_number)
    EditText bikeNumberInput;
    @ViewInject(value = R.id.rl_fault_report_parent)
    private RelativeLayout parentRelativeLayout;
    @ViewInject(value = R.id.rv_fault_report_reason)
    private RecyclerView reasonList;
    @ViewInject(value = R.id.iv_fault_report_icon_scanning)
    private ImageView ivScan;

    @ViewInject(value = R.id.et_fault_report_input)
    EditText descriptionInput;

    @ViewInject(value = R.id.iv_fault_report_upload_photo1)
    ImageView photo1View;
    @ViewInject(value = R.id.iv_fault_report_upload_photo2)
    ImageView photo2View;

    /**
     * Replaced by a new instance on every showUploadPopup call.
     */
    PopupWindow popupWindow;

    /**
     * handleCropResult compares this by reference with photo1View and photo2View to pick the slot
     * for the cropped bitmap. Any other value stores nothing.
     */
    ImageView currentImageView;

    private static final int REQUEST_STORAGE_PERMISSION = 6;

    /**
     * Set by openCamera before the camera starts. It is read back on REQUEST_TAKE_PHOTO because
     * the captured image is written to this file rather than returned in the result intent.
     */
    private Uri photoUri;

    Bitmap photo1Bitmap, photo2Bitmap;
    Context context;

    List<ReasonData> reasons;
    private ReasonAdapter reasonAdapter;
    private GridLayoutManager layoutManager;

    private String placeholderText;

    String selectedReasons = "";

    /**
     * Codes 1 to 4 are activity-result codes handled in onActivityResult. Codes 5 to 7 are
     * permission codes, matched in the EasyPermissions callbacks and reused as AppSettingsDialog
     * request codes.
     */
    private final int REQUEST_SCAN = 1;
    final int REQUEST_TAKE_PHOTO = 2;
    final int REQUEST_PICK_PHOTO = 3;
    private final int REQUEST_CROP = 4;
    private static final int REQUEST_CAMERA_PERMISSION = 5;
    private static final int REQUEST_SCAN_PERMISSION = 7;

    String bikeUuid = "";

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initReasons must run before the adapter is created, because the adapter is given the
        // reasons list and isFormValid iterates that same field.
        context = this;
        initTitleBar();
        setContentLayout(R.layout.activity_fault_report);

        Intent intent = getIntent();
        String bikeNo = intent.getStringExtra("BIKE_NO");
        // A bike number in the intent makes the field read-only and hides both scan controls. Its
        // lookup uses source 0, while scans use source 1, so BikeNumberQueryCallback can tell the
        // two origins apart.
        if (!TextUtils.isEmpty(bikeNo)) {
            bikeNumberInput.setText(bikeNo);
            bikeNumberInput.setEnabled(false);
            ivScan.setVisibility(View.GONE);
            findViewById(R.id.tv_fault_report_scanning).setVisibility(View.GONE);

            requestBikeInfo(bikeNo, 0);
        }

        // Asked up front because the camera temp file and saveBitmap both write to the external
        // storage root.
        requestStoragePermission();

        initReasons();
        reasonAdapter = new ReasonAdapter(context, reasons, new ReasonSelectListener(this));
        reasonList.setAdapter(reasonAdapter);
        layoutManager = new GridLayoutManager(context,3);
        reasonList.setLayoutManager(layoutManager);

        ivScan.setOnClickListener(new FaultReportScanListener(this));
        photo1View.setOnClickListener(new FaultReportTabOneListener(this));
        photo2View.setOnClickListener(new FaultReportTabTwoListener(this));

        descriptionInput.addTextChangedListener(new DescriptionWatcher(this));
        bikeNumberInput.addTextChangedListener(new FaultReportTextWatcher(this));
        submitButton.setOnClickListener(new FaultReportSubmitListener(this));
    }

    private void requestStoragePermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "需要文件存储", REQUEST_STORAGE_PERMISSION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Background and enabled state are switched together, so a grey button can never be tapped.
     */
    final void updateSubmitState() {
        if (isFormValid()) {
            submitButton.setBackgroundResource(R.drawable.bt_round_black);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.bt_round_grey);
            submitButton.setEnabled(false);
        }
    }

    /**
     * Every reason starts unselected. List order is grid order, so the twelve entries fill four
     * rows of three.
     */
    private void initReasons() {
        reasons = new ArrayList<>();
        reasons.add(new ReasonData("开不了锁", false));
        reasons.add(new ReasonData("坐垫坏了", false));
        reasons.add(new ReasonData("二维码脱落", false));
        reasons.add(new ReasonData("刹车失灵", false));
        reasons.add(new ReasonData("链条坏了", false));
        reasons.add(new ReasonData("车头歪了", false));
        reasons.add(new ReasonData("车铃坏了", false));
        reasons.add(new ReasonData("踏板坏了", false));
        reasons.add(new ReasonData("车把坏了", false));
        reasons.add(new ReasonData("找不到车", false));
        reasons.add(new ReasonData("车胎坏了", false));
        reasons.add(new ReasonData("脚撑坏了", false));
    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new FaultReportBackListener(this));
        setMidTitle(-1, "故障上报", null);
    }

    /**
     * 拍摄上传弹窗
     */
    final void showUploadPopup() {
        // The popup is focusable so it takes input while shown. It is anchored at the bottom of
        // the root layout after the window is dimmed to 0.2 alpha.
        View contentView = getLayoutInflater().inflate(R.layout.popup_upload, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new FaultReportPopupDismissListener(this));

        View takePhotoButton = contentView.findViewById(R.id.bt_upload_take_photo);
        takePhotoButton.setOnClickListener(new FaultReportCameraListener(this));

        View selectPhotoButton = contentView.findViewById(R.id.bt_upload_from_album);
        selectPhotoButton.setOnClickListener(new FaultReportAlbumClickListener(this));

        View cancelButton = contentView.findViewById(R.id.bt_upload_cancle);
        cancelButton.setOnClickListener(new FaultReportPopupCloseListener(this));

        setBackgroundAlpha(0.2f);
        popupWindow.showAtLocation(parentRelativeLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window, where 1.0 is opaque and 0.2 mostly transparent.
     * FLAG_DIM_BEHIND is added on each call and never cleared here.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_SCAN:
                // The scan branch ignores resultCode and relies only on the extras. A result_type
                // of 1 carries the decoded text, and 2 means the code could not be decoded.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    if (bundle.getInt("result_type") == 1) {
                        String text = bundle.getString("result_string");
                        // Only codes under this host with an id after "id=" are accepted; the
                        // bike id is the text after the first "id=".
                        if (!text.startsWith("https://rideshare.example/") || text.split("id=").length < 2) {
                            ToastUtil.showToast(context, "请扫描RIDEGO车辆！");
                        } else {
                            // For a scanned link ending in ?id=A100, the split gives the prefix
                            // and A100, so A100 is sent as the bike uuid.
                            String bikeId = text.split("id=")[1];
                            requestBikeInfo(bikeId, 1);
                            // This runs right after the asynchronous lookup is issued, so it sees
                            // the form as it was before the response arrives.
                            updateSubmitState();
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(context, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case REQUEST_TAKE_PHOTO:
                // Only RESULT_OK is checked because the photo sits at photoUri and the intent may
                // carry no data.
                if (resultCode == RESULT_OK) {
                    startCrop(photoUri);
                }
                break;

            case REQUEST_PICK_PHOTO:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    }
                }
                break;

            // The crop result is passed on whenever an intent comes back, even on cancel.
            // handleCropResult then does nothing if the intent has no extras.
            case REQUEST_CROP:
                if (data != null) {
                    handleCropResult(data);
                }
                break;

        }

    }

    /**
     * 检查表单合法性
     */
    public Boolean isFormValid() {
        Boolean bikeNumberValid = !TextUtils.isEmpty(bikeNumberInput.getText().toString().trim());
        if (!bikeNumberValid) {
            return false;
        }

        for (ReasonData reason : reasons) {
            if (reason.isSelect()) {
                return true;
            }
        }

        Boolean descriptionValid = !TextUtils.isEmpty(descriptionInput.getText().toString().trim());
        return descriptionValid;
    }

    /**
     * 将图片以JPEG保存到外部存储根目录
     */
    void saveBitmap(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 裁剪图片
     */
    protected void startCrop(Uri uri) {
        if (uri == null) {
            LogUtil.logDebug("xiaoming", "The uri is not exist.");
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Filling the first slot makes the second photo view visible, so a second photo can only be
     * added after the first. updateSubmitState runs even when neither slot matches.
     */
    protected void handleCropResult(Intent data) {
        // 取出返回的数据
        Bundle extras = data.getExtras();
        if (extras != null) {
            // 取出返回的bitmap
            if (currentImageView == photo1View) {
                photo1Bitmap = extras.getParcelable("data");
                photo2View.setVisibility(View.VISIBLE);
                currentImageView.setImageBitmap(photo1Bitmap);
            }
            if (currentImageView == photo2View) {
                photo2Bitmap = extras.getParcelable("data");
                currentImageView.setImageBitmap(photo2Bitmap);
            }
            updateSubmitState();
        }
    }

    /**
     * 打开系统相机进行拍摄
     */
    private void openCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image.jpg"));
        if (photoUri == null) {
            LogUtil.logDebug("xiaoming", "The uri is not exist.");
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
    }


    /**
     * 查询车辆信息
     */
    void requestBikeInfo(String uuid, int source) {
        HttpRequests
                .newGetRequest("https://api.cyclego.example/app/rent")
                .addParams("bikeuuid", uuid)
                .build()
                .execute(new BikeNumberQueryCallback(this, source));
    }

    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted and onPermissionsDenied
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * With the camera permission already held, the camera opens at once. Otherwise openCamera is
     * called from onPermissionsGranted after the user allows it.
     */
    final void openCameraWithPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, "需要打开相机", REQUEST_CAMERA_PERMISSION,
                    Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            openCamera();
        } else if (requestCode == REQUEST_SCAN_PERMISSION) {
            Intent openCameraIntent = new Intent(context, NewScanActivity.class);
            startActivityForResult(openCameraIntent, REQUEST_SCAN);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this, "当前App必需要申请camera权限,需要打开设置页面么?")
                        .setTitle("权限申请")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消", null)
                        .setRequestCode(REQUEST_CAMERA_PERMISSION).build().show();
            }
        } else if (requestCode == REQUEST_SCAN_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this, "当前App必需要申请camera权限,需要打开设置页面么?")
                        .setTitle("权限申请")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消", null)
                        .setRequestCode(REQUEST_SCAN_PERMISSION).build().show();
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this, "当前App必需要申请存储权限,需要打开设置页面么?")
                        .setTitle("权限申请")
                        .setPositiveButton("确认")
                        .setNegativeButton("取消", null)
                        .setRequestCode(REQUEST_STORAGE_PERMISSION).build().show();
            }
        }
    }

}
