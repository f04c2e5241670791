/*
 * Wraps runtime permission requests for subclasses with EasyPermissions, showing an XPopup tip
 * while the system dialog is up and reporting the outcome through an AuthCallBack.
 * requestPermission stores the callback and the requested set. The grant, denial and rationale
 * callbacks then read those stored fields, so requestPermission must run before any result
 * arrives. Each new call replaces the previous callback and set. Below API 23 nothing is requested
 * and the callback is never called.
 */
package cn.sylatia.wordhandle.ui.base;

import android.os.Build;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.callback.AuthCallBack;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * None of the callbacks here check requestCode, so every result routed through this activity
     * is handled the same way.
     */
    public static final int REQ_PERM_CODE = 124;
    protected AuthCallBack authCallBack;
    protected BasePopupView tipsPopup;
    /**
     * Holds the full set from the latest requestPermission call, because the granted list passed
     * back may be only part of it.
     */
    private String[] permissions;


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // perms holds only those granted now; success needs every permission of the request.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            authCallBack.onAuthSuccess();
        }
        if (tipsPopup !=null){
            tipsPopup.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismissed before forwarding, so the tip closes whatever the user chose.
        if (tipsPopup !=null){
            tipsPopup.dismiss();
        }
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial reports rejection and offers the settings dialog; a denial that
        // can still be asked again calls neither callback method.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            authCallBack.onAuthReject();
            if (tipsPopup !=null){
                tipsPopup.dismiss();
            }
            new AppSettingsDialog.Builder(this).setTitle("您已拒绝授权").setRationale("程序无法正常运行,请您跳转手动授权").build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    /**
     * Runs when the user declines the rationale shown before asking again, and counts as a
     * rejection.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        if (tipsPopup !=null){
            tipsPopup.dismiss();
        }
        authCallBack.onAuthReject();
    }

    /**
     * The tips text is both shown in the popup and passed as the system rationale; if every
     * permission is already held, onAuthSuccess runs at once and no popup or dialog appears.
     */
    public void requestPermission(String[] permissions, String tips, AuthCallBack authCallBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.authCallBack = authCallBack;
            this.permissions = permissions;

            if (EasyPermissions.hasPermissions(this, permissions)) {
                // Have permissions, do the thing!
                if (authCallBack != null) {
                    authCallBack.onAuthSuccess();
                }
            } else {
                // The anonymous popup fills txt_permission_tip with the captured tips in onCreate;
                // it is kept in tipsPopup so the result callbacks can dismiss it.
                tipsPopup = new XPopup.Builder(this).asCustom(new BasePopupView(this) {
                    @Override
                    protected int getInnerLayoutId() {
                        return R.layout.popup_permission;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        TextView txtPermissionTip = findViewById(R.id.txt_permission_tip);
                        txtPermissionTip.setText(tips);
                    }
                }).show();

                // Ask for the missing permissions
                EasyPermissions.requestPermissions(this, tips, REQ_PERM_CODE, permissions);
            }
        }
    }

}
