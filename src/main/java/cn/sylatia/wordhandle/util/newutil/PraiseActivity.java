/*
 * Shows a screen with a back button, a row that opens a rating dialog, and a QR code drawn from an
 * optional "url" intent extra. onCreate sets up the status bar, inflates the layout, and then
 * binds views, because binding needs the inflated views. Clicks reach onClick through the
 * listeners that the binding attaches.
 */
package cn.sylatia.wordhandle.util.newutil;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.R;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zsxf.framework.component.EvaluateDialogUtil;

public class PraiseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PraiseActivity";

    @BindView(R.id.topBar)
    View topBar;
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.linPraise)
    LinearLayout linPraise;
    @BindView(R.id.qq_qrcode)
    ImageView qq_qrcode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar styling is applied before the layout is set: dark icons, a navigation bar
        // using the color_00000000 resource, and automatic dark-mode handling.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_00000000)
                .autoDarkModeEnable(true)
                .init();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_praise);
        // This must follow setContentView. Otherwise the required views are not yet in the window,
        // and the lookup throws.
        ButterKnife.bind(this);

        StatusBarUtil.setMyBarHeight(topBar,this);
        try {
            // A missing or empty extra leaves the ImageView with whatever the layout gives it.
            String url = getIntent().getStringExtra("url");
            if(!StringUtils.isEmpty(url)){
                // The code is 480 by 480 pixels with black modules. With no logo, the light pixels
                // are semi-transparent white.
                Bitmap qrCodeBitmap  = QRCodeUtils.createColorQrCodeWithLogo(
                        url,
                        480,
                        Color.BLACK,
                        null
                );
                qq_qrcode.setImageBitmap(qrCodeBitmap);
            }
        }catch (Exception e){
            // Any failure while encoding or setting the image is only printed, so the screen still
            // opens without a QR code.
            e.printStackTrace();
        }
    }


    @Override
    @OnClick({R.id.imageBack, R.id.linPraise})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageBack:
                // This finishes the activity and lets any shared-element exit transition run.
                supportFinishAfterTransition();
                break;

            case R.id.linPraise:
                // The second argument is passed as null.
                EvaluateDialogUtil.showEvaluateDialog(this, null);
                break;
        }
    }
}
