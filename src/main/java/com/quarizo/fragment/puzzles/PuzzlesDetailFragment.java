/*
 * Shows one puzzle with its title, image, view and comment counts and a paged list of comments,
 * and lets the user post a comment, open the answer dialog or share the puzzle image. newInstance
 * puts a puzzle and an id into the arguments, onCreate reads them back, and onViewCreated binds
 * the views and calls getComments. That response replaces the puzzle through setData and installs
 * a CommentsAdapter whose load-more callback calls getMoreComments. The page, viewFlag and
 * isLoadMore fields are shared by these loaders and by sendComment, which resets them. Sharing
 * runs from checkStoragePermission through onRequestPermissionsResult to sharePuzzleImage.
 */
package com.quarizo.fragment.puzzles;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.activity.LoginActivity;
import com.quarizo.adapter.CommentsAdapter;
import com.quarizo.databases.UserData;
import com.quarizo.dialog.SeeAnswerDialog;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.Comments;
import com.quarizo.network.model.PuzzleComment;
import com.quarizo.network.model.PuzzleView;
import com.quarizo.network.model.PuzzlesList;
import com.quarizo.utils.AlertUtils;
import com.quarizo.utils.OnLoadMoreListener;
import com.quarizo.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activities that contain this fragment must implement the
 * {@link PuzzlesDetailFragment.PuzzlesDetailFragmentInterface} interface
 * to handle interaction events.
 */
public class PuzzlesDetailFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Key for the id that is sent with every puzzleView and puzzleComment request.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult only handles
     * results that carry this code.
     */
    private static final int MY_PERMISSION_STORAGE = 1;
    /**
     * Request code sent with the app-settings intent started from showSettingsPopup.
     */
    private static final int REQUEST_PERMISSION_SETTING = 2;
    /**
     * Starts as the puzzle passed in the arguments and is replaced by the record in each non-null
     * getComments response; it stays null if no arguments were given.
     */
    private PuzzlesList puzzle;
    private ImageView imgPuzzle;
    private TextView mTvTitle, tvNoOfViews, tvNoOfComments;
    private PuzzlesDetailFragmentInterface mListener;
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private LinearLayoutManager layoutManager;
    /**
     * viewFlag is sent with each puzzleView call: it starts at 1 and is set to 0 after the first
     * non-null response or a posted comment. page is the comments page, starting at 1.
     */
    private int id, viewFlag = 1, page = 1;
    /**
     * getComments sets this list and hands it to the adapter, and getMoreComments then appends to
     * the same list object before notifying the adapter.
     */
    private List<Comments> list = new ArrayList<>();
    private ProgressBar mPbLoadMore;
    /**
     * Turns false after the first empty or null page, and true again once a comment is posted.
     */
    private boolean isLoadMore = true;

    public PuzzlesDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PuzzlesDetailFragment.
     */
    public static PuzzlesDetailFragment newInstance(PuzzlesList puzzlesList, int id) {
        // Both values go into the arguments bundle so the system can recreate the fragment with
        // them, and onCreate reads them back.
        PuzzlesDetailFragment fragment = new PuzzlesDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, puzzlesList);
        args.putInt(ARG_PARAM2, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {

        // Before the first response, and when no puzzle was passed, the title falls back to
        // "Puzzle".
        return puzzle != null ? puzzle.getTitle() : "Puzzle";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, puzzle stays null and id stays 0, so requests go out with id 0.
        if (getArguments() != null) {
            puzzle = getArguments().getParcelable(ARG_PARAM1);
            id = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_puzzles_detail_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTitle = view.findViewById(R.id.tv_puzzle_title);
        TextView tv_share = view.findViewById(R.id.tv_share);
        tvNoOfViews = view.findViewById(R.id.tv_no_of_views);
        tvNoOfComments = view.findViewById(R.id.tv_no_of_comments);
        imgPuzzle = view.findViewById(R.id.img_puzzle);
        recyclerView = view.findViewById(R.id.rv_comments_puzzle);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        mPbLoadMore = view.findViewById(R.id.pb_load_more);
        nestedScrollView = view.findViewById(R.id.nsv_no_data_found);
        // Each time the view is created this loads with the current page and viewFlag, so the
        // first load asks for page 1 with viewFlag 1.
        getComments();

        final EditText et_comment = view.findViewById(R.id.et_comment);
        ImageView img_send = view.findViewById(R.id.bt_comment_send);
        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in goes to LoginActivity and nothing is posted. For a
                // logged-in user, empty text shows a toast. Otherwise the keyboard is hidden, the
                // comment is posted and the field is cleared at once, before the server answers.
                if (UserData.getInstance().isUserLoggedIn()) {
                    if (et_comment.getText().length() > 0) {
                        Utils.hideKeyBoard(getActivity());
                        sendComment(et_comment.getText().toString());
                        et_comment.setText("");
                    } else {
                        AlertUtils.showToast(getActivity(), "Please enter comment");
                    }

                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        ImageView imgUser = view.findViewById(R.id.img_user);
        // The avatar loads only when user data exists and its image URL is not empty; otherwise
        // the layout's default image stays.
        if (UserData.getInstance().getData() != null && !TextUtils.isEmpty(UserData.getInstance().getData().getImageUrl())) {
            Utils.displayCircularImage(getActivity(), UserData.getInstance().getData().getImageUrl(), imgUser);
        }
        view.findViewById(R.id.bt_see_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer dialog opens only once a puzzle is available, either from the
                // arguments or from a response.
                if (puzzle != null) {
                    new SeeAnswerDialog(getActivity(), puzzle).show();
                }
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStoragePermission();
            }
        });
        // Paging comes from the adapter's OnLoadMoreListener. This listener only writes a log line
        // when a downward scroll brings the last item into view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // For example, 5 visible children starting at position 15 in a list of 20
                    // items gives 15 + 5 = 20, which is at least 20, so the last item counts as
                    // visible.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.v("...", "Last Item Wow !");
                    }
                }
            }
        });

    }

    /**
     * Reads puzzle without a null check; it is called only from getComments, right after puzzle is
     * set from the response record.
     */
    private void setData() {
        mTvTitle.setText(puzzle.getTitle());
        if (puzzle.getImage() != null && puzzle.getImage().length() > 0) {
            Utils.displayImage(getActivity(), puzzle.getImage(), imgPuzzle);
        }
        // The counts are joined to fixed labels, so a views count of 42 shows as "42 Views".
        tvNoOfViews.setText(puzzle.getViews() + " Views");
        tvNoOfComments.setText(puzzle.getTotal_comments() + " Comments");
    }

    /**
     * Sharing needs write access to external storage. If that is already granted, the image is
     * shared at once. Otherwise the system prompt is shown and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if ((ContextCompat.checkSelfPermission(getContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                requestPermissions(permissions, MY_PERMISSION_STORAGE);
            } else {
                requestPermissions(permissions, MY_PERMISSION_STORAGE);
            }
        } else {
            sharePuzzleImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSION_STORAGE) {
            // i walks grantResults in step with permissions, so each permission is checked against
            // its own result.
            int i = 0;
            for (String permission : permissions) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // After a denial, a false rationale means the system will not prompt again.
                    // That case gets a dialog leading to app settings, and any other denial gets a
                    // toast.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Permission is required to share puzzle, please allow storage permission in settings")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showSettingsPopup();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            AlertUtils.showToast(getActivity(), R.string.permission_denied_contacts);
                        }
                    }
                } else {
                    // A granted result shares straight away, without the user tapping share again.
                    sharePuzzleImage();
                }
                i++;
            }
        }
    }

    private void showSettingsPopup() {
        // Opens this app's details screen, addressed by a "package" URI built from its package
        // name, so the user can grant storage access by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    private void sharePuzzleImage() {
        // The image is captured as it is drawn on screen, at the image view's current size, rather
        // than loaded again from its URL.
        Bitmap bitmap = getBitmapFromView(imgPuzzle);
        try {
            // The file name is fixed in the external storage root, so each share overwrites the
            // previous puzzle.png.
            File file = new File(Environment.getExternalStorageDirectory(), "puzzle.png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The file is made readable by everyone, not just this app.
            file.setReadable(true, false);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, "Hi, Can you solve this Puzzle?" + "\n\n" +
                    puzzle.getTitle() + "\n\nCheck Answer & Solution @ https://puzzles.example/answer\n\n" +
                    "Challenge your friends once you're done! Its Fun! :D" + "\n");
            // The authority must match the FileProvider declared for package name + ".provider".
            // getUriForFile throws for a file outside that provider's configured paths, and the
            // catch below reports it with a toast.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file));
            // Lets the app chosen in the share sheet read the content URI of the image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            // The chooser lists the apps that accept an image/png send along with the text.
            startActivity(Intent.createChooser(intent, "Share image via"));
        } catch (Exception e) {
            // Any failure while writing the file or building the intent is logged and shown as a
            // generic error toast, and nothing is shared.
            e.printStackTrace();
            AlertUtils.showToast(getActivity(), R.string.alert_something_went_wrong);
        }
    }

    /**
     * Paints the view's background, or plain white when it has none, and then the view itself onto
     * an ARGB_8888 bitmap the same size as the view.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    private void sendComment(String comment) {
        showProgressDialog();
        // Uses the logged-in user's id; the only caller is the send button, which checks the login
        // first.
        ApiHandler.getInstance().puzzleComment(getActivity(), id, UserData.getInstance().getData().getId(), comment, new ServiceCallBack<PuzzleComment>() {
            @Override
            public void onSuccess(PuzzleComment puzzleComment) {
                // After posting, comments reload from page 1 with viewFlag 0, which replaces the
                // list and adapter, and paging starts again.
                viewFlag = 0;
                page = 1;
                isLoadMore = true;
                getComments();
                hideProgressDialog();
            }

            @Override
            public void onFail(String message) {
                // If posting fails, the typed text is not restored, because the click handler has
                // already cleared the field.
                hideProgressDialog();
            }
        });
    }

    private void getComments() {
        int userId;

        // Guest users are sent as user id 0.
        if (UserData.getInstance().getData() != null)
            userId = UserData.getInstance().getData().getId();
        else
            userId = 0;
        showProgressDialog();
        ApiHandler.getInstance().puzzleView(userId, getActivity(), id, viewFlag, page, new ServiceCallBack<PuzzleView>() {
            @Override
            public void onSuccess(PuzzleView puzzleView) {
                // A null response changes nothing on screen apart from hiding the progress dialog.
                if (puzzleView != null) {
                    viewFlag = 0;
                    puzzle = puzzleView.getRecord();
                    setData();
                    // A page with comments gets a new adapter, replacing any earlier list, and the
                    // empty-state view is hidden. No comments shows the empty-state view instead.
                    if (puzzleView.getComment() != null && !puzzleView.getComment().isEmpty()) {
                        list = puzzleView.getComment();
                        recyclerView.setAdapter(new CommentsAdapter(list, new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                // Once a page comes back empty, further scroll-end callbacks
                                // request nothing until a posted comment sets isLoadMore back to
                                // true.
                                if (isLoadMore) {
                                    getMoreComments();
                                }
                            }
                        }));
                        recyclerView.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
            }
        });
    }

    private void getMoreComments() {
        int userId;

        // Same user id rule as getComments: 0 when no user data is stored.
        if (UserData.getInstance().getData() != null)
            userId = UserData.getInstance().getData().getId();
        else
            userId = 0;

        // Extra pages show the small progress bar at the list's end, not the full progress dialog.
        mPbLoadMore.setVisibility(View.VISIBLE);
        // page increments before the request is made and steps back if the request fails, so
        // the next attempt asks for the same page again.
        ApiHandler.getInstance().puzzleView(userId, getActivity(), id, viewFlag, ++page, new ServiceCallBack<PuzzleView>() {
            @Override
            public void onSuccess(PuzzleView puzzleView) {

                // For example, 10 comments already shown plus a page of 10 gives a total of 20. An
                // empty or null page hides the bar and stops further loads.
                if (puzzleView != null && puzzleView.getComment() != null && !puzzleView.getComment().isEmpty()) {
                    list.addAll(puzzleView.getComment());
                    // The adapter always exists here, because onLoadMore is only called from the
                    // adapter that getComments installed.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    mPbLoadMore.setVisibility(View.GONE);
                    Log.d("123 Data >>: ", puzzleView.getComment().size() + ", total :" + list.size());

                } else {
                    mPbLoadMore.setVisibility(View.GONE);
                    isLoadMore = false;
                }
            }

            @Override
            public void onFail(String message) {
                page--;
                mPbLoadMore.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, or attaching throws a RuntimeException
        // naming the context.
        if (context instanceof PuzzlesDetailFragmentInterface) {
            mListener = (PuzzlesDetailFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PuzzlesDetailFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity so it is not held after detach.
        mListener = null;
    }

    /**
     * Declares no methods; onAttach requires the host activity to implement it.
     */
    public interface PuzzlesDetailFragmentInterface {
    }
}
