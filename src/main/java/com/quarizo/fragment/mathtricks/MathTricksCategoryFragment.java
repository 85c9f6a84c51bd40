package com.quarizo.fragment.mathtricks;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quarizo.R;
import com.quarizo.adapter.MathTricksCategoryRecyclerViewAdapter;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.MathCategory;

import java.util.List;

/**
 * A fragment representing a list of MathCategories
 */
public class MathTricksCategoryFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach. It is handed to the category adapter so that row
     * taps reach the host activity.
     */
    private MathTricksCategoryFragmentInterface mListener;
    private RecyclerView mRecyclerView;
    private AdView adView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MathTricksCategoryFragment() {
    }

    @SuppressWarnings("unused")
    public static MathTricksCategoryFragment newInstance() {
        return new MathTricksCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_math_tricks_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.rv_math_tricks_category);
        // Set the adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no network, no category request is made and the list stays empty. The banner below
        // is still created and requested.
        if (isNetworkAvailable()) {
            getCategoryList();
        }

         /*Banner ads*/
        adView = new AdView(getActivity(), "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.banner_container);

        // Add the ad view to the layout
        adContainer.addView(adView);

        // Set an ad listener to get notified when an ad has been received, error occurred, ad clicked
        adView.setAdListener(new AdListener() {
            // getActivity() returns null once the fragment is detached, and the Toast needs a
            // context. So the error is only shown while the fragment is attached.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (getActivity() != null) { // Activity is not null
                    Toast.makeText(getActivity(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });



        // Request an ad
        adView.loadAd();
    }

    /**
     * Releases the banner before the fragment is destroyed. adView is still null if onViewCreated
     * never ran, hence the check.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * get all category
     */
    private void getCategoryList() {
        // Both callbacks hide the dialog, so each finished request leaves it dismissed.
        showProgressDialog();
        ApiHandler.getInstance().getMathCategory(getActivity(), 0, new ServiceCallBack<List<MathCategory>>() {
            @Override
            public void onSuccess(List<MathCategory> result) {
                // A null or empty result sets no adapter, so the list keeps whatever it showed
                // before.
                if (result != null && result.size() > 0)
                    mRecyclerView.setAdapter(new MathTricksCategoryRecyclerViewAdapter(result, mListener));
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_maths_category);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface. Any other host fails at attach time with
        // a RuntimeException.
        if (context instanceof MathTricksCategoryFragmentInterface) {
            mListener = (MathTricksCategoryFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MathTricksCategoryFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface  MathTricksCategoryFragmentInterface {
        void onMathTricksCategoryClicked(int categoryId, String categoryName);
    }
}
