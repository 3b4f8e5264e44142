/*
 * Profile editor opened from a parent dialog: it shows the nickname, gender, bound phone and
 * real-name status from the cached profile and lets the user change them. initViews wires the
 * listeners and then loadInfo fills the views. submitInfo posts the nickname and gender with the
 * token and, on success, writes them into the cached profile and returns to the parent. Phone
 * binding is handed to PhoneBindDialog or ChangePhoneDialog, which report back through
 * BoundPhoneCallback, and real-name verification runs through RealNameCheckTask.
 */
package com.mellevia.sdk.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.floatview.PhoneBindDialog;
import com.mellevia.sdk.moduel.floatview.ResultCallback;
import com.mellevia.sdk.moduel.login.UserProfile;
import com.mellevia.sdk.moduel.pay.RealNameCallBack;
import com.mellevia.sdk.moduel.pay.RealNameCheckTask;
import com.mellevia.sdk.widget.LoadingDialog;

import java.util.Map;

public class MyInfoDialog extends DialogController {

    private EditText nickEdit;
    private CheckBox maleCheck;
    private CheckBox femaleCheck;
    private TextView maleDesView;
    private TextView femaleDesView;
    private TextView bindButton;
    private EditText bindStateEdit;
    private EditText realNameStateEdit;
    private TextView realNameBindButton;
    /**
     * Either 1 or 2, kept in step with the two check boxes; loadInfo maps any other stored value
     * to 1, so submitInfo always sends one of the two.
     */
    private int gender;
    /**
     * Shown again after the back button or a successful save; it must be non-null.
     */
    public DialogController parentDialog;

    public MyInfoDialog(Activity activity, DialogController parentDialog) {
        super(activity);
        this.parentDialog = parentDialog;
    }

    @Override
    public String getLayoutName() {
        return "cw_dialog_my_info";
    }

    @Override
    public void initViews() {
        this.realNameStateEdit = (EditText) this.findView("ch_dialog_my_sfz_state");
        this.realNameBindButton = (TextView) this.findView("ch_dialog_my_sfz_bind");

        this.findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MyInfoDialog.this.dismiss();
                MyInfoDialog.this.parentDialog.show();
            }
        });

        this.nickEdit = (EditText) this.findView("ch_dialog_my_info_nick");
        this.maleCheck = (CheckBox) this.findView("ch_dialog_my_info_male");
        this.maleDesView = (TextView) this.findView("ch_dialog_my_info_male_des");
        // The box and its label share the same effect, so tapping either one selects that gender.
        // Both boxes are set explicitly because a CheckBox toggles itself on click, and a tap on
        // an already-checked box would otherwise uncheck it.
        this.maleCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MyInfoDialog.this.gender = 1;
                MyInfoDialog.this.maleCheck.setChecked(true);
                MyInfoDialog.this.femaleCheck.setChecked(false);
            }
        });
        this.maleDesView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MyInfoDialog.this.gender = 1;
                MyInfoDialog.this.maleCheck.setChecked(true);
                MyInfoDialog.this.femaleCheck.setChecked(false);
            }
        });
        // The male handlers above reference femaleCheck before this assignment, which works
        // because they only run on a tap after initViews has finished.
        this.femaleCheck = (CheckBox) this.findView("ch_dialog_my_info_female");
        this.femaleDesView = (TextView) this.findView("ch_dialog_my_info_female_des");
        this.femaleCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MyInfoDialog.this.gender = 2;
                MyInfoDialog.this.maleCheck.setChecked(false);
                MyInfoDialog.this.femaleCheck.setChecked(true);
            }
        });
        this.femaleDesView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MyInfoDialog.this.gender = 2;
                MyInfoDialog.this.maleCheck.setChecked(false);
                MyInfoDialog.this.femaleCheck.setChecked(true);
            }
        });
        this.bindStateEdit = (EditText) this.findView("ch_dialog_my_info_state");
        (this.bindButton = (TextView) this.findView("ch_dialog_my_info_bound")).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // This dialog is hidden rather than dismissed and passed on as the parent. The
                // bind dialog opens when no mobile is cached, and the change dialog opens
                // otherwise.
                MyInfoDialog.this.hideDialog();
                final UserProfile userProfile = LocalConfig.getInstance().getUserProfile();
                final String mobile = (userProfile != null) ? userProfile.mobile : null;
                // The callback only updates the two views here; it does not touch the cached
                // profile.
                final BoundPhoneCallback boundPhoneCallback = new BoundPhoneCallback();
                if (TextUtils.isEmpty(mobile)) {
                    final PhoneBindDialog phoneBindDialog = new PhoneBindDialog(MyInfoDialog.this.activity, MyInfoDialog.this);
                    phoneBindDialog.setCallback(boundPhoneCallback);
                    phoneBindDialog.show();
                }
                else {
                    final ChangePhoneDialog changePhoneDialog = new ChangePhoneDialog(MyInfoDialog.this.activity, MyInfoDialog.this);
                    changePhoneDialog.setCallback(boundPhoneCallback);
                    changePhoneDialog.show();
                }
            }
        });
        this.findView("ch_dialog_my_info_commit").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                MyInfoDialog.this.submitInfo();
            }
        });
        // This must run after every view lookup above, because it writes to all of those fields.
        this.loadInfo();

        this.realNameBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RealNameCheckTask(MyInfoDialog.this.activity, new RealNameCallBack() {

                    // The state is marked in place and the button is hidden, so the check cannot
                    // be started again from this screen.
                    @Override
                    public void success() {
                        MyInfoDialog.this.realNameStateEdit.setText("已认证");
                        MyInfoDialog.this.realNameBindButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }

                }).execute();
            }
        });
    }

    private void loadInfo() {
        String telBindState = null;
        final UserProfile userProfile = LocalConfig.getInstance().getUserProfile();
        if (userProfile != null) {
            this.nickEdit.setText(userProfile.nickname);
            this.gender = userProfile.getGender();
            telBindState = userProfile.mobile;
        }

        // For example, a stored 0 or 3 becomes 1 and a stored 2 stays 2; with no profile, gender
        // is still 0 here and becomes 1.
        this.gender = (this.gender == 2) ? 2 : 1;
        if (this.gender == 2) {
            this.femaleCheck.setChecked(true);
            this.maleCheck.setChecked(false);
        }
        else {
            this.femaleCheck.setChecked(false);
            this.maleCheck.setChecked(true);
        }
        // The state field and button label switch on whether a mobile is cached, which is the same
        // rule BoundPhoneCallback applies after a bind or change.
        if (!TextUtils.isEmpty(telBindState)) {
            this.bindStateEdit.setText(telBindState);
            this.bindButton.setText("\u7acb\u5373\u89e3\u7ed1");
        }
        else {
            this.bindStateEdit.setText("\u672a\u7ed1\u5b9a");
            this.bindButton.setText("\u7acb\u5373\u7ed1\u5b9a");
        }


        if(LocalConfig.getInstance().isRealNameVerified()){
            realNameStateEdit.setText("已认证");
            realNameBindButton.setVisibility(View.GONE);
        }else{
            realNameStateEdit.setText("未认证");
            realNameBindButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the nickname is validated locally, since gender is always 1 or 2 by this point.
     */
    private void submitInfo() {
        final String nick = this.nickEdit.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            Toast.makeText(this.activity, "\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.show(this.activity);
        final HttpRequest request = new HttpRequest();
        request.setPath("ucenter/modifyInfo");
        request.useToken();
        request.addParam("nick", nick);
        request.addParam("gd", gender);
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(final Map<String, String> map) {
                LoadingDialog.dismiss();
                Toast.makeText(MyInfoDialog.this.activity, "\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();
                // The cached profile changes only after the server accepts, so a failure leaves
                // the local copy as it was. Gender is stored in string form, so 2 becomes "2".
                final UserProfile userProfile = LocalConfig.getInstance().getUserProfile();
                userProfile.nickname = nick;
                userProfile.gender = String.valueOf(MyInfoDialog.this.gender);
                LocalConfig.getInstance().saveUserProfile(userProfile);
                MyInfoDialog.this.dismiss();
                MyInfoDialog.this.parentDialog.show();
            }

            @Override
            public void onFailure(final int code, final String message) {
                // The dialog stays open with the edits intact, so the user can retry.
                LoadingDialog.dismiss();
                Toast.makeText(MyInfoDialog.this.activity, "\u4fee\u6539\u5931\u8d25:" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the mobile after a bind or change; an empty value is treated as unbound and resets
     * both the field and the button label.
     */
    public class BoundPhoneCallback implements ResultCallback {
        @Override
        public void onResult(final String mobile) {
            if (!TextUtils.isEmpty(mobile)) {
                MyInfoDialog.this.bindStateEdit.setText(mobile);
                MyInfoDialog.this.bindButton.setText("\u7acb\u5373\u89e3\u7ed1");
            }
            else {
                MyInfoDialog.this.bindStateEdit.setText("\u672a\u7ed1\u5b9a");
                MyInfoDialog.this.bindButton.setText("\u7acb\u5373\u7ed1\u5b9a");
            }
        }
    }
}
