/*
 * Shows a gift-box progress page inside a pager, and builds a leaderboard view from ranking
 * replies. onActivityCreated sets up the inflater, the cookie-aware Retrofit, the pages, the pager
 * and the tabs, in that order, and then calls refreshPresent. The public processResult overloads
 * take each reply type. The present-info reply fills mPresentPicTable through two chained Picasso
 * loads, and load_full_pic then draws the progress state. When tickets exist, a tap on the finger
 * image calls openPresent, and the receive reply opens a dialog. Network jobs are held in
 * mJobGetList and mCompositeJob, and the countdown in mCountDownTimer, until onDestroyView cancels
 * them all.
 */
package app.fennetia.sdk.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.fennetia.sdk.CompositeJob
import app.fennetia.sdk.adapter.LeaderboardResultAdapter
import app.fennetia.sdk.adapter.LeaderboardViewPagerAdapter
import app.fennetia.sdk.control.DeadlineGiftPresentInfoControl
import app.fennetia.sdk.control.LeaderboardControl
import app.fennetia.sdk.control.OpenPresentControl
import app.fennetia.sdk.result.DeadlineGiftPresentInfoResult
import app.fennetia.sdk.result.DeadlineGiftPresentPicResult
import app.fennetia.sdk.result.DeadlineGiftReceivePresentResult
import app.fennetia.sdk.result.LeaderboardResult
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.FenneTiaSharedPreferences
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.control.RetrofitWithCookie
import app.free.`fun`.lucky.game.sdk.dialog.SweetAlertDialogV4Factory
import app.free.`fun`.lucky.game.sdk.layout.CustomSwipeRefreshLayout
import app.free.`fun`.lucky.game.sdk.theme.ThemeManager
import app.free.`fun`.lucky.game.sdk.view.FallingView
import app.free.`fun`.lucky.game.sdk.viewpager.WrapContentViewPager

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.synelix.commonlib.CommonLib
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.experimental.Job

import retrofit2.Retrofit

/**
 * Must be hosted by MainPageV4Activity, because mActivity casts the host activity to that type
 * without a check.
 */
class LeaderboardFragment : Fragment() {

    /**
     * Leaderboard view inflated in initRecyclerView but never put in mViewList. updateLastEntry
     * and updateLeaderboardData write into it, and load_picOpen keeps its Picasso target on its
     * tag.
     */
    private lateinit var mViewToday: RelativeLayout
    /**
     * Present page; it is the only view in mViewList, so it is the pager's only page.
     */
    private lateinit var mPresent: RelativeLayout

    private var mTodayAdapter: LeaderboardResultAdapter? = null

    /**
     * Active list tag. activeTodayList and activePresentList reload only when it changes, and it
     * starts as TYPE_PRESENT, so selecting tab 0 first does not reload.
     */
    private var mType = TYPE_PRESENT

    private lateinit var mTabTitleList: ArrayList<String>
    /**
     * Set by initRecyclerView, which therefore must run before initViewPager hands it to the
     * adapter.
     */
    private lateinit var mViewList: ArrayList<View>

    private lateinit var mRetrofit: Retrofit

    /**
     * One countdown at a time: updateRemainingTime cancels the old timer before it starts a new
     * one, and onDestroyView cancels and clears it.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Kept apart from mCompositeJob so that refreshPresent can cancel the previous present-info
     * request before it starts another, which stops two replies from racing.
     */
    private var mJobGetList: Job? = null

    /**
     * Points still needed for the next reward (lottery_point_end - lottery_point), set on each
     * full render in load_full_pic.
     */
    var mRemainEntryForReward = 0

    /**
     * Picture cache keyed by config_name. An entry is created once per name and keeps isSaved
     * false until both its closed and open bitmaps have loaded. It lasts for the life of this
     * fragment instance, so refreshes after that skip the downloads.
     */
    private var mPresentPicTable: MutableMap<String, DeadlineGiftPresentPicResult> =
        mutableMapOf<String, DeadlineGiftPresentPicResult>()

    /**
     * Lazily cast once from activity; the first access must come after the fragment is attached,
     * or the cast fails on null.
     */
    val mActivity: MainPageV4Activity by lazy { activity as MainPageV4Activity }

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    private var fallingView: FallingView? = null

    /**
     * Dialog built from a receive-present reply in processResult.
     */
    var mPresentDialog: SweetAlertDialog? = null

    /**
     * Set in onActivityCreated; initRecyclerView and genListItem need it set first.
     */
    private lateinit var mInflater: LayoutInflater

    /**
     * Collects the leaderboard and open-present jobs so that onDestroyView can cancel them
     * together.
     */
    private val mCompositeJob = CompositeJob()

    /**
     * First lottery id of the first ticket, or 0 when there are no tickets; openPresent sends it
     * as lid.
     */
    private var mPresentId: Int = 0

    private var mConfigName = ""

    /**
     * Inflated with attachToRoot false, because the fragment manager adds the returned view to the
     * container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fennetia_fragment_leaderboard, container, false
        )
    }

    /**
     * Order matters: mInflater must exist before initRecyclerView, mViewList before initViewPager,
     * and the pager adapter before initTabLayout links the tabs to it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mInflater = LayoutInflater.from(mActivity)

        // One Retrofit instance shared by every control this fragment starts.
        mRetrofit = RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).retrofit

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity!!)

        initRecyclerView()
        initViewPager()
        initTabLayout()

        // First load of the present page; later loads come from pull-to-refresh, tab changes and
        // onHiddenChanged.
        refreshPresent()

        // The spinner uses the theme colour, the same colour initTabLayout gives the selected tab.
        requireView().findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
            .setColorSchemeColors(ThemeManager.getThemeColor())
        // Pull-to-refresh reloads the present page
        requireView().findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
            .setOnRefreshListener {
                refreshPresent()
            }
    }

    /**
     * Cancels any request still running, then starts a new present-info request whose before and
     * after callbacks turn the refresh spinner on and off.
     */
    fun refreshPresent() {
        mJobGetList?.cancel(null)

        // Each callback looks up the view again through requireView, which throws if the view is
        // gone; onDestroyView cancels the jobs to keep callbacks from running after that.
        val execBefore = object : Execute {
            override fun run() {
                requireView().findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
                    .isRefreshing = true
            }
        }

        val execAfter = object : Execute {
            override fun run() {
                requireView().findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
                    .isRefreshing = false
            }
        }

        // Stored so the next call, or onDestroyView, can cancel it.
        mJobGetList = DeadlineGiftPresentInfoControl.start(
            this,
            mRetrofit,
            execBefore,
            execAfter
        )
    }

    /**
     * Unselected tabs get the inactive bar colour; the selected tab and the indicator get the
     * theme colour.
     */
    private fun initTabLayout() {
        val normalColor = resources.getColor(R.color.fennetia_fragment_giftpage_category_bar_text_inactive)
        val selectedColor = ThemeManager.getThemeColor()

        requireView().findViewById<TabLayout>(R.id.uiTabLayout).setTabTextColors(normalColor, selectedColor)
        requireView().findViewById<TabLayout>(R.id.uiTabLayout).setSelectedTabIndicatorColor(selectedColor)

        requireView().findViewById<TabLayout>(R.id.uiTabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    requireView().findViewById<WrapContentViewPager>(R.id.uiViewPager)
                        .setCurrentItem(tab.position)
                    // Tab 0 maps to the present list and tab 1 to the today list. Each branch
                    // reloads only when mType changes.
                    when (tab.position) {
                        0 -> activePresentList()
                        1 -> activeTodayList()
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }
            })

        // Tabs are built from the adapter's page titles, so the tab count follows mTabTitleList.
        requireView().findViewById<TabLayout>(R.id.uiTabLayout)
            .setupWithViewPager(requireView().findViewById<WrapContentViewPager>(R.id.uiViewPager))
    }

    private fun activeTodayList() {
        if (mType != TYPE_TODAY) {
            mType = TYPE_TODAY
            getLeaderboard()
        }
    }

    private fun activePresentList() {
        if (mType != TYPE_PRESENT) {
            mType = TYPE_PRESENT
            refreshPresent()
        }
    }

    /**
     * Both pages are inflated without a parent, so they get their root layout params only when the
     * pager adds them.
     */
    private fun initRecyclerView() {
        mViewToday =
            mInflater.inflate(R.layout.fennetia_fragment_leaderboard_today, null) as RelativeLayout
        mPresent =
            mInflater.inflate(R.layout.fennetia_fragment_deadlinegift_present, null) as RelativeLayout
        // Remote config key with default 1; only when it equals 1 is the finger image loaded,
        // scaled to fit its ImageView.
        if (FenneTiaSharedPreferences.getRemoteConfig(
                mActivity,
                "enable_lottery_tab_android", 1
            ) == 1
        ) {
            Picasso.get().load(R.drawable.fennetia_present_finger)
                .fit()
                .into(mPresent.findViewById<ImageView>(R.id.uiFennetia_present_finger))
        }
        // The range numbers stay hidden until load_full_pic has real start and end values to show.
        mPresent.findViewById<TextView>(R.id.uiUpperNum).visibility = View.INVISIBLE
        mPresent.findViewById<TextView>(R.id.uiLowerNum).visibility = View.INVISIBLE
        mViewList = arrayListOf(mPresent)
    }

    /**
     * The pager gets one page and one title; the tab list comes from these.
     */
    private fun initViewPager() {
        val textPresent = resources.getString(R.string.fennetia_fragment_leaderboard_tab_present)
        mTabTitleList = arrayListOf(textPresent)
        requireView().findViewById<WrapContentViewPager>(R.id.uiViewPager)
            .adapter = LeaderboardViewPagerAdapter(mViewList, mTabTitleList)
        requireView().findViewById<WrapContentViewPager>(R.id.uiViewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {

                }

                // Swipe-to-refresh is off while the pager is being dragged or settling, so a
                // horizontal swipe does not start a refresh. It turns back on only at
                // SCROLL_STATE_IDLE.
                override fun onPageScrollStateChanged(state: Int) {
                    val enable: Boolean = (state == ViewPager.SCROLL_STATE_IDLE)
                    enableDisableSwipeRefresh(enable)
                }
            })
    }

    private fun enableDisableSwipeRefresh(enable: Boolean) {
        requireView().findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
            .isEnabled = enable
    }

    /**
     * Starts a leaderboard request whose callbacks toggle the spinner. Earlier requests are not
     * cancelled here; each job is only added to mCompositeJob.
     */
    private fun getLeaderboard() {
        val execBefore = object : Execute {
            override fun run() {
                requireView().findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
                    .isRefreshing = true
            }
        }

        val execAfter = object : Execute {
            override fun run() {
                requireView().findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
                    .isRefreshing = false
            }
        }

        mCompositeJob.add(
            LeaderboardControl.start(
                fragment = this,
                retrofit = mRetrofit,
                preExecute = execBefore,
                postExecute = execAfter
            )
        )
    }

    /**
     * Only a status of exactly "SUCCESS" updates the countdown, the last entry and the rows; any
     * other status leaves the views as they were.
     */
    fun processResult(result: LeaderboardResult) {
        if (result.status == "SUCCESS") {
            result.remaining_time = result.remaining_time
            updateRemainingTime(result.remaining_time)
            updateLastEntry(result.last_user)
            updateLeaderboardData(result)
        }
    }

    /**
     * Turns the remaining seconds into milliseconds and ticks once a second. On each tick it
     * builds zero-padded parts: for 3725 s, toHours gives 1 ("01"), toMinutes 62 % 60 gives 2
     * ("02") and toSeconds 3725 % 60 gives 5 ("05").
     */
    private fun updateRemainingTime(seconds: Int) {
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(1000 * seconds.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val hours =
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished).toString().padStart(2, '0')
                val min =
                    (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60).toString()
                        .padStart(2, '0')
                val sec =
                    (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60).toString()
                        .padStart(2, '0')
            }

            override fun onFinish() {

            }
        }.start()
    }

    /**
     * A null last user shows the fixed dash placeholder in place of a nickname.
     */
    private fun updateLastEntry(lastUser: LeaderboardResult.LeaderboardBean?) {
        lastUser?.let {
            mViewToday.findViewById<TextView>(R.id.uiLastEntryName).text = it.nickname
        } ?: run {
            mViewToday.findViewById<TextView>(R.id.uiLastEntryName).text = "-----"
        }
    }

    /**
     * Builds one row without a parent. The self row gets the " (you)" suffix and bold text in a
     * fixed colour on its rank, name and entries.
     */
    @SuppressLint("SetTextI18n")
    private fun genListItem(
        u: LeaderboardResult.LeaderboardBean,
        isSelf: Boolean = false
    ): View {

        val itemView =
            mInflater.inflate(R.layout.fennetia_listitem_leaderboard, null)
        itemView.findViewById<TextView>(R.id.uiPosition).text = "#" + u.rank.toString()
        if (!isSelf) {
            itemView.findViewById<TextView>(R.id.uiName).text = u.nickname
        } else {
            itemView.findViewById<TextView>(R.id.uiName).text = u.nickname + " (you)"
        }
        itemView.findViewById<TextView>(R.id.uiScore).text = u.entries.toString()

        if (isSelf) {
            itemView.findViewById<TextView>(R.id.uiPosition).setTypeface(null, Typeface.BOLD)
            itemView.findViewById<TextView>(R.id.uiName).setTypeface(null, Typeface.BOLD)
            itemView.findViewById<TextView>(R.id.uiScore).setTypeface(null, Typeface.BOLD)
            itemView.findViewById<TextView>(R.id.uiPosition)
                .setTextColor(android.graphics.Color.parseColor("#726DF3"))
            itemView.findViewById<TextView>(R.id.uiName)
                .setTextColor(android.graphics.Color.parseColor("#726DF3"))
            itemView.findViewById<TextView>(R.id.uiScore)
                .setTextColor(android.graphics.Color.parseColor("#726DF3"))
        }
        return itemView
    }

    /**
     * Clears the rows and adds one per leader. If the signed-in user is not among the leaders but
     * result.user exists, it appends prev_user, user (marked as self) and post_user, in that
     * order. For example, leaders ranked 1–10 plus neighbours ranked 24, 25 and 26 give 13 rows.
     */
    private fun updateLeaderboardData(result: LeaderboardResult) {
        mViewToday.findViewById<LinearLayout>(R.id.uiLeaderboardDataLl)
            .removeAllViews()
        var isInTop = false
        for (u in result.leaders) {
            // A row is the user's own when its uid, parsed to Int, equals the stored user id; the
            // parse throws if uid is not numeric.
            val self = (u.uid.toInt() == FenneTiaSharedPreferences.getUserId(mActivity))
            if (self) isInTop = true
            mViewToday.findViewById<LinearLayout>(R.id.uiLeaderboardDataLl)
                .addView(genListItem(u, self))
        }
        if (!isInTop && result.user != null) {
            result.prev_user?.let {
                mViewToday.findViewById<LinearLayout>(R.id.uiLeaderboardDataLl)
                    .addView(genListItem(it))
            }
            result.user?.let {
                mViewToday.findViewById<LinearLayout>(R.id.uiLeaderboardDataLl)
                    .addView(genListItem(it, true))
            }
            result.post_user?.let {
                mViewToday.findViewById<LinearLayout>(R.id.uiLeaderboardDataLl)
                    .addView(genListItem(it))
            }
        }
    }

    /**
     * Chooses the box to draw: the first ticket's config_name if any tickets exist, or else the
     * first gift_box_config's. With no tickets, gift_box_config must not be empty or get(0)
     * throws. After the cache loop, displayPic must be a key in mPresentPicTable because of the !!
     * lookup. An entry not yet saved is downloaded in two stages, closed then open, before
     * load_full_pic runs; a saved entry is drawn at once.
     */
    fun processResult(result: DeadlineGiftPresentInfoResult) {
        // 抽獎卷
        val hasAward = result.lottery_tickets!!.size > 0
        val displayPic =
            // 有無抽獎卷呈現不同盒子
            if (hasAward) result.lottery_tickets.get(0).config_name
            else result.gift_box_config.get(0).config_name

        // With the tab turned off (value 0), load_full_pic is called now; it only records the
        // ticket id and config name, then returns before it reads any bitmap.
        if (FenneTiaSharedPreferences.getRemoteConfig(
                mActivity,
                "enable_lottery_tab_android", 1
            ) == 0
        ) {
            load_full_pic(result, displayPic)
        }

        // Update remote resource to table
        for (i in 0 until result.gift_box_config.size) {
            // Only names not yet in the table are added, so an entry that is already saved keeps
            // its bitmaps and URLs on later refreshes.
            val instance =
                mPresentPicTable[result.gift_box_config.get(i).config_name]
            // If current data is not existed, then create new one.
            if (instance == null) {
                mPresentPicTable.put(
                    result.gift_box_config.get(i).config_name,
                    DeadlineGiftPresentPicResult().apply {
                        // Store data that needed it
                        isSaved = false
                        pic_origin =
                            result.gift_box_config.get(i).gift_box_pic
                        pic_open =
                            result.gift_box_config.get(i).gift_open_pic
                        description =
                            result.gift_box_config.get(i).description
                    })
            }
        }

        // Load pic from locale or remote by data is existed or not.
        if (!mPresentPicTable[displayPic]!!.isSaved) {
            // Load picture from remote resource
            val target = object : Target {
                // Load failures are ignored, so isSaved stays false and the next refresh tries the
                // download again.
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

                override fun onBitmapFailed(
                    e: java.lang.Exception?,
                    errorDrawable: Drawable?
                ) {
                }

                // Stores the closed-box bitmap, then chains the open-box download; isSaved becomes
                // true only once that second load completes.
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    mPresentPicTable[displayPic]?.mOriginPic = bitmap!!
                    load_picOpen(
                        result,
                        mPresentPicTable[displayPic]!!.pic_open,
                        displayPic
                    )
                }
            }
            // Picasso keeps targets only by weak reference, so the target is held on the view's
            // tag to keep it from being collected before the callback.
            mPresent.tag = target
            Picasso.get().load(mPresentPicTable[displayPic]!!.pic_origin)
                .into(target)
        } else {
            load_full_pic(result, displayPic)
        }
    }

    /**
     * Second download stage. When it succeeds, it stores the open bitmap, marks the entry saved
     * and draws the page. A failure leaves the entry unsaved.
     */
    fun load_picOpen(
        result: DeadlineGiftPresentInfoResult,
        url: String,
        display_pic: String
    ) {
        val target = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

            override fun onBitmapFailed(
                e: java.lang.Exception?,
                errorDrawable: Drawable?
            ) {
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                mPresentPicTable[display_pic]!!.mOpenPic = bitmap!!
                mPresentPicTable[display_pic]!!.isSaved = true
                load_full_pic(result, display_pic)
            }
        }
        // Kept on the other page's tag, so it does not replace the first-stage target stored on
        // mPresent.
        mViewToday.tag = target
        Picasso.get().load(url).into(target)
    }

    /**
     * Returns at once if the fragment is no longer attached. td counts every lottery id across all
     * tickets: tickets with 3 and 2 ids give td = 5. The first ticket's first id becomes
     * mPresentId and is also saved as the scratch number. Then, if the tab is turned off, it
     * returns before it touches any view.
     */
    fun load_full_pic(result: DeadlineGiftPresentInfoResult, display_pic: String) {
        if (!isAdded || mActivity == null)
            return
        // cal remain ticket to receive reward
        var td = 0
        for (i in 0 until result.lottery_tickets.size) {
            td += result.lottery_tickets.get(i).lottery_ids!!.size
        }

        mPresentId = 0
        if (result.lottery_tickets.isNotEmpty()) {
            // The first ticket must have at least one lottery id, and that id must parse as an
            // Int.
            mPresentId = result.lottery_tickets[0].lottery_ids[0].toInt()
            FenneTiaSharedPreferences.setScratchNumber(mActivity, mPresentId)
            mConfigName = result.lottery_tickets.get(0).config_name
        }
        if (FenneTiaSharedPreferences.getRemoteConfig(
                mActivity,
                "enable_lottery_tab_android", 1
            ) == 0
        ) {
            return
        }
        mPresent.findViewById<TextView>(R.id.uiOpen_present_hint_text).visibility = View.GONE
        mPresent.findViewById<TextView>(R.id.uiFennetia_present_info_text).visibility = View.GONE

        // Read only after the early returns; the grey conversion later requires bm_origin to be
        // non-null.
        val bm_origin = mPresentPicTable[display_pic]!!.mOriginPic
        val bm_open = mPresentPicTable[display_pic]!!.mOpenPic

        mPresent.findViewById<ImageView>(R.id.uiFennetia_present_finger).visibility = View.GONE
        // The description comes from the entry keyed "current_gift_box", not display_pic, so that
        // key must be in the table.
        mPresent.findViewById<TextView>(R.id.uiFennetia_present_text).text =
            mPresentPicTable["current_gift_box"]!!.description
        mPresent.findViewById<TextView>(R.id.uiUpperNum)
            .text = result.lottery_point_end.toString()
        mPresent.findViewById<TextView>(R.id.uiLowerNum)
            .text = result.lottery_point_start.toString()
        mPresent.findViewById<TextView>(R.id.uiUpperNum).visibility = View.VISIBLE
        mPresent.findViewById<TextView>(R.id.uiLowerNum).visibility = View.VISIBLE
        val mProgressBar =
            mPresent.findViewById<ProgressBar>(R.id.uiDeadline_present_progress_bar)!!
        var info_text = ""

        mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_present)
            .setImageBitmap(bm_origin)
        mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_open)
            .setImageBitmap(bm_open)
        // Progress text: with lottery_point_end = 100 and lottery_point = 40, it shows 60
        // remaining, and mRemainEntryForReward becomes 60.
        info_text += mProgressBar.resources.getString(R.string.fennetia_present_remaing_ticket_prefix) +
                " " + (result.lottery_point_end - result.lottery_point).toString()

        info_text += mProgressBar.resources.getString(R.string.fennetia_present_remaing_ticket_suffix)
        mRemainEntryForReward = (result.lottery_point_end - result.lottery_point)

        // Progress is measured from the range start: start 0, end 100, point 40 gives x = 40 and a
        // = 100 for the grey mask.
        mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_gray)
            .setImageBitmap(
                convertGreyImg(
                    bm_origin!!,
                    result.lottery_point.toFloat() - result.lottery_point_start,
                    result.lottery_point_end.toFloat() - result.lottery_point_start
                )
            )

        // Change gift status
        mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_open).visibility = View.GONE
        // Default state with no tickets: only the partly grey picture shows, with the range
        // numbers visible.
        mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_present).visibility =
            View.GONE
        mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_gray).visibility = View.VISIBLE

        // With tickets, the page shows the closed box, hides the range and the grey picture, swaps
        // the info text for the td count and makes the finger image tappable.
        if (result.lottery_tickets!!.size > 0) {
            mPresent.findViewById<TextView>(R.id.uiOpen_present_hint_text).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.uiUpperNum).visibility = View.INVISIBLE
            mPresent.findViewById<TextView>(R.id.uiLowerNum).visibility = View.INVISIBLE

            mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_gray).visibility =
                View.GONE

            info_text =
                resources.getString(R.string.fennetia_present_remaing_present_prefix) + " " +
                        td.toString() + " " +
                        resources.getString(R.string.fennetia_present_remaing_present_suffix)
            mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_present).visibility =
                View.VISIBLE
            val fingerImage =
                mPresent.findViewById<ImageView>(R.id.uiFennetia_present_finger)!!
            fingerImage.isClickable = true
            fingerImage.visibility = View.VISIBLE
            // A tap logs an analytics event, hides the finger, swaps the closed box for the open
            // one and sends the open request for mPresentId.
            fingerImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mFirebaseAnalytics?.logEvent("click_tab_rewards_open", Bundle())
                    fingerImage.visibility = View.GONE
                    mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_present).visibility =
                        View.GONE
                    mPresent.findViewById<ImageView>(R.id.uiDeadline_gift_present_open).visibility =
                        View.VISIBLE

                    // if fingerImage was clicked , then do open present and show dialog
                    openPresent()
                }
            })
        }
        mPresent.findViewById<TextView>(R.id.uiFennetia_present_info_text).visibility = View.VISIBLE
        mPresent.findViewById<TextView>(R.id.uiFennetia_present_info_text).text = info_text
    }

    /**
     * Sends mPresentId as lid. The finger that calls this is shown only when there are tickets, so
     * mPresentId has been set from a real ticket by then.
     */
    fun openPresent() {

        val execBefore = object : Execute {
            override fun run() {
                requireView()?.findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
                    ?.isRefreshing = true
            }
        }

        val execAfter = object : Execute {
            override fun run() {
                requireView()?.findViewById<CustomSwipeRefreshLayout>(R.id.uiSwipeRefreshLayout)
                    ?.isRefreshing = false
            }
        }

        if (mRetrofit != null) {
            mCompositeJob.add(
                OpenPresentControl.start(
                    fragment = this,
                    retrofit = mRetrofit,
                    preExecute = execBefore,
                    postExecute = execAfter,
                    lid = mPresentId
                )
            )
        }
    }

    /**
     * Returns an RGB_565 copy of img whose top rows are greyscale and whose lower rows keep their
     * colour. The share of grey rows shrinks along an S-curve as x rises from 0 to a.
     */
    fun convertGreyImg(
        img: Bitmap,
        x: Float,
        a: Float
    ): Bitmap {
        // The curve runs from 0 at x = 0, through 0.5 at x = a/2, to 1 at x = a. For a = 100 and x
        // = 25: -2/100/100 × (25 − 50)² + 0.5 = 0.375.
        val curveParam = (if (x <= a / 2) -2.0f else 2.0f) / a / a * (x - a / 2) * (x - a / 2) + 0.5f
        val height = img.height
        val width = img.width
        // One packed ARGB int per pixel, row-major with stride width.
        val pixels = IntArray(width * height)

        img.getPixels(pixels, 0, width, 0, 0, width, height)
        var i = 0
        while (i < height) {
            var w = 0
            while (w < width) {
                val index: Int = i * width + w
                val argb = pixels[index]
                val red = argb shr 16 and 0xff
                val green = argb shr 8 and 0xff
                val blue = argb and 0xff
                // Shifting right by 24 keeps only the alpha byte, so this is true only for fully
                // transparent pixels.
                val transparent = argb ushr 24 == 0
                // The rightmost 15% of columns use weights summing to 1.0; the rest use weights
                // summing to 1.3, so grey is capped at 255 before the shifts below.
                var grey =
                    if (w.toDouble() > width * 0.85) {
                        (red * 0.3 + green * 0.59 + blue * 0.11).toInt()
                    } else {
                        (red * 0.4 + green * 0.75 + blue * 0.15).toInt().coerceAtMost(255)
                    }

                // Packs grey into the red, green and blue bytes with the alpha byte zero; RGB_565
                // output ignores alpha.
                grey = (grey shl 16) or (grey shl 8) or grey
                if (transparent) {
                    // Every fully transparent pixel gets this fixed colour in every row, since
                    // RGB_565 cannot keep transparency.
                    grey = 0x00dfdfdf
                    pixels[index] = grey
                } else {
                    // Only rows above height × (1 − curveParam) turn grey. With height 200 and
                    // curveParam 0.375, rows 0–124 are grey and rows 125–199 keep their colour.
                    if (i < height * (1 - curveParam)) {
                        pixels[index] = grey
                    }
                }
                w++
            }
            i++
        }
        val retbmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        retbmp.setPixels(pixels, 0, width, 0, 0, width, height)
        return retbmp
    }

    /**
     * Passes special_entry to the deadline gift page fragment as its ticket, saves the reply's
     * name as the scratch multiple entry, and then shows the present details dialog.
     */
    fun processResult(result: DeadlineGiftReceivePresentResult) {
        mActivity.mDeadlineGiftPageFragment.mTicket = result.special_entry
        FenneTiaSharedPreferences.setScratchMultipleEntry(mActivity, result.name)

        val ctx = this
        mPresentDialog =
            SweetAlertDialogV4Factory.PresentDetailsAlertDialog(mActivity, ctx, result)
        mPresentDialog!!.show()
    }

    /**
     * Each time the fragment is shown again, it reloads the present page and logs a page-open
     * event, plus a second event for new users.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshPresent()
            CommonLib.logEvent("FenneTia Free Gift Page Open")
            if (mActivity.isNewUser) {
                CommonLib.logEvent("FenneTia New User Free Gift Page Open")
            }
        }
    }

    /**
     * Cancels all jobs and the countdown before the view is destroyed, so that pending work stops
     * driving spinners and text through requireView.
     */
    override fun onDestroyView() {
        mCompositeJob.cancelAndClear()
        mJobGetList?.cancel()
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroyView()
    }

    /**
     * Tag values for mType, compared with != (structural equality).
     */
    companion object {
        private var TYPE_PRESENT = "present"
        private var TYPE_TODAY = "today"
    }
}
