/*
 * Checks that the name and the email are non-empty after trimming, then, when the network is
 * available, sends both to ApiHandler.login. A successful reply stores the returned User in
 * UserData and closes the screen. HomeActivity then invalidates its menu in onResume, so its
 * logout item appears.
 */
package com.quarizo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarizo.R;
import com.quarizo.databases.UserData;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.User;
import com.quarizo.utils.AlertUtils;

/**
 * Stands in for the social sign-in: a name and an email log in as a "google" account whose
 * sign-in token is the email.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText etName = findViewById(R.id.et_name);
        final EditText etEmail = findViewById(R.id.et_email);
        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a field holding only spaces counts as empty and shows that
                // field's toast.
                String name = etName.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    AlertUtils.showToast(LoginActivity.this, R.string.empty_name);
                } else if (TextUtils.isEmpty(email)) {
                    AlertUtils.showToast(LoginActivity.this, R.string.empty_email);
                } else if (isNetworkAvailable()) {
                    login(name, email);
                }
            }
        });
    }

    private void login(String name, String email) {
        // A failure leaves the screen open with the typed values, so the user can tap again.
        ApiHandler.getInstance().login(this, email, "google", email, name, "", "", new ServiceCallBack<User>() {
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onSuccess(User user) {
                // Storing the user before finish means isUserLoggedIn is already true when
                // HomeActivity resumes and rebuilds its menu.
                UserData.getInstance().saveData(user);
                finish();
            }
        });
    }
}
