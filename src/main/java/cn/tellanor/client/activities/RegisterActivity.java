/*
 * Sends the typed email address or phone number to the "register" action. On success it stores the
 * address in UserSettings and moves on. A user with no chosen server goes to SelectServerActivity,
 * otherwise to MainActivityN.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import net.tsz.afinal.http.AjaxParams;

/**
 * 登记邮箱或手机号，然后与充值成功后一样进入选择服务器或主界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private EditText contactEtx;
    /**
     * Kept from the click so onResult knows which value was sent and whether it was an email
     * address.
     */
    private String contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        contactEtx = (EditText) findViewById(R.id.contact_etx);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        contact = contactEtx.getText().toString().trim();
        // Whitespace-only input counts as empty after trim, and no request is sent.
        if (contact.length() == 0) {
            TellanorToast.makeText(this, R.string.contact_empty, Toast.LENGTH_LONG).show();
            return;
        }
        UserSettings user = UserSettings.obtain(this);
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("a", "register");
        params.put("deviceid", user.getUuid());
        params.put("logintoken", user.getLoginToken());
        params.put(contact.contains("@") ? "email" : "phone", contact);
        new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, true, this).execute();
    }

    @Override
    public void onResult(String data) {
        // A null result from ErrorDialog.checked means the request failed, and the user stays on
        // this screen.
        if (ErrorDialog.checked(this, data) == null) {
            return;
        }
        UserSettings user = UserSettings.obtain(this);
        // Uses the same '@' test as the request, so the value is saved under the field it was
        // registered as.
        if (contact.contains("@")) {
            user.setEmail(contact);
        } else {
            user.setPhone(contact);
        }
        // A negative stored server id means none has been chosen yet.
        Class<?> next = user.getSelectServer() < 0 ? SelectServerActivity.class : MainActivityN.class;
        startActivity(new Intent(this, next));
        // Finishing removes this screen, so back from the next screen does not return here.
        finish();
    }
}
