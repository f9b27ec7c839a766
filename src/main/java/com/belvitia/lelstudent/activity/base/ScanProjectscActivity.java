/*
 * Scans a QR code with the camera and returns its text to the caller as the "ProjectionScreenData"
 * extra with RESULT_OK. onCreate wires the scanner delegate and the back button, then asks for
 * storage and camera permissions. The camera runs from onResume to onStop and is released in
 * onDestroy. A denied permission leads to a dialog that either closes the screen or opens the
 * app's system settings, and coming back from settings asks for the permissions again.
 */
package com.belvitia.lelstudent.activity.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

public class ScanProjectscActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.zvScanProject)
    ZXingView zvScanProject;
    @BindView(R.id.ivScanProjectBack)
    ImageView ivScanProjectBack;
    /**
     * Holds this activity for the toasts raised from the scanner callbacks; set in onCreate.
     */
    private Context context;
    /**
     * Request code for the app settings screen; onActivityResult matches on it to re-request
     * permissions.
     */
    private static final int SETTING_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_projectsc);
        ButterKnife.bind(this);
        context = this;
        initView();
        setListener();
        getMustPermission();
    }

    private void initView() {
        zvScanProject.setDelegate(this);
    }

    private void setListener() {
        ivScanProjectBack.setOnClickListener(view -> finish());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Camera and spotting start again on every resume because onStop stops the camera.
        zvScanProject.startCamera();
        zvScanProject.startSpotAndShowRect();

    }

    @Override
    protected void onStop() {
        super.onStop();
        zvScanProject.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        zvScanProject.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Only a non-empty result is returned; the caller reads it from the extra key below.
        if (!(TextUtils.isEmpty(result))) {
            Intent intent = new Intent();
            intent.putExtra("ProjectionScreenData", result);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Spotting is started again so the user can retry without leaving the screen, and a
            // toast reports the bad code.
            zvScanProject.startSpot();
            ToastUtils.showShort(context, getString(R.string.msg_error_QR_code));
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort(context, getString(R.string.msg_error_open_camera));
    }

    private void getMustPermission() {
        // The callback handles the outcome: the granted cases do nothing more, while a denial or a
        // rationale prompt shows the settings dialog.
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionGranted(String... permissions) {
                StringBuilder sb = new StringBuilder();
                for (String permission : permissions) {
                    // Keeps the text after the last dot of each permission name, appended with a
                    // trailing space. For example, android.permission.CAMERA becomes "CAMERA ".
                    sb.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                }
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                StringBuilder sb = new StringBuilder();
                for (String permission : permissions) {
                    sb.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                }
                showTipsDialog();
            }

            @Override
            public void onRationalShow(String... permissions) {
                StringBuilder sb = new StringBuilder();
                for (String permission : permissions) {
                    sb.append(permission.substring(permission.lastIndexOf(".") + 1) + " ");
                }
                showTipsDialog();
            }
        });
    }

    private void showTipsDialog() {
        // The dialog is not cancelable, so the user must choose: cancel finishes the activity, and
        // confirm closes the dialog and opens the settings page.
        new AlertDialog.Builder(this).setTitle(getString(R.string.main_dialog_title)).setCancelable(false).setMessage(getString(R.string.msg_camera_authority)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).setPositiveButton(getString(R.string.confirm), (dialogInterface, i) -> {
            dialogInterface.cancel();
            startAppSettings();
        }).show();
    }

    /**
     * 启动当前应用设置页面
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the settings page triggers a new request, whether or not the user
        // changed a permission there.
        if (requestCode == SETTING_CODE) {
            //重新执行申请
            getMustPermission();
        }
    }
}
