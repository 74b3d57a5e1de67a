/*
 * Click handler for the extended left menu. Position 0 closes the dialog. Position 1 inserts coins
 * at the game price, refreshes the balance label and closes the dialog. Position 2 switches the
 * display ratio and leaves the dialog open. Position 3 closes the dialog and sends UI request 6.
 * Any other position only closes the dialog.
 */
package cn.tellanor.client.activities;

import android.view.View;
import android.widget.AdapterView;

import cn.tellanor.yangcongdianshi10.R;

class ExtendedMenuItemClickListener implements AdapterView.OnItemClickListener {
    final GameActivity activity;

    ExtendedMenuItemClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.mLeftTellanorDialog.close();
                break;
            case 1:
                activity.insertCoin(0, GameActivity.m_GameInfo.price);
                try {
                    // The balance shown is the sum of gift and bought coins, read after insertCoin
                    // has run. A failure here is only logged, so the dialog still closes.
                    GameActivity.mCurrentCoin.setText(GameActivity.mContext.getString(R.string.residue)
                            + (GameActivity.mMyUser.getGiftCoin() + GameActivity.mMyUser.getBuyCoin())
                            + GameActivity.mContext.getString(R.string.money));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.mLeftTellanorDialog.close();
                break;
            case 2:
                // The dialog stays open so its adapter can show the ratio that SwitchDisplay
                // returns.
                activity.mListDialogAdapter.setmDisplayRatio(activity.SwitchDisplay());
                break;
            case 3:
                activity.mLeftTellanorDialog.close();
                activity.handleUIRequest("", 6);
                break;
            default:
                activity.mLeftTellanorDialog.close();
                break;
        }

    }
}
