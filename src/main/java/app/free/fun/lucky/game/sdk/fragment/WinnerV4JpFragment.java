/*
 * Shows the comments of a WinnerGetCommentsResult ten at a time in a one-column RecyclerView, and
 * reports how long the screen stayed visible. onCreateView binds the views. onActivityCreated then
 * takes the host MainPageV4Activity, builds a cookie-aware Retrofit from it, and sets up the empty
 * list and the scroll listener. processResult stores a result and, on "SUCCESS", renders page
 * mPageNow. addPage and subPage move that index and render again, while isFirstPage and isLastPage
 * report the bounds. Every rendered page is padded with an empty CommentListBean at its start and
 * end.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.adapter.WinnerGetCommentsResultAdapter;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.LogSendControl;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.result.WinnerGetCommentsResult;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Retrofit;

public class WinnerV4JpFragment extends Fragment {

    private static final String TAG = WinnerV4JpFragment.class.getName();

    @BindView(R.id.fragment_winner_rv)
    RecyclerView mCommentsRecyclerView;
    @BindView(R.id.fragment_winner_hint_tv)
    TextView mHint;

    /**
     * Rows given to the adapter; each render replaces this list with a new one rather than
     * clearing it.
     */
    private ArrayList<WinnerGetCommentsResult.CommentListBean> mArrayList;
    private WinnerGetCommentsResult mResult;
    private WinnerGetCommentsResultAdapter mAdapter;
    private MainPageV4Activity mActivity;
    /**
     * Zero-based page index; with mPageCount fixed at 10, page n covers comment indexes n*10 to
     * n*10+9.
     */
    private int mPageNow = 0;
    private final int mPageCount = 10;
    private boolean mScrolled;
    private boolean mSawLastItem;
    private Date mStartTime;
    private Retrofit mRetrofit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fennetia_fragment_winner_jp, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException for any other host type, and it must come before the
        // Retrofit below, which is built from this activity.
        mActivity = (MainPageV4Activity) getActivity();

        mRetrofit = new RetrofitWithCookie(mActivity,
                MainPageV4Activity.BASE_URL).getRetrofit();

        initListView();
        initScrollListener();
        getHistory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing starts a timer and clears both flags; hiding sends the elapsed milliseconds with
        // the flags, so 5000 ms without scrolling gives
        // "duration=5000&scrolled=false&saw_bottom=false". A hide with no earlier show sends
        // nothing, and both paths reset the action bar.
        if (!hidden) {
            // Fragment显示
            mStartTime = Calendar.getInstance().getTime();
            mScrolled = false;
            mSawLastItem = false;
        } else {
            if (mStartTime != null) {
                long duration = Calendar.getInstance().getTime().getTime() - mStartTime.getTime();
                String scrolled = mScrolled ? "true" : "false";
                String sawBottom = mSawLastItem ? "true" : "false";
                LogSendControl.start(mActivity, mRetrofit, 1300, String.format(Locale.ENGLISH,
                        "duration=%d&scrolled=%s&saw_bottom=%s", duration, scrolled, sawBottom));
            }
        }
        mActivity.resetActionBar();
    }

    private void initListView() {
        mArrayList = new ArrayList<>();

        // The adapter's page buttons call a DeadlineGiftPageFragment, which this page is not, so it
        // gets none; the list starts empty.
        mAdapter = new WinnerGetCommentsResultAdapter(mActivity, mArrayList, null);
        mCommentsRecyclerView.setAdapter(mAdapter);
        mCommentsRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mAdapter.updateList(mArrayList);
    }

    private void initScrollListener() {
        mCommentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each vertical scroll delta is passed to the activity so its bars move with the
                // list.
                mActivity.moveBothBarsAndReturnFinalOffset(dy);
            }
        });
    }

    private void getHistory() {
        new Execute() {
            @Override
            public void run() {

            }
        };

        new Execute() {
            @Override
            public void run() {

            }
        };
    }

    public void processResult(WinnerGetCommentsResult result) {
        // The result is kept even when the status is not "SUCCESS", so the page checks below read
        // the latest response.
        mResult = result;
        if (result.getStatus().equals("SUCCESS")) {
            updatePage();
        }
    }

    private void updatePage() {
        mArrayList = new ArrayList<>();
        mArrayList.add(new WinnerGetCommentsResult.CommentListBean());
        // The loop stops at the page end or the list end, whichever comes first: page 2 of 25
        // comments copies indexes 20 to 24, giving the adapter 7 rows with the two empty ones.
        for (int i = mPageNow * mPageCount; i < (mPageNow + 1) * mPageCount
                && i < mResult.getComment_list().size(); ++i) {
            mArrayList.add(mResult.getComment_list().get(i));
        }
        mArrayList.add(new WinnerGetCommentsResult.CommentListBean());

        // The hint depends on the whole response having no comments, not on the current page being
        // empty.
        if (mResult.getComment_list().size() == 0) {
            mHint.setVisibility(View.VISIBLE);
        } else {
            mHint.setVisibility(View.GONE);
        }

        mAdapter.updateList(mArrayList);
        mCommentsRecyclerView.scrollToPosition(0);
        mActivity.resetActionBar();
    }

    public int getmPageNow() {
        return mPageNow;
    }

    public void addPage() {
        mPageNow += 1;
        updatePage();
    }

    public void subPage() {
        // This method sets no lower bound of its own; isFirstPage reports when the index is 0.
        mPageNow -= 1;
        updatePage();
    }

    public boolean isFirstPage() {
        return mPageNow == 0;
    }

    public boolean isLastPage() {
        // Page 1 of 25 comments gives 20 >= 25, false; page 2 gives 30 >= 25, true. With exactly
        // 20 comments, page 1 is the last. mResult starts null, so processResult must have run
        // first.
        return (mPageNow + 1) * mPageCount >= mResult.getComment_list().size();
    }
}
