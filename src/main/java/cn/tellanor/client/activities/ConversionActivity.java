/*
 * Redeems a recharge card code typed into an EditText. A click on the OK button runs submitCode,
 * which strips spaces and checks the length, then sends a use_recharge_card request carrying the
 * device id, the login token and the card. RechargeResultCallback receives the reply. On back, the
 * screen closes only when ChargeNavigator.hideSoftInput reports false.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import net.tsz.afinal.http.AjaxParams;

public class ConversionActivity extends BaseActivity implements View.OnClickListener{

    private EditText codeEtx;
    private Button okBtn;
    UserSettings     userInfo;
    
    final void submitCode() {

        // Every space is removed before checking, so "1234 5678 9012 3456" counts as 16
        // characters. An empty or all-space entry shows error 14, and any other length except 16
        // shows error 15.
        String code = codeEtx.getText().toString().replace(" ", "");
        if ("".equals(code)) {
            TellanorToast.makeText(this, R.string.recharge_error_14, Toast.LENGTH_LONG).show();
            return;
        }

        if (code.length() != 16) {
            TellanorToast.makeText(this, R.string.recharge_error_15, Toast.LENGTH_LONG).show();

        } else {
            AjaxParams params = new AjaxParams();
            params.put("m", "Client");
            params.put("a", "use_recharge_card");
            params.put("deviceid", userInfo.getUuid());
            params.put("logintoken", userInfo.getLoginToken());
            params.put("card", code);


            // The request is only built and started once the length check passes, so no request
            // goes out for a wrong-length code.
            HttpRequestTask task = new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, true,
                    new RechargeResultCallback(this));
            task.execute(new String[0]);
        }
    }
    
    @Override
    public void onClick(View v) {
    
        // The view is not checked; every click delivered to this listener submits, and only okBtn
        // registers it.
        submitCode();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion);
        
        userInfo = UserSettings.obtain(this);
        codeEtx = (EditText)findViewById(R.id.code_etx);
        codeEtx.setOnEditorActionListener(new ConversionEditorListener(this));
        okBtn = (Button)findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            // The screen finishes only when hideSoftInput returns false. Either way, the event
            // then also reaches BaseActivity.onKeyDown.
            if (!ChargeNavigator.hideSoftInput(this, codeEtx.getWindowToken())) {
                finish();
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
