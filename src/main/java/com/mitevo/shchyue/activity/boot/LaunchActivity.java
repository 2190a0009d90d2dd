/*
 * Decides at launch whether to show the agreement prompt. If agreement is already stored, it goes
 * straight to MainActivity; otherwise it shows an AgreementView whose links open the agreement and
 * privacy screens. Confirming stores the agreement, posts an AgreeMessage on the default EventBus
 * and opens MainActivity, while cancelling closes the screen. openMainActivity always finishes
 * this activity, so Back from the main screen does not return here.
 */
package com.mitevo.shchyue.activity.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mitevo.shchyue.activity.user.UserAgreementActivity;
import com.mitevo.shchyue.activity.user.UserPrivacyActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.util.AgreeMessage;
import com.mitevo.shchyue.view.dialog.AgreementView;

import org.greenrobot.eventbus.EventBus;

/**启动页：首次使用时先显示用户协议，同意后进入主界面*/
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferencesDataManager.getHasAgreedProtocolState()) {
            openMainActivity();
            return;
        }
        AgreementView agreementView = new AgreementView(this);
        agreementView.setProtocolListener(new AgreementView.ProtocolListener() {
            @Override
            public void onAgreementClick() {
                startActivity(new Intent(LaunchActivity.this, UserAgreementActivity.class));
            }

            @Override
            public void onPrivacyClick() {
                startActivity(new Intent(LaunchActivity.this, UserPrivacyActivity.class));
            }
        });
        agreementView.setButtonListener(new AgreementView.ButtonListener() {
            @Override
            public void onConfirmClick() {
                // Stored before leaving, so the next launch takes the early branch in onCreate and
                // skips the prompt.
                PreferencesDataManager.setHasAgreedProtocolState(true);
                //通知Application初始化sdk
                EventBus.getDefault().post(new AgreeMessage());
                openMainActivity();
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
        setContentView(agreementView);
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
