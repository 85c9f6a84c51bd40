package com.quarizo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarizo.R;
import com.quarizo.utils.AlertUtils;
import com.quarizo.utils.Utils;

/**
 * Shared base for activities: fragment hosting, a network check with a toast, and a loader toggle.
 */
public class BaseActivity extends AppCompatActivity {

    private View mainLayout;
    private RelativeLayout rlProgress;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

    }

    /*
    This method adds the sent fragment in the frameLayout
     */
    protected void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_fragment_container, fragment);
        if (addToBackStack) {
            // The back stack entry has no name, so Back removes the added fragment.
            fragmentTransaction.addToBackStack(null);
        }
        // This does not throw if called after state is saved, but the change may be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /*
    This method checks for the availability of the internet connection
    */
    protected boolean isNetworkAvailable() {
        // A false result has already shown the no-connection toast, so callers need not show one.
        if (Utils.isNetworkAvailable(BaseActivity.this)) {
            return true;
        } else {
            AlertUtils.showToast(BaseActivity.this, getString(R.string.no_internet_connection));
            return false;
        }
    }

    /*
    This is the method which is used to show or hide the loader on the activity
    and the main layout
     */
    public void setVisibilityOfProgress(int mainLayoutVisibility, int progressVisibility) {
        // Nothing changes unless both views are set.
        if (mainLayout != null && rlProgress != null) {
            mainLayout.setVisibility(mainLayoutVisibility);
            rlProgress.setBackgroundColor(ContextCompat.getColor(BaseActivity.this, R.color.white));
            setVisibilityOfProgress(progressVisibility);
        }
    }

    /*
    This is the method which is used to show or hide the loader on the activity
     */
    private void setVisibilityOfProgress(int progressVisibility) {
        if (rlProgress != null) {
            rlProgress.setVisibility(progressVisibility);
        }
    }


}
