/*
 * Shows the account's bound devices in a Gallery and lets the user unbind one. onCreate sets up an
 * empty list, an adapter and a confirm dialog, then sends a device_list request handled by
 * DeviceListCallback. Pressing a key whose mapped value is 16384 records the gallery position and
 * opens the dialog, and unbindDevice sends device_unbind for the device at that position.
 * Releasing a key mapped to 8192 closes the screen. The class extends plain Activity, so
 * BaseActivity's key translation does not apply here.
 */
package cn.tellanor.client.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.Toast;

import cn.tellanor.client.adapters.DeviceListAdapter;
import cn.tellanor.client.entity.DeviceEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 已绑定设备列表
 * 
 */
public class DeviceListActivity extends Activity {
    DeviceListAdapter      adapter;
    private Gallery        deviceGallery;
    private UserSettings   userInfo;
    LoadingDialog          unbindDialog;
    /**
     * Starts empty, so until entries are added the unbind key shows the not_unbind toast instead
     * of the dialog.
     */
    List<DeviceEntity>     devices;
    /**
     * Stays -1 until the unbind key is pressed. unbindDevice indexes devices with it, so it needs
     * a recorded position that is within the list.
     */
    int                    selectedPosition = -1;

    private void initUnbindDialog() {
        unbindDialog = new LoadingDialog(this);
        // The confirm and cancel listeners both receive this activity, with dialog_ok and
        // dialog_cancel as their button labels.
        unbindDialog.setup(getString(R.string.unbind_tips), new UnbindConfirmListener(this), getString(R.string.dialog_ok),
                new UnbindCancelListener(this), getString(R.string.dialog_cancel));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        deviceGallery = (Gallery) findViewById(R.id.device_gallery);
        userInfo = UserSettings.obtain(this);
        devices = new ArrayList<DeviceEntity>();
        adapter = new DeviceListAdapter(this);
        deviceGallery.setAdapter(adapter);
        initUnbindDialog();
        
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("a", "device_list");
        params.put("logintoken", userInfo.getLoginToken());
        params.put("deviceid", userInfo.getUuid());

        HttpRequestTask task = new HttpRequestTask(this, 
                ConStantUrl.getInstance(this).getBaseUrl(), params, true,new DeviceListCallback(this));
        task.execute(new String[0]);
        
    }
    
    final void unbindDevice(){
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("a", "device_unbind");
        params.put("logintoken", userInfo.getLoginToken());
        params.put("deviceid", userInfo.getUuid());
        // The request sends both this device's own id and the id of the device being unbound.
        params.put("unbinddeviceid", devices.get(selectedPosition).getId()+"");

        HttpRequestTask task = new HttpRequestTask(this, ConStantUrl.getInstance(this).getBaseUrl(), params, true,
                new UnbindResultCallback(this));
        task.execute(new String[0]);
    }
    
 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int vkey = GamePadManager.toKeyCode(event);
        int gloudkey = GamePadManager.keyMap.get(vkey);
        switch (gloudkey) {
        case 16384:
            // The position is taken on key-down, before the dialog opens, and this value decides
            // which device a later unbind targets.
            selectedPosition  = deviceGallery.getSelectedItemPosition();
            if (devices.size() > 0) {
                unbindDialog.show();  
            }else{
                TellanorToast.makeText(this,R.string.not_unbind,Toast.LENGTH_LONG).show();  
            }
            
            break;
        default:
            break;
        }
        // Every key-down reaches the superclass after the switch, including the 16384 key.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int vkey = GamePadManager.toKeyCode(event);
        int gloudkey = GamePadManager.keyMap.get(vkey);
        switch (gloudkey) {
        // Only the release of the 8192 key closes the screen, and no back event is synthesized; 32
        // and 4096 get no special handling here.
        case 8192:
            finish();
            break;
        default:
            break;
        }
        return super.onKeyUp(keyCode, event);
    }
    
    
    
}
