/*
 * Shows the signed-in user's profile from the cached UserData record and lets the user edit name,
 * date of birth and gender, or remove the picture. onViewCreated binds the views and fills them
 * through setData. The tv_edit button switches between a read-only view and an edit mode, and it
 * uses its own text ("DONE") to tell which mode is active. Saving runs validate and then
 * editProfile, which posts multipart fields through ApiHandler; both it and removePic write the
 * returned User back to UserData and redraw it. The link rows are forwarded to the host activity,
 * which must implement ProfileFragmentInterface.
 */
package com.quarizo.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.databases.UserData;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.User;
import com.quarizo.utils.AlertUtils;
import com.quarizo.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
  
    private TextView tvEmail, tvDOB, tvGender, tvRemovePic, tvEdit;
    private EditText tvName;
    /**
     * Starts at the current time and is moved by the date listener, so the picker reopens at the
     * last chosen day rather than at the saved date of birth.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Set in onAttach and cleared in onDetach, so every use checks for null first.
     */
    private ProfileFragmentInterface mListener;
    private ImageView imageView;
    /**
     * When imagePath is non-empty it names a local file sent as the image part. userPic holds the
     * current picture URL, or "" when there is none, and decides whether the remove option appears
     * in edit mode.
     */
    private String imagePath, userPic = "";
    /**
     * Shown only in edit mode, in place of the read-only tvGender label.
     */
    private RadioGroup radioGroup;
    private RadioButton radioMale, radioFemale;

    public ProfileFragment() {
        // Required empty public constructor
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvRemovePic = view.findViewById(R.id.tv_remove_pic);
        radioGroup = view.findViewById(R.id.radio_grp);
        radioMale = view.findViewById(R.id.radio_male);
        radioFemale = view.findViewById(R.id.radio_female);
        tvName = view.findViewById(R.id.tv_name);
        // The name starts read-only; the edit toggle enables it and a successful save disables it
        // again.
        tvName.setEnabled(false);
        tvEmail = view.findViewById(R.id.tv_email);
        tvDOB = view.findViewById(R.id.tv_dob);
        tvGender = view.findViewById(R.id.tv_gender);
        imageView = view.findViewById(R.id.img_user);

        // With no cached user, the fields keep whatever the layout defines.
        User data = UserData.getInstance().getData();
        if (data != null) {
            setData(data);
        }

        tvRemovePic.setOnClickListener(this);
        view.findViewById(R.id.ll_terms).setOnClickListener(this);
        view.findViewById(R.id.ll_contact).setOnClickListener(this);
        view.findViewById(R.id.ll_app_version).setOnClickListener(this);
        view.findViewById(R.id.ll_privacy).setOnClickListener(this);
        tvDOB.setOnClickListener(this);
        tvEdit = view.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(this);
    }

    /**
     * Copies the User into the views and resets userPic. It is used both at startup and after each
     * successful server response, so the screen always mirrors the last saved record.
     */
    private void setData(User user) {
        tvName.setText(user.getName());
        tvEmail.setText(user.getEmail());
        tvDOB.setText(user.getDOB());
        tvGender.setText(user.getGender());
        // An empty or null gender leaves both radios as they were. "MALE" or "male" checks the
        // male radio, and any other non-empty value, such as "other", checks the female radio.
        if (user.getGender() != null && user.getGender().length() > 0) {
            if (user.getGender().equalsIgnoreCase("male")) {
                radioMale.setChecked(true);
            } else {
                radioFemale.setChecked(true);
            }
        }

        if (!TextUtils.isEmpty(user.getImageUrl())) {
            userPic = user.getImageUrl();
            Utils.displayCircularImage(getActivity(), user.getImageUrl(), imageView);
        } else {
            userPic = "";
            imageView.setImageResource(R.drawable.user);
        }
    }

    /**
     * Formats with zero-padded fields: day 7 and monthOfYear 2 give "07-03-" followed by the
     * four-digit year, because Calendar months are zero-based and the MM pattern prints them
     * one-based.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        tvDOB.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment is attached, rather than at the first click, when the host
        // lacks the callbacks.
        if (context instanceof ProfileFragmentInterface) {
            mListener = (ProfileFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ProfileFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_app_version:
                if (mListener != null) {
                    mListener.openAppVersion();
                }
                break;

            case R.id.ll_privacy:
                if (mListener != null) {
                    mListener.openPrivacyPolicy();
                }
                break;

            case R.id.ll_terms:
                if (mListener != null) {
                    mListener.openTerms();
                }
                break;

            case R.id.ll_contact:
                if (mListener != null) {
                    mListener.openContactUs();
                }
                break;

            case R.id.tv_dob:
                // The picker takes and returns zero-based months, matching Calendar.MONTH, so no
                // adjustment is needed in either direction.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.tv_edit:
                // The button label is the mode flag. "DONE" means edit mode is active, so this tap
                // saves; any other label enters edit mode.
                if (tvEdit.getText().equals("DONE")) {
                    // Nothing is sent unless every field passes and a network is present; the
                    // screen stays in edit mode otherwise.
                    if (validate() && isNetworkAvailable()) {
                        editProfile();
                    }
                } else {
                    radioGroup.setVisibility(View.VISIBLE);
                    tvGender.setVisibility(View.GONE);
                    tvEdit.setText("DONE");
                    tvName.setEnabled(true);
                    // The remove option is offered only when a picture URL is currently set.
                    if ((!TextUtils.isEmpty(userPic))) {
                        tvRemovePic.setVisibility(View.VISIBLE);
                    }
                    // Places the cursor after the existing name so typing appends to it.
                    tvName.setSelection(tvName.getText().length());
                }
                break;

            case R.id.tv_remove_pic:
                removePic();
                break;
        }
    }

    private void removePic() {
        showProgressDialog();
        // Uses the cached user's id, then replaces both the screen and the cache with the User the
        // server returns.
        ApiHandler.getInstance().removePic(getActivity(),
                UserData.getInstance().getData().getId(), new ServiceCallBack<User>() {
                    @Override
                    public void onSuccess(User user) {
                        setData(user);
                        UserData.getInstance().saveData(user);
                        hideProgressDialog();
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure only the dialog is dismissed, so the old picture stays on
                        // screen.
                        hideProgressDialog();
                    }
                });
    }

    private boolean validate() {
        // When no radio is checked the id is -1, so genderValue keeps its previous value, which is
        // "" until a gender has been picked once. A checked radio supplies its view tag as the
        // gender string.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        if (selectedId > 0) {
            genderValue = getView().findViewById(selectedId).getTag().toString();
        }

        // The checks run in order, and only the first failure is reported as a toast.
        if (isEmpty(tvName.getText().toString())) {
            AlertUtils.showToast(getActivity(), R.string.empty_name);
            return false;
        } else if (isEmpty(tvDOB.getText().toString())) {
            AlertUtils.showToast(getActivity(), R.string.empty_dob);
            return false;
        } else if (isEmpty(genderValue)) {
            AlertUtils.showToast(getActivity(), R.string.empty_gender);
            return false;
        }
        return true;
    }

    private String genderValue = "";

    /**
     * Every field is sent as a text/plain part. The image part is added only when imagePath is set
     * and is otherwise passed as null.
     */
    private void editProfile() {
        MultipartBody.Part imageToUpload = null;

        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            imageToUpload = MultipartBody.Part.createFormData("image", imageFile.getName(), mFile);
        }

        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), tvName.getText().toString());
        RequestBody dob = RequestBody.create(MediaType.parse("text/plain"), tvDOB.getText().toString());
        RequestBody gender = RequestBody.create(MediaType.parse("text/plain"), genderValue);
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), tvEmail.getText().toString());
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(UserData.getInstance().getData().getId()));

        // Shown only after the request body is built, and hidden on both success and failure.
        showProgressDialog();

        ApiHandler.getInstance().updateProfile(getActivity(), name, dob, gender, userId, imageToUpload, email, new ServiceCallBack<User>() {
            @Override
            public void onSuccess(User user) {
                // A null user leaves the screen in edit mode. Only a real User switches back to
                // read-only and refreshes the cache.
                if (user != null) {
                    setData(user);
                    UserData.getInstance().saveData(user);
                    radioGroup.setVisibility(View.GONE);
                    tvGender.setVisibility(View.VISIBLE);
                    tvEdit.setText("EDIT");
                    tvName.setEnabled(false);
                    tvRemovePic.setVisibility(View.GONE);
                }
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                // Failure keeps edit mode and the typed values, so the user can retry with DONE.
                hideProgressDialog();
            }
        });

    }


    /**
     * Stores the picked date in myCalendar and refreshes the label; the date reaches the server
     * only when the profile is saved.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Implemented by the host activity to open the static info screens; this fragment only
     * forwards the taps.
     */
    public interface ProfileFragmentInterface {
        void openTerms();

        void openContactUs();

        void openPrivacyPolicy();

        void openAppVersion();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_profile);
    }
}
