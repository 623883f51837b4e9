/*
 * Lists the user's entry records in a pull-to-refresh list and opens a gift page for a tapped row.
 * Once the host activity exists, the fragment builds a cookie-carrying Retrofit client, an empty
 * list and its adapter, then fetches records. The same fetch runs on each swipe. The fetch passes
 * two callbacks and this fragment to DeadlineGiftGetEntryRecordsControl. processResult then swaps
 * in a new record list and updates the adapter and the empty hint.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fennetia.sdk.result.DeadlineGiftGetEntryRecordsResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.adapter.DeadlineGiftGetEntryRecordsAdapter;
import app.free.fun.lucky.game.sdk.control.DeadlineGiftGetEntryRecordsControl;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class HuntHistoryV4Fragment extends Fragment {
    @BindView(R.id.fragment_hunthistory_refresh_layout_srl)
    SwipeRefreshLayout mRefreshLayout; // 讓使用者操作重新整理的元件
    @BindView(R.id.fragment_hunthistory_list_lv)
    ListView mListView;
    @BindView(R.id.fragment_hunthistory_hint_tv)
    TextView mHint;

    private ArrayList<DeadlineGiftGetEntryRecordsResult.RecordsBean> mEntryRecordsArrayList; // 記錄 entry 資訊的 ArrayList
    private DeadlineGiftGetEntryRecordsAdapter mEntryRecordsAdapter;
    private MainPageV4Activity mActivity;

    private Retrofit mRetrofit;

    public HuntHistoryV4Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fennetia_fragment_hunthistory, container, false);

        // Binding must happen here, before onActivityCreated uses mRefreshLayout, mListView and
        // mHint.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MainPageV4Activity. Any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MainPageV4Activity) getActivity();
        mRetrofit = new RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).getRetrofit();

        mEntryRecordsArrayList = new ArrayList<>();
        mEntryRecordsAdapter = new DeadlineGiftGetEntryRecordsAdapter(mActivity, mEntryRecordsArrayList);

        // The first fetch runs without a swipe, before the refresh listener is attached.
        getEntryRecords();

        //以下為重新更新畫面功能
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refresh();
            }
        });
    }

    public void refresh() {
        getEntryRecords();
    }

    private void getEntryRecords() {
        // Attaches the adapter, pushes the current list into it and turns the refresh spinner on.
        Execute show = new Execute() {
            public void run() {
                //獲得資料轉換介面
                mListView.setAdapter(mEntryRecordsAdapter);
                //通知轉換器更新資料
                mEntryRecordsAdapter.updateList(mEntryRecordsArrayList);
                mRefreshLayout.setRefreshing(true);
            }
        };

        // Turns the spinner off and sets the row click handler. Each fetch replaces the previous
        // listener.
        Execute putData = new Execute() {
            public void run() {
                mRefreshLayout.setRefreshing(false);
                // when one of the item is clicked
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        //when one of Item was click,get the information of full egg
                        DeadlineGiftGetEntryRecordsResult.RecordsBean item = mEntryRecordsArrayList.get(position);
                        mActivity.addFragment(DeadlineGiftFragment.newInstance(item.getId()));
                    }
                });
            }
        };
        DeadlineGiftGetEntryRecordsControl.start(mActivity, this, mRetrofit, show, putData);
    }

    public void processResult(DeadlineGiftGetEntryRecordsResult result) {
        // Only a status exactly equal to SUCCESS updates anything. Any other status leaves the old
        // list, hint and adapter unchanged.
        if (result.getStatus().equals("SUCCESS")) {
            //清空資料
            mEntryRecordsArrayList = new ArrayList<>();
            //記錄資料。在僅能get()資料時，使用指令將結果記錄
            for (int i = 0; i < result.getRecords().size(); i++) {
                mEntryRecordsArrayList.add(result.getRecords().get(i));
            }
            // Zero records shows the hint, and one or more hides it.
            if (result.getRecords().size() == 0) {
                mHint.setVisibility(View.VISIBLE);
            } else {
                mHint.setVisibility(View.GONE);
            }
            mEntryRecordsAdapter.updateList(mEntryRecordsArrayList);
        }
    }
}
