/*
 * Shows a ten-box bike number entry screen with a torch toggle and a help popup. The ten TextViews
 * are gathered into numberTexts and a text watcher is attached to numberInput; tapping the input
 * area forces the soft keyboard up for that field. A FlashlightController is created and
 * initialised in initData, toggled by the flashlight area and released in onDestroy, while
 * flashlightOn decides which way the next tap goes. The help popup hangs below the title bar and
 * dims the window while it is open.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.DensityUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.FlashlightController;

/**
 * 有手电筒的编号输入界面
 */
public class InputNumberActivity extends BaseFrameActivity
        implements View.OnClickListener {

    @ViewInject(id = R.id.tv_input_number_n1)
    private TextView numberText1;
    @ViewInject(id = R.id.tv_input_number_n2)
    private TextView numberText2;
    @ViewInject(id = R.id.tv_input_number_n3)
    private TextView numberText3;
    @ViewInject(id = R.id.tv_input_number_n4)
    private TextView numberText4;
    @ViewInject(id = R.id.tv_input_number_n5)
    private TextView numberText5;
    @ViewInject(id = R.id.tv_input_number_n6)
    private TextView numberText6;
    @ViewInject(id = R.id.tv_input_number_n7)
    private TextView numberText7;
    @ViewInject(id = R.id.tv_input_number_n8)
    private TextView numberText8;
    @ViewInject(id = R.id.tv_input_number_n9)
    private TextView numberText9;
    @ViewInject(id = R.id.tv_input_number_n10)
    private TextView numberText10;
    @ViewInject(id = R.id.et_input_number)
    private EditText numberInput;

    @ViewInject(id = R.id.ll_input_number)
    private LinearLayout inputLayout;
    @ViewInject(id = R.id.ll_input_number_flashlight)
    private LinearLayout flashlightLayout;
    @ViewInject(id = R.id.iv_input_number_flashlight)
    private ImageView flashlightIcon;

    /**
     * Index 0 to 9 holds boxes n1 to n10 in order, filled by setupNumberPad.
     */
    TextView[] numberTexts = new TextView[10];

    /**
     * Kept with this screen, like the controller that is created anew each time.
     */
    private boolean flashlightOn = false;

    private FlashlightController flashlightController;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_input_number);
        context = this;
        initTitleBar();
        setupNumberPad();
        inputLayout.setOnClickListener(this);
        flashlightLayout.setOnClickListener(this);

        // The camera is made ready as soon as the screen is built.
        flashlightController = new FlashlightController(context);

        flashlightController.init();

    }

    private void setupNumberPad() {
        // The first box starts out selected.
        numberText1.setSelected(true);
        numberTexts[0] = numberText1;
        numberTexts[1] = numberText2;
        numberTexts[2] = numberText3;
        numberTexts[3] = numberText4;
        numberTexts[4] = numberText5;
        numberTexts[5] = numberText6;
        numberTexts[6] = numberText7;
        numberTexts[7] = numberText8;
        numberTexts[8] = numberText9;
        numberTexts[9] = numberText10;

        // The watcher receives this activity, so it can work with numberTexts as the hidden
        // field's text changes.
        numberInput.addTextChangedListener(new InputNumberTextWatcher(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The torch goes off and the camera is released once the screen is left.
        flashlightController.release();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new InputNumberBackClickListener(this));
        setMidTitle(-1, "输入编号", null);
        setRightTitle(-1, "帮助", new InputNumberActionClickListener(this));
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    Context context;

    private PopupWindow helpPopup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_input_number: {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // SHOW_FORCED raises the keyboard for numberInput even though the tap landed on
                // the surrounding layout.
                imm.showSoftInput(numberInput, InputMethodManager.SHOW_FORCED);
                break;
            }
            case R.id.ll_input_number_flashlight: {


                // The flag flips after each call, and the icon's selected state mirrors it, so the
                // icon and the torch stay in step as long as every toggle goes through this
                // branch.
                if (!flashlightOn) {
                    flashlightController.turnOnTorch();
                    flashlightIcon.setSelected(true);
                    flashlightOn = true;
                } else {
                    flashlightController.turnOffTorch();
                    flashlightIcon.setSelected(false);
                    flashlightOn = false;
                }
                break;
            }

        }
    }


    /**
     * 弹出帮助窗口
     */
    final void showHelpPopup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_scanning_help, null);

        view.findViewById(R.id.ll_scanning_help_user_guide).setOnClickListener(new OpenUserGuideClickListener(this));
        view.findViewById(R.id.ll_scanning_help_fault_report).setOnClickListener(new OpenFaultReportClickListener(this));

        view.findViewById(R.id.ll_scanning_help_illegal_proof).setOnClickListener(new OpenIllegalProofClickListener(this));

        view.findViewById(R.id.iv_scanning_help_qrcode).setOnLongClickListener(new InputNumberWeChatCopyListener(this));
        view.findViewById(R.id.ll_scanning_help_artificial_services).setOnClickListener(new ScanHelpToggleClickListener(this, view));

        int width = DensityUtil.getScreenWidth(context);
        // The width is the screen width minus 30dp; with the 15dp x-offset below this leaves equal
        // 15dp margins, e.g. a 360dp screen gives a 330dp popup with 15dp on each side.
        helpPopup = new PopupWindow(view, width - (int) DensityUtil.dpToPx(30.0f, context), ViewGroup.LayoutParams.WRAP_CONTENT);
        helpPopup.setContentView(view);
        helpPopup.setFocusable(true);
        helpPopup.setOnDismissListener(new InputNumberDismissListener(this));
        // Both offsets are converted from 15dp, so the popup sits 15dp in from the left and 15dp
        // below the title bar.
        helpPopup.showAsDropDown(titleBar, (int) DensityUtil.dpToPx(15.0f, context), (int) DensityUtil.dpToPx(15.0f, context));
        setBackgroundAlpha(0.2f);
    }

    /**
     * Lowers the window alpha and sets FLAG_DIM_BEHIND; showHelpPopup passes 0.2f.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
