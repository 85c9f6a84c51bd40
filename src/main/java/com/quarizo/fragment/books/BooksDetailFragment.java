/*
 * Shows one book's details and comments, and lets the user post a comment, switch between the
 * description and comment tabs, open the two store links and share the cover image. The Books from
 * the arguments supplies only the title and store links until the first bookView response replaces
 * it and setData draws the screen. getComments loads page 1 into a new CommentsAdapter; when that
 * adapter asks for more, getMoreComments fetches the next page into the same list. viewflag, page
 * and isLoadMore are the shared paging state, and sendComment resets them and reloads from the
 * first page.
 */
package com.quarizo.fragment.books;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.activity.LoginActivity;
import com.quarizo.adapter.CommentsAdapter;
import com.quarizo.databases.UserData;
import com.quarizo.fragment.BaseFragment;
import com.quarizo.network.ApiHandler;
import com.quarizo.network.ServiceCallBack;
import com.quarizo.network.model.BookComment;
import com.quarizo.network.model.BookView;
import com.quarizo.network.model.Books;
import com.quarizo.network.model.Comments;
import com.quarizo.utils.AlertUtils;
import com.quarizo.utils.OnLoadMoreListener;
import com.quarizo.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class BooksDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Request code for the app settings screen opened by showSettingsPopup; MY_PERMISSION_STORAGE
     * tags the storage request handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_SETTING = 1;
    private static final int MY_PERMISSION_STORAGE = 2;
    /**
     * Starts as the book from the arguments and is replaced by each successful bookView record;
     * getTitle, setData, the store links and the share text read it.
     */
    private Books bookDetail;
    /**
     * Book id sent with every bookView and bookComment request.
     */
    private int id;
    private TextView tvTitle, tvPublication, tvNoOfViews, tvNoOfComments, tvDescriptionHeading, tvCommentHeading, tvDescription, tvNoComments;
    private ImageView imgBook;
    private LinearLayout llComments;
    /**
     * viewflag is sent with bookView and starts at 1; the first successful getComments sets it to
     * 0, so later page requests send 0. page is the 1-based comment page last requested.
     */
    private int viewflag = 1, page = 1;
    private RecyclerView recyclerView;
    private BooksDetailFragmentInterface mListener;
    /**
     * The list handed to the current CommentsAdapter; getMoreComments appends each further page to
     * it.
     */
    private List<Comments> list;
    /**
     * Cleared when a further page comes back empty, which stops more page requests; sendComment
     * sets it again.
     */
    private boolean isLoadMore = true;

    private ProgressBar mPbLoadMore;

    public BooksDetailFragment() {
        // Required empty public constructor
    }

    public static BooksDetailFragment newInstance(Books books, int id) {
        BooksDetailFragment fragment = new BooksDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, books);
        args.putInt(ARG_PARAM2, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // Falls back to Book when no book came with the arguments.
        return bookDetail != null ? bookDetail.getTitle() : "Book";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookDetail = getArguments().getParcelable(ARG_PARAM1);
            id = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_books_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle = view.findViewById(R.id.tv_title);
        tvPublication = view.findViewById(R.id.tv_publication);
        TextView tvShare = view.findViewById(R.id.tv_share);
        tvNoOfViews = view.findViewById(R.id.tv_no_of_views);
        tvNoOfComments = view.findViewById(R.id.tv_no_of_comments);
        tvNoComments = view.findViewById(R.id.tv_no_comments);
        llComments = view.findViewById(R.id.ll_comments);
        tvDescription = view.findViewById(R.id.tv_description);
        imgBook = view.findViewById(R.id.img_book);
        recyclerView = view.findViewById(R.id.rv_comments_books);
        mPbLoadMore = view.findViewById(R.id.pb_load_more);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Comments load at once with no network check; setData runs only from this request's
        // success, so the detail fields stay unfilled until it returns.
        getComments();

        ImageView imgUser = view.findViewById(R.id.img_user);

        // The avatar is loaded only when user data exists and has a non-empty image URL.
        if (UserData.getInstance().getData() != null) {
            if (!TextUtils.isEmpty(UserData.getInstance().getData().getImageUrl())) {
                Utils.displayCircularImage(getActivity(), UserData.getInstance().getData().getImageUrl(), imgUser);
            }
        }
        final EditText et_comment = view.findViewById(R.id.et_comment);
        ImageView bt_send_comment = view.findViewById(R.id.bt_comment_send);
        bt_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to LoginActivity instead; sendComment reads the user id and
                // relies on this check having passed.
                if (UserData.getInstance().isUserLoggedIn()) {
                    if (et_comment.getText().length() > 0) {
                        Utils.hideKeyBoard(getActivity());
                        sendComment(et_comment.getText().toString());
                        // The field is cleared as soon as the request starts, before the server
                        // answers.
                        et_comment.setText("");
                    } else {
                        AlertUtils.showToast(getActivity(), "Please enter comment");
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });


        tvCommentHeading = view.findViewById(R.id.tv_comment_heading);
        tvCommentHeading.setOnClickListener(this);

        tvDescriptionHeading = view.findViewById(R.id.tv_description_heading);
        tvDescriptionHeading.setOnClickListener(this);

        view.findViewById(R.id.ll_amazon).setOnClickListener(this);
        view.findViewById(R.id.ll_flipkart).setOnClickListener(this);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing writes a file to external storage, so it first goes through the storage
                // permission check.
                checkStoragePermission();
            }
        });
    }

    private void setData() {
        if (bookDetail != null) {
            tvTitle.setText(bookDetail.getTitle());
            tvPublication.setText(bookDetail.getPublication());
            tvDescription.setText(bookDetail.getDescription());
            tvNoOfViews.setText(bookDetail.getViews() + " Views");
            Utils.displayImage(getActivity(), bookDetail.getImage(), imgBook);
            tvNoOfComments.setText(bookDetail.getTotal_comments() + " Comments");
        }
    }

    /**
     * Shares at once when write permission is already granted; otherwise it requests the
     * permission, and sharing continues in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(getContext(),
                permissions[0]) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    permissions[0])) {

                // Permission was denied before, ask again
                requestPermissions(permissions,
                        MY_PERMISSION_STORAGE);

            } else {
                // Firsttime asking for permission
                requestPermissions(permissions,
                        MY_PERMISSION_STORAGE);
            }
        } else {
            shareBookImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For each result, a denial with no rationale left to show, as after never ask again,
        // opens a dialog leading to the app settings. A denial where a rationale would still be
        // shown only shows a toast, and a grant shares the image. With the single storage
        // permission requested here, a grant means one share.
        switch (requestCode) {

            case MY_PERMISSION_STORAGE: {
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        if (!showRationale) {
                            // user also CHECKED "never ask again"
                            // explain the permission and direct to the app settings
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

                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            AlertUtils.showToast(getActivity(), R.string.permission_denied_contacts);
                        }
                    } else {
                        shareBookImage();

                    }
                }
            }
        }
    }

    /**
     * Opens this app's system details page, built from a package URI, where the user can grant the
     * permission by hand.
     */
    private void showSettingsPopup() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    /**
     * Renders imgBook into a PNG named book.png at the external storage root, overwriting any
     * earlier share, and sends it with a text that includes the book title. Any exception inside
     * the try, including a null bookDetail, ends in a toast instead of a share.
     */
    private void shareBookImage() {

        Bitmap bitmap = getBitmapFromView(imgBook);
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "book.png");

            FileOutputStream fOut = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();

            fOut.close();
            // Makes the file readable by all apps, on top of the URI grant below.
            file.setReadable(true, false);

            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi, Check out this Book on Quicker Maths. This is a very good book and may help you greatly in your preparations.\n\n" + bookDetail.getTitle() + "\n" + "\nHave a look @ https://books.example/share" + "\n");

            // The authority is the package name plus .provider, which has to match a FileProvider
            // declared for this app, or getUriForFile throws and the catch shows the toast.
            Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // Lets the app chosen in the chooser read the content URI without holding storage
            // permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setType("image/png");

            startActivity(Intent.createChooser(intent, "Share image via"));

        } catch (Exception e) {
            e.printStackTrace();
            AlertUtils.showToast(getActivity(), R.string.alert_something_went_wrong);
        }

    }

    /**
     * The bitmap takes the view's current laid-out width and height, so the view must already have
     * been measured.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background, or plain white when there is none, is painted first so transparent parts
        // come out white in the PNG; the view then draws on top.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    private void sendComment(String comment) {
        showProgressDialog();
        // UserData must hold a logged-in user here; the send button calls this only after
        // isUserLoggedIn.
        ApiHandler.getInstance().bookComment(getActivity(), id, UserData.getInstance().getData().getId(), comment, new ServiceCallBack<BookComment>() {
            @Override
            public void onSuccess(BookComment response) {
                // A posted comment restarts paging at page 1 with viewflag 0 and loading
                // re-enabled, reloads the first page, and shows the comments tab as its heading
                // click does, plus the list itself.
                viewflag = 0;
                page = 1;
                isLoadMore = true;
                getComments();
                tvDescriptionHeading.setTextColor(getActivity().getResources().getColor(R.color.gray_border));
                tvCommentHeading.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tvDescription.setVisibility(View.GONE);
                llComments.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                tvNoComments.setVisibility(View.GONE);
                hideProgressDialog();
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
            }
        });
    }

    private void getComments() {

        // Guests are sent as user id 0.
        int userId = 0;
        if (UserData.getInstance().getData() != null) {
            userId = UserData.getInstance().getData().getId();
        }

        showProgressDialog();
        ApiHandler.getInstance().bookView(userId, getActivity(), id, viewflag, page, new ServiceCallBack<BookView>() {
            @Override
            public void onSuccess(BookView response) {
                if (response != null) {
                    // From here on viewflag stays 0, so only the first successful load sends 1.
                    viewflag = 0;
                    bookDetail = response.getRecord();
                    setData();
                    list = response.getComment();
                    if (list != null && !list.isEmpty()) {
                        // Every reload replaces the adapter with a fresh one; its load-more
                        // callback fetches another page only while isLoadMore holds.
                        recyclerView.setAdapter(new CommentsAdapter(list, new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                if (isLoadMore) {
                                    getMoreComments();
                                }
                            }
                        }));
                        tvNoComments.setVisibility(View.GONE);
                    } else {
                        // With no comments the list is hidden and the empty text shown; a null
                        // response changes nothing on screen.
                        recyclerView.setVisibility(View.GONE);
                        tvNoComments.setVisibility(View.VISIBLE);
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

        int userId = 0;
        if (UserData.getInstance().getData() != null) {
            userId = UserData.getInstance().getData().getId();
        }
        mPbLoadMore.setVisibility(View.VISIBLE);
        // page is raised before the call, so after page 1 this asks for page 2; onFail lowers it
        // again.
        ApiHandler.getInstance().bookView(userId, getActivity(), id, viewflag, ++page, new ServiceCallBack<BookView>() {
            @Override
            public void onSuccess(BookView response) {

                // Only a non-empty page is appended; a null or empty one is taken as the end and
                // turns further loading off.
                if (response != null && response.getComment() != null && !response.getComment().isEmpty()) {
                    list.addAll(response.getComment());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    mPbLoadMore.setVisibility(View.GONE);
                    Log.d("123 Data >>: ", response.getComment().size() + ", total :" + list.size());
                } else {
                    mPbLoadMore.setVisibility(View.GONE);
                    isLoadMore = false;
                }
            }

            @Override
            public void onFail(String message) {
                // The page did not arrive, so the next load-more asks for it again.
                page--;
                mPbLoadMore.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host activity that does not implement BooksDetailFragmentInterface makes attaching
        // throw a RuntimeException.
        if (context instanceof BooksDetailFragmentInterface) {
            mListener = (BooksDetailFragmentInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BooksDetailFragmentInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // The two headings act as tabs: each colors itself colorPrimary, greys the other and shows
        // only its own section.
        switch (view.getId()) {
            case R.id.tv_comment_heading:
                tvDescriptionHeading.setTextColor(getActivity().getResources().getColor(R.color.gray_border));
                tvCommentHeading.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tvDescription.setVisibility(View.GONE);
                llComments.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_description_heading:
                tvDescriptionHeading.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tvCommentHeading.setTextColor(getActivity().getResources().getColor(R.color.gray_border));
                tvDescription.setVisibility(View.VISIBLE);
                llComments.setVisibility(View.GONE);
                break;

            case R.id.ll_amazon:
                // Opens the link in a browser when it is set, and shows a toast when it is null or
                // empty. bookDetail may still be the argument book if no response has arrived yet.
                if (bookDetail.getAmazon_link() != null && !TextUtils.isEmpty(bookDetail.getAmazon_link())) {
                    Utils.openBrowser(getActivity(), bookDetail.getAmazon_link());
                } else {
                    AlertUtils.showToast(getActivity(), "Not available on Amazon");
                }

                break;


            case R.id.ll_flipkart:
                if (bookDetail.getFlipkart_link() != null && !TextUtils.isEmpty(bookDetail.getFlipkart_link())) {
                    Utils.openBrowser(getActivity(), bookDetail.getFlipkart_link());
                } else {
                    AlertUtils.showToast(getActivity(), "Not available on Flipkart");
                }
                break;
        }
    }

    /**
     * Declares no callbacks; it only marks the activities allowed to host this fragment, as
     * onAttach checks.
     */
    public interface BooksDetailFragmentInterface {
    }
}
