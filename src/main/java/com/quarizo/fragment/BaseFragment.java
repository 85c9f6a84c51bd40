package com.quarizo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.quarizo.R;
import com.quarizo.utils.AlertUtils;
import com.quarizo.utils.Utils;

/**
 * Shared base for the screens: the action-bar title of the screen on top, a modal loader and the
 * network check.
 */
public abstract class BaseFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {

    private ProgressDialog progressDialog;

    protected abstract String getTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back uncovers the screen below without resuming it, so the title follows the back stack.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        // The container's top fragment is the one added last to it.
        if (getFragmentManager() != null && getFragmentManager().findFragmentById(getId()) == this
                && getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getTitle());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(this);
        }
        hideProgressDialog();
        super.onDestroy();
    }

    protected void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false);
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A false result has already shown the no-connection toast.
     */
    protected boolean isNetworkAvailable() {
        if (Utils.isNetworkAvailable(getActivity())) {
            return true;
        }
        AlertUtils.showToast(getActivity(), R.string.no_internet_connection);
        return false;
    }

    protected boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
