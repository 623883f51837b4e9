/*
 * Shows a giveaway page with three swipeable tabs (hot, end/winner, opened), each a view built in
 * code and handed to a ViewPager that a TabLayout drives. onActivityCreated builds these views,
 * then the pager, then the tabs, and then asks for the hot list. Results come back by type through
 * processResult and processMoreResult, which swap or append lists in the matching adapter. The
 * remaining free-entry count is kept in FenneTiaSharedPreferences: updateLimitedEntryInfo adds the
 * refills earned while paused, and a once-a-second timer adds more while visible. Several 500 ms
 * CountDownTimers make icons blink by swapping two views on each tick.
 */
package app.fennetia.sdk.fragment

import android.content.ComponentName
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.fennetia.sdk.adapter.DeadlineGiftViewPagerAdapter
import app.fennetia.sdk.control.DeadlineGiftGetListControl
import app.fennetia.sdk.result.DeadlineGiftGetListResult
import app.fennetia.sdk.result.DeadlineGiftTicketBeanResult
import app.fennetia.sdk.result.PromoCodeEnterResult
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.Utils
import app.free.`fun`.lucky.game.sdk.FenneTiaSharedPreferences
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.Settings
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.adapter.DeadlineGiftListEndAdapter
import app.free.`fun`.lucky.game.sdk.adapter.DeadlineGiftListHotAdapter
import app.free.`fun`.lucky.game.sdk.adapter.DeadlineGiftListOpenedAdapter
import app.free.`fun`.lucky.game.sdk.adapter.WinnerGetCommentsResultAdapter
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.control.RetrofitWithCookie
import app.free.`fun`.lucky.game.sdk.control.WinnerGetCommentsControl
import app.free.`fun`.lucky.game.sdk.decoration.GiftListHotItemDecoration
import app.free.`fun`.lucky.game.sdk.decoration.GiftListItemOpenedDecoration
import app.free.`fun`.lucky.game.sdk.dialog.AlertDialogV4Factory
import app.free.`fun`.lucky.game.sdk.dialog.QuizDialogFactory
import app.free.`fun`.lucky.game.sdk.dialog.SweetAlertDialogV4Factory
import app.free.`fun`.lucky.game.sdk.result.WinnerGetCommentsResult
import app.free.`fun`.lucky.game.sdk.theme.ThemeManager

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.fennetia_fragment_deadlinegift_page.*
import kotlinx.android.synthetic.main.fragment_winner_v4.view.*
import kotlinx.coroutines.experimental.Job

import retrofit2.Retrofit

class DeadlineGiftPageFragment : Fragment() {
    /**
     * Cast on first use, so a host activity of any other type throws ClassCastException the first
     * time any member reads mActivity.
     */
    private val mActivity: MainPageV4Activity by lazy { activity as MainPageV4Activity }
    /**
     * Blink phase flags for the two promo timers in promoAnimation; each tick flips the flag and
     * swaps which of the two views shows.
     */
    private var promoEventMotion: Boolean = false
    private var promoEnterMotion: Boolean = false
    private var mPromoEventTimer: CountDownTimer? = null
    private var mPromoEnterTimer: CountDownTimer? = null
    private var mRefillEntryTimer: CountDownTimer? = null
    /**
     * Starts true so the first updateLimitedEntryInfo call after creation applies the refills
     * earned since the stored timestamp. onPause sets it true again, and that call sets it false.
     */
    private var isPause: Boolean = true
    private var toast: Toast? = null
    var mTicket: DeadlineGiftTicketBeanResult? = null
    /**
     * Blink phase for the quiz hint timer, flipped on each tick the same way as the promo flags.
     */
    private var hintForQuizMotion: Boolean = false
    private var mHintForQuizTimer: CountDownTimer? = null

    /**
     * The tab now shown. Scroll listeners, refresh() and onHiddenChanged check it, and the
     * activeXxxList methods change it only when it differs.
     */
    private var mType = TYPE_HOT
    /**
     * Cursor from the last opened-list result (result.next), used as the start of the next
     * load-more request.
     */
    private var mOpenedNext: Int = 0
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Keeps load-more requests from piling up. The opened list's scroll listener sets it with
     * getAndSet(true), and only getGiftListMore's postExecute clears it.
     */
    private val mIsGettingMore = AtomicBoolean(false)
    private var mEndLive: LinearLayout? = null
    private var mOpenLive: RelativeLayout? = null

    private var mViewWinnertw: LinearLayout? = null

    private var mAnnounceText: TextView? = null
    private lateinit var mArrayList: ArrayList<WinnerGetCommentsResult.CommentListBean>
    private lateinit var mHint: TextView
    private lateinit var mCommentsRecyclerView: RecyclerView
    private lateinit var mAdapter: WinnerGetCommentsResultAdapter
    private lateinit var mViewList: ArrayList<View>
    private lateinit var mTabTitleList: ArrayList<String>
    /**
     * Job of the most recent list request. getGiftList cancels it before starting a new one, and
     * getGiftListMore also stores its job here.
     */
    private lateinit var mJobGetList: Job

    /**
     * Runs the blinking of the two IAA icons set up in onActivityCreated. The dismiss button and
     * onDestroyView cancel it.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Eight-second timeout armed by delayDisplay. processResult cancels it as soon as a list
     * result arrives.
     */
    private var mDelayCountDownTimer: CountDownTimer? = null

    internal lateinit var mAdapterHot: DeadlineGiftListHotAdapter
    private lateinit var mRecyclerViewHot: RecyclerView
    private lateinit var mViewHot: RelativeLayout
    private lateinit var mArrayListHot: ArrayList<DeadlineGiftGetListResult.GiftListBean>
    private lateinit var mLayoutManagerHot: GridLayoutManager

    private lateinit var mAdapterEnd: DeadlineGiftListEndAdapter
    private lateinit var mRecyclerViewEnd: RecyclerView
    private lateinit var mViewEnd: LinearLayout
    private lateinit var mArrayListEnd: ArrayList<DeadlineGiftGetListResult.GiftListBean>
    private lateinit var mLayoutManagerEnd: GridLayoutManager

    private lateinit var mAdapterOpened: DeadlineGiftListOpenedAdapter
    private lateinit var mRecyclerViewOpened: RecyclerView
    private lateinit var mViewOpened: RelativeLayout
    private lateinit var mArrayListOpened: ArrayList<DeadlineGiftGetListResult.GiftListBean>
    private lateinit var mLayoutManagerOpened: GridLayoutManager

    private lateinit var mRetrofit: Retrofit

    /**
     * Zero-based page of the comment list shown on the end tab. Each page holds mPageCount
     * comments.
     */
    private var mPageNow: Int = 0

    private var mEntryInfo: TextView? = null
    private var mEntryInfoColorLl: LinearLayout? = null
    private var mEntryInfoRl: RelativeLayout? = null

    private var mQuizBannerContainer: RelativeLayout? = null
    private var mQuizBannerText: TextView? = null
    private var mQuizBannerLl: LinearLayout? = null

    private var mQuizWinnerBannerContainer: RelativeLayout? = null
    private var mQuizWinnerBannerText: TextView? = null
    private var mQuizWinnerBannerLl: LinearLayout? = null

    private lateinit var mProductDisclaimerLL: LinearLayout

    private var isScratchShow: Boolean = false
    private var iaaMotion: Boolean = false
    private var isCloseIaa:Boolean = false
    /**
     * Set once, after the page's first global layout pass.
     */
    private var hasLayoutDrawn: Boolean = false

    private val RESET_MOVE: Int = -9999
    private lateinit var mResult: WinnerGetCommentsResult

    /**
     * Comments per page. Page 2 covers comment_list indices 20 to 29.
     */
    private val mPageCount = 10

    /**
     * Entry-count threshold used by updateEntryInfo together with the remote_daily_mission_exp
     * flag.
     */
    private val experimentLimit = 5

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pageView = inflater.inflate(R.layout.fennetia_fragment_deadlinegift_page, container, false)
        // One-shot layout listener: it removes itself in its first callback, so hasLayoutDrawn
        // flips only once and later layout passes do no work.
        pageView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                pageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                hasLayoutDrawn = true
            }
        })
        return pageView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The newbie invite dialog opens each time the view is created, but only while the user
        // has never entered and sits in test group 0.
        if(!FenneTiaSharedPreferences.hasEntered(mActivity) && FenneTiaSharedPreferences.getNewbieEnterTestGroup(mActivity) == 0) {
            QuizDialogFactory.NewbieEnterTicketsInviteDialog(mActivity, this).show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // mRetrofit must be set before getGiftList below, because every list request is built with
        // it.
        mRetrofit = RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).retrofit
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity)
        // Order matters: initRecyclerView creates mViewHot, mViewEnd and mViewOpened;
        // initViewPager puts them into the pager; initTabLayout then calls setupWithViewPager,
        // which needs the pager's adapter to exist.
        initRecyclerView()
        initViewPager()
        initTabLayout()
        // First load of the hot list. Hot and end requests use start -1, while the opened list
        // starts from 0.
        getGiftList(mType, -1)
        uiSwipeRefreshLayout.setColorSchemeColors(ThemeManager.getThemeColor())
        // The pull spinner starts at the hot-offset dimension and comes to rest 54 px below it.
        uiSwipeRefreshLayout.setProgressViewOffset(false,
                Math.round(mActivity.resources.getDimension(R.dimen.fennetia_giftpage_hot_offset)),
                Math.round(mActivity.resources.getDimension(R.dimen.fennetia_giftpage_hot_offset)) + 54)
        uiSwipeRefreshLayout.setOnRefreshListener { refresh() }
        uiProgressBar.isIndeterminate = true
        uiProgressBar.indeterminateDrawable.setColorFilter(-0x4100, PorterDuff.Mode.MULTIPLY)

        val announceText = FenneTiaSharedPreferences.getRemoteString(mActivity, "announcement_text_android", resources.getString(R.string.fennetia_fragment_deadlinegift_page_entry_info_title))
        val scratchRunning = FenneTiaSharedPreferences.getScratchRunning(mActivity)

        val themeId = FenneTiaSharedPreferences.getSelectedThemeId(mActivity)
        // themeId indexes themeList directly, so a stored id outside the list would throw here.
        changeBackColor(mActivity.themeList[themeId].entryNumberColor)
        changeTabColor(mActivity.themeList[themeId].wordColor)

        // The promo UI appears only when isTaiwanApp and an event is running. The enter-code
        // button stays hidden once a code has been entered, and processResult hides it again after
        // a successful entry.
        if(FenneTiaSharedPreferences.isTaiwanApp(mActivity) && FenneTiaSharedPreferences.getIsEventRunning(mActivity)) {
            uiEnterPromo.setOnClickListener {
                SweetAlertDialogV4Factory.PromoCodeEnterDialog(this).show()
            }

            uiShare.setOnClickListener {
                SweetAlertDialogV4Factory.PromoCodeDialog(this).show()
            }

            if(!FenneTiaSharedPreferences.getHasEnteredPromo(mActivity)) {
                uiEnterPromo.visibility = View.VISIBLE
            }
            uiShare.visibility = View.VISIBLE

            mEntryInfoColorLl?.setOnClickListener {
                SweetAlertDialogV4Factory.PromoCodeDialog(this).show()
            }

            // The promo blink starts only when the remote flag is exactly 1.
            if(FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_promo_animation") == 1) {
                promoAnimation()
            }
        }

        mEntryInfoColorLl?.setOnClickListener {
            if(isScratchShow) {
                if(mActivity.mLeaderboardFragment.isAdded) {
                    mActivity.mLeaderboardFragment?.openPresent()
                }
            }
        }

        // The IAA icon pair and its dismiss button appear only when remote config enable_html_icon
        // is 1.
        if(FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_html_icon") == 1) {
            uiDismissIAA.visibility = View.VISIBLE
            // In mode 1 the second icon uses the third button image, and a tap on either icon
            // opens the messenger page with a centered toast. In any other mode a tap opens the
            // announcement dialog.
            if(FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_html_icon_mode", 0) == 1) {
                uiShowIAA2.setImageResource(R.drawable.fennetia_iaa_button_3)
            }

            uiShowIAA?.setOnClickListener {
                if(FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_html_icon_mode", 0) == 1) {
                    mActivity.mIndividualPageFragment.openFBMessengerTW()
                    val toast = Toast.makeText(mActivity, "有任何問題，歡迎傳訊息給小幫手！", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    showAnnouncementDialog()
                }
            }

            uiShowIAA2?.setOnClickListener {
                if(FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_html_icon_mode", 0) == 1) {
                    mActivity.mIndividualPageFragment.openFBMessengerTW()
                    val toast = Toast.makeText(mActivity, "有任何問題，歡迎傳訊息給小幫手！", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    showAnnouncementDialog()
                }
            }

            // Dismissing stops the blink, hides both icons and removes the dismiss button for the
            // rest of this view.
            uiDismissIAA?.setOnClickListener {
                mCountDownTimer?.cancel()
                uiShowIAA.visibility = View.INVISIBLE
                uiShowIAA2.visibility = View.INVISIBLE
                uiDismissIAA.visibility = View.GONE
                isCloseIaa = true
            }

            mCountDownTimer?.cancel()
            // Runs for 10,000,000 ms (about 2.8 hours) and ticks every 500 ms. Each tick flips
            // iaaMotion and shows exactly one of the two icons, so they alternate twice a second.
            // onFinish is empty, so the blinking stops when the span ends.
            mCountDownTimer = object : CountDownTimer(10000000, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    if (iaaMotion) {
                        uiShowIAA?.visibility = View.VISIBLE
                        uiShowIAA2?.visibility = View.INVISIBLE
                        iaaMotion = false
                    } else {
                        uiShowIAA?.visibility = View.INVISIBLE
                        uiShowIAA2?.visibility = View.VISIBLE
                        iaaMotion = true
                    }
                }

                override fun onFinish() {}
            }.start()
        }

        FenneTiaSharedPreferences.getHasClickTabQ(mActivity)
    }

    /**
     * Builds the entry text from remaining = freeEntryLimit - enteredTimes, using the singular
     * string when remaining is exactly 1. With enable_limited_entry the upper bound is appended:
     * limit 8, entered 5, bound 5 gives "3/5".
     */
    private fun updateEntry() {
        var entryText = ""
        if(FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_limited_entry") == 1) {
            if(FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity) == 1) {
                entryText = getString(R.string.fennetia_fragment_deadlinegift_page_entry_info_singular, "" + (FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity)) + "/" + FenneTiaSharedPreferences.getEntryUpperBound(mActivity))
            } else {
                entryText = getString(R.string.fennetia_fragment_deadlinegift_page_entry_info, "" + (FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity)) + "/" + FenneTiaSharedPreferences.getEntryUpperBound(mActivity))
            }
        } else {
            if(FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity) == 1) {
                entryText = getString(R.string.fennetia_fragment_deadlinegift_page_entry_info_singular, "" + (FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity)))
            } else {
                entryText = getString(R.string.fennetia_fragment_deadlinegift_page_entry_info, "" + (FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity)))
            }
        }
        // Html.fromHtml lets the string resources carry markup around the number.
        mEntryInfo?.text = Html.fromHtml(entryText)
    }



    /**
     * Setting the field to null matters: updateLimitedEntryInfo starts a refill timer only while
     * this field is null.
     */
    fun stopEntryTimer() {
        mRefillEntryTimer?.cancel()
        mRefillEntryTimer = null
    }

    /**
     * Reloads the hot list from start 0 and then refreshes the entry text in whichever entry mode
     * remote config selects.
     */
    fun updateHotList() {
        getGiftList(TYPE_HOT, 0)
        if(FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_limited_entry") == 1) {
            updateLimitedEntryInfo()
        } else {
            updateEntryInfo()
        }
    }

    fun startHintForQuizAnimation() {
        // Any running hint timer is cancelled first, so two timers never flip the same
        // hintForQuizMotion flag.
        mHintForQuizTimer?.cancel()
        mHintForQuizTimer = object : CountDownTimer(10000000, 500) {
            override fun onTick(millisUntilFinished: Long) {
                if (hintForQuizMotion) {
                    uiHintForQuiz1?.visibility = View.VISIBLE
                    uiHintForQuiz2?.visibility = View.GONE
                    hintForQuizMotion = false
                } else {
                    uiHintForQuiz1?.visibility = View.GONE
                    uiHintForQuiz2?.visibility = View.VISIBLE
                    hintForQuizMotion = true
                }
            }

            override fun onFinish() {}
        }.start()
    }

    /**
     * Stops the hint blink and leaves both hint views gone rather than stuck in whichever phase
     * the last tick left.
     */
    fun cancelHintForQuizAnimation() {
        mHintForQuizTimer?.cancel()
        uiHintForQuiz1?.visibility = View.GONE
        uiHintForQuiz2?.visibility = View.GONE
    }

    /**
     * Catch-up and countdown for limited entries, with times in seconds. After a pause it takes
     * delta = seconds since the stored timestamp, clamped at 0, and adds delta / period refills.
     * If the leftover delta % period is at least the stored remainTime, one more refill is added
     * and the countdown wraps. Example: period 600, remainTime 100, delta 1350 gives 2 refills and
     * leftover 150. Since 150 ≥ 100, that becomes 3 refills and newRemainTime = 600 + 100 - 150 =
     * 550.
     */
    fun updateLimitedEntryInfo() {
        var date = Date()
        var period = FenneTiaSharedPreferences.getTimePeriod(mActivity)
        var delta = 0L
        var remainTime = FenneTiaSharedPreferences.getRemainTime(mActivity)
        var newRemainTime = remainTime

        delta = (date.time - FenneTiaSharedPreferences.getTimeStamp(mActivity)) / 1000
        if(delta < 0) { delta = 0 }
        if(isPause) {
            isPause = false
            var refillTimes = delta / period

            if(delta % period < remainTime) {
                newRemainTime = remainTime - (delta % period)
            } else {
                refillTimes++
                newRemainTime = period + remainTime - delta % period
            }
            // Caps at the upper bound. Limit 10, entered 8, 3 refills, bound 5 gives 10 + 3 - 8 =
            // 5 ≥ 5, so the limit becomes 8 + 5 = 13, exactly bound entries remain, and no
            // countdown is pending (remainTime 0).
            if(FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) + refillTimes - FenneTiaSharedPreferences.getEnteredTimes(mActivity) >= FenneTiaSharedPreferences.getEntryUpperBound(mActivity)) {
                FenneTiaSharedPreferences.setFreeEntryLimit(mActivity, FenneTiaSharedPreferences.getEnteredTimes(mActivity) + FenneTiaSharedPreferences.getEntryUpperBound(mActivity))
                newRemainTime = 0
            } else {
                FenneTiaSharedPreferences.setFreeEntryLimit(mActivity, (FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) + refillTimes).toInt())
            }
            FenneTiaSharedPreferences.setRemainTime(mActivity, newRemainTime)
            // The timestamp is reset to now, so the next catch-up measures only time after this
            // call.
            FenneTiaSharedPreferences.setTimeStamp(context, date.time)
        }

        updateEntry()

        // When entries are full, no refill timer is started. Otherwise a timer starts only if none
        // is already running.
        if(FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity) >= FenneTiaSharedPreferences.getEntryUpperBound(mActivity)) {
            val announceText = FenneTiaSharedPreferences.getRemoteString(mActivity, "announcement_text_android", resources.getString(R.string.fennetia_fragment_deadlinegift_page_entry_info_title))
        } else if(mRefillEntryTimer == null) {
            mRefillEntryTimer = object : CountDownTimer(FenneTiaSharedPreferences.getTimePeriod(mActivity)*1000L*1000L + newRemainTime*1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Seconds until the next refill are the remaining seconds modulo period. With
                    // period 600 and 1,234,000 ms left, that is 1234 % 600 = 34, shown as "0:34".
                    var newRemainTime = millisUntilFinished / 1000 % period
                    FenneTiaSharedPreferences.setRemainTime(mActivity, newRemainTime)
                    var min = newRemainTime / 60
                    // Pads seconds to two digits: 125 s gives min 2 and "05".
                    var second =  String.format("%02d", newRemainTime % 60)
                    var announceTextTime = "" + min + ":" + second
                    // When a refill comes due, one entry is added. If that fills the bound, the
                    // timer stops and updateLimitedEntryInfo runs again; with isPause false it
                    // skips catch-up and, being full, starts no new timer.
                    if(newRemainTime == 0L) {
                        try {
                            // Writes through the fragment's context, which is null when detached.
                            // Any exception is swallowed, and the isAdded check then stops the UI
                            // update.
                            FenneTiaSharedPreferences.setFreeEntryLimit(context, FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) + 1)
                        } catch(e: Exception) {}
                        if(!isAdded) {
                            return
                        }
                        updateEntry()
                        if(FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity) >= FenneTiaSharedPreferences.getEntryUpperBound(mActivity)) {
                            stopEntryTimer()
                            updateLimitedEntryInfo()
                        }
                    }
                }
                override fun onFinish() {}
            }.start()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the hot adapter's timer, paired with the freeze in onPause. It runs only when
        // the adapter exists and the full-span native setting is on.
        if(this::mAdapterHot.isInitialized && Settings.enableFullSpanNative(mActivity)) {
            mAdapterHot.unfreezeTimer()
        }
    }

    /**
     * Stops the refill countdown and records the pause time; isPause makes the next
     * updateLimitedEntryInfo credit the refills earned in between.
     */
    override fun onPause() {
        stopEntryTimer()
        if(this::mAdapterHot.isInitialized && Settings.enableFullSpanNative(mActivity)) {
            mAdapterHot.freezeTimer()
        }
        isPause = true
        val date = Date()
        FenneTiaSharedPreferences.setTimeStamp(mActivity, date.time)
        super.onPause()
    }

    /**
     * Cancels the long-running blink and timeout timers so their callbacks stop after the fragment
     * is gone. The refill timer is already stopped in onPause.
     */
    override fun onDestroy() {
        mAdapterHot.destroy()
        mCountDownTimer?.cancel()
        mPromoEnterTimer?.cancel()
        mPromoEventTimer?.cancel()
        mDelayCountDownTimer?.cancel()
        mHintForQuizTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Called when a fragment transaction shows or hides this page. Showing it on the hot tab
     * reloads the hot list, and the hot adapter's timer is frozen or unfrozen to match.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if(this::mAdapterHot.isInitialized) {
            if(!hidden && mType == TYPE_HOT) {
                getGiftList(mType, -1)
            }
            if (Settings.enableFullSpanNative(mActivity)) {
                if(hidden) {
                    mAdapterHot.freezeTimer()
                } else {
                    mAdapterHot.unfreezeTimer()
                }
            }
        }
        // Runs on every show or hide, even before the adapters exist.
        moveLayouts(RESET_MOVE)
    }

    /**
     * On SUCCESS, counts one more invitation, marks the promo as entered and hides the enter
     * button for good. Any other status shows the wrong-code dialog.
     */
    fun processResult(result: PromoCodeEnterResult) {
        if(result.status == "SUCCESS") {
            SweetAlertDialogV4Factory.PromoCodeSuccessDialog(this).show()
            var count = FenneTiaSharedPreferences.getInvitationNumber(mActivity)
            FenneTiaSharedPreferences.setInvitationNumber(mActivity, count + 1)
            FenneTiaSharedPreferences.setHasEnteredPromo(mActivity, true)
            uiEnterPromo.visibility = View.GONE
        } else {
            SweetAlertDialogV4Factory.PromoCodeWrongDialog(this).show()
        }
    }

    /**
     * Two blink timers of the same 500 ms pattern as the IAA icons. The enter-button blink runs
     * only while no promo code has been entered.
     */
    private fun promoAnimation() {
        mPromoEventTimer?.cancel()
        mPromoEventTimer = object : CountDownTimer(10000000, 500) {
            override fun onTick(millisUntilFinished: Long) {
                if(promoEventMotion) {
                    uiPromoDefault?.visibility = View.VISIBLE
                    uiPromoChange?.visibility = View.GONE
                    promoEventMotion = false
                } else {
                    uiPromoDefault?.visibility = View.GONE
                    uiPromoChange?.visibility = View.VISIBLE
                    promoEventMotion = true
                }
            }

            override fun onFinish() {}
        }.start()

        if(!FenneTiaSharedPreferences.getHasEnteredPromo(mActivity)) {
            mPromoEnterTimer?.cancel()
            mPromoEnterTimer = object : CountDownTimer(10000000, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    if (promoEnterMotion) {
                        uiEnterDefault?.visibility = View.VISIBLE
                        uiEnterChange?.visibility = View.GONE
                        promoEnterMotion = false
                    } else {
                        uiEnterDefault?.visibility = View.GONE
                        uiEnterChange?.visibility = View.VISIBLE
                        promoEnterMotion = true
                    }
                }

                override fun onFinish() {}
            }.start()
        }
    }

    private fun showAnnouncementDialog() {
        // The dialog loads connect_url from the activity's individual page fragment.
        SweetAlertDialogV4Factory.ShowAnnouncement(mActivity, mActivity.mIndividualPageFragment.connect_url).show()
    }

    fun changeBackColor(backColor: Int) {
        mEntryInfoColorLl?.setBackgroundColor(backColor)
    }

    /**
     * Builds all three tab views in code. Hot is a one-column grid; end and opened use
     * LIST_COLUMNS (2). The opened grid sizes cells through DeadlineGiftPageSpanSizeLookup.
     */
    private fun initRecyclerView() {

        mLayoutManagerHot = GridLayoutManager(mActivity, 1)
        mLayoutManagerEnd = GridLayoutManager(mActivity, LIST_COLUMNS)
        mLayoutManagerOpened = GridLayoutManager(mActivity, LIST_COLUMNS)
        mLayoutManagerOpened.spanSizeLookup = DeadlineGiftPageSpanSizeLookup()

        mViewHot = RelativeLayout(mActivity)
        mViewHot.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // No child of the hot page can take focus.
        mViewHot.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        mRecyclerViewHot = RecyclerView(mActivity)
        mRecyclerViewHot.setHasFixedSize(false)
        mRecyclerViewHot.layoutManager = mLayoutManagerHot
        mRecyclerViewHot.addItemDecoration(GiftListHotItemDecoration(mActivity, resources.getDimensionPixelSize(R.dimen.fennetia_fragment_giftpage_list_divider_size), 1))
        var param = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mRecyclerViewHot.layoutParams = param

        // The entry-info header is inflated against mViewHot's layout params and later added on
        // top of the hot list in the same RelativeLayout.
        mEntryInfoRl = mActivity.layoutInflater.inflate(R.layout.fennetia_entry_info_ll, mViewHot, false) as RelativeLayout
        mEntryInfoRl?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        mEntryInfo = mEntryInfoRl?.findViewById(R.id.uiEntryInfo)
        mAnnounceText = mEntryInfoRl?.findViewById(R.id.uiAnnounceText)
        mEntryInfoColorLl = mEntryInfoRl?.findViewById(R.id.uiEntryInfo_color_ll)
        mAnnounceText?.text = Html.fromHtml(FenneTiaSharedPreferences.getRemoteString(mActivity, "game_announcement_string", mActivity.resources.getString(R.string.fennetia_fragment_deadlinegift_page_entry_info_title)))
        // Announcement A/B split: userId % 2 equal to 1 reads key game_announcement_string_1. An
        // id of 0, or a negative id whose remainder is not positive, keeps the default text.
        if(Utils.isJapanGameApp() && FenneTiaSharedPreferences.getRemoteConfig(mActivity, "announcement_exp_number", 0) > 0) {
            val id = FenneTiaSharedPreferences.getUserId(mActivity) % 2
            if(id > 0) {
                val idStr = "game_announcement_string_" + id
                mAnnounceText?.text = Html.fromHtml(FenneTiaSharedPreferences.getRemoteString(mActivity, idStr, mActivity.resources.getString(R.string.fennetia_fragment_deadlinegift_page_entry_info_title)))
            }
        }

        mQuizBannerContainer = mActivity.layoutInflater.inflate(R.layout.fennetia_quiz_banner_ll, null) as RelativeLayout
        mQuizBannerContainer?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        mQuizBannerText = mQuizBannerContainer?.findViewById(R.id.uiQuizBannerText)
        mQuizBannerLl = mQuizBannerContainer?.findViewById(R.id.uiQuizBannerColor_ll)
        // A tap on the quiz banner prepares the quiz fragment if it is added: it loads level 1
        // once the newbie quiz is finished, and otherwise loads the newbie problem. The quiz
        // fragment is switched in either way.
        mQuizBannerLl?.setOnClickListener {
            mActivity.mQuizFragment?.let {
                if(it.isAdded) {
                    if(it.isfinishNewbieQuiz) {
                        it.loadLevel1()
                    } else {
                        it.mFirstTimeEnterDailyOrEvent = true
                        it.loadProblem(it.mQuizNewbieId)
                    }
                }
            }
            mActivity.switchQuizFragment()
        }

        mAnnounceText?.setOnClickListener {
            mActivity.switchQuizFragment()
        }

        // Needs mEntryInfo and mAnnounceText, which are assigned just above.
        updateEntryInfo()

        mProductDisclaimerLL = mActivity.layoutInflater.inflate(R.layout.fennetia_product_disclaimer_btn, null) as LinearLayout
        // Stays hidden until a hot result arrives with enable_disclaimers equal to 1 (see
        // processResult).
        mProductDisclaimerLL.visibility = View.GONE
        mProductDisclaimerLL.setOnClickListener{
            AlertDialogV4Factory.ProductDisclaimerAlertDialog(mActivity).show()
        }

        // Children of a RelativeLayout draw in add order, so the entry-info header is drawn over
        // the list.
        mViewHot.addView(mRecyclerViewHot)
        mViewHot.addView(mEntryInfoRl)

        mViewEnd = LinearLayout(mActivity)
        mViewEnd.orientation = LinearLayout.VERTICAL
        mViewEnd.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mRecyclerViewEnd = RecyclerView(mActivity)
        mRecyclerViewEnd.setHasFixedSize(true)
        mRecyclerViewEnd.layoutManager = mLayoutManagerEnd
        mRecyclerViewEnd.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The end tab's content depends on the app group. The JP group gets a paged comment list
        // with a centered empty hint, the US group gets a JavaScript-enabled WebView page, and
        // other groups get an empty container. mHint and mCommentsRecyclerView are set only in the
        // JP branch, so the paging methods below are meant for that group.
        if(Utils.isJPGroupApp()) {
            mHint = TextView(mActivity)
            val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            mHint.layoutParams = params
            mHint.visibility = View.GONE
            mHint.text = getString(R.string.fennetia_fragment_giftpage_no_any)
            mHint.textSize = 24F
            mCommentsRecyclerView = RecyclerView(mActivity)
            mViewEnd.addView(mCommentsRecyclerView)
            mViewEnd.addView(mHint)
            // The adapter must exist before getHistory asks for comments, because updatePage
            // writes into it.
            initListView()
            getHistory()
        } else if(Utils.isUSGroupApp()) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_winner_v4, null)
            view.uiiWebview.settings.javaScriptEnabled = true
            view.uiiWebview.loadUrl("https://content.example/quiz_website/index.html")
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mViewEnd.addView(view)
        }

        mViewOpened = RelativeLayout(mActivity)
        mViewOpened.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mRecyclerViewOpened = RecyclerView(mActivity)
        mRecyclerViewOpened.setHasFixedSize(false)
        mRecyclerViewOpened.layoutManager = mLayoutManagerOpened
        mRecyclerViewOpened.addItemDecoration(GiftListItemOpenedDecoration(resources.getDimensionPixelSize(R.dimen.fennetia_fragment_giftpage_list_divider_size), LIST_COLUMNS))

        mQuizWinnerBannerContainer = mActivity.layoutInflater.inflate(R.layout.fennetia_quiz_winner_banner_ll, null) as RelativeLayout
        mQuizWinnerBannerContainer?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        mQuizWinnerBannerText = mQuizWinnerBannerContainer?.findViewById(R.id.uiQuizWinnerBannerText)
        mQuizWinnerBannerLl = mQuizWinnerBannerContainer?.findViewById(R.id.uiQuizWinnerBannerColor_ll)
        var param2 = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // The winner banner is added only when a quiz gift is still unrevealed on a US quiz app.
        // The list is then pushed down 60 dp so the banner above it stays visible.
        if(FenneTiaSharedPreferences.getQuizHasNotYetRevealGift(mActivity) && FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
            mViewOpened.addView(mQuizWinnerBannerContainer)
            param2.topMargin = UtilsV4.convertDpToPixel(mActivity, 60f).toInt()
        }
        mRecyclerViewOpened.layoutParams = param2

        mViewOpened.addView(mRecyclerViewOpened)

        mArrayListHot = ArrayList()
        mAdapterHot = DeadlineGiftListHotAdapter(mActivity, this, mArrayListHot)
        mRecyclerViewHot.adapter = mAdapterHot
        // 70 dp of bottom padding so the last hot card can scroll clear of whatever sits at the
        // bottom of the page.
        mRecyclerViewHot.setPadding(0, 0, 0, UtilsV4.convertDpToPixel(mActivity, 70f).toInt())
        mRecyclerViewHot.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each list reports scroll deltas only while its own tab is current, so off-screen
                // pages don't move the shared layouts.
                if(mType == TYPE_HOT) {
                    moveLayouts(dy)
                }
            }
        })

        mArrayListEnd = ArrayList()
        mAdapterEnd = DeadlineGiftListEndAdapter(mActivity, mArrayListEnd)
        mRecyclerViewEnd.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(mType == TYPE_END) {
                    moveLayouts(dy)
                }
            }
        })

        mArrayListOpened = ArrayList()
        mAdapterOpened = DeadlineGiftListOpenedAdapter(mActivity, mArrayListOpened)
        mRecyclerViewOpened.adapter = mAdapterOpened
        mRecyclerViewOpened.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(mType == TYPE_OPENED) {
                    moveLayouts(dy)
                    // Load-more trigger: visible children + first visible position ≥ item count
                    // means the last item is on screen. For example, 6 children from position 14
                    // with 20 items gives 20 ≥ 20. getAndSet returns the old value, so only the
                    // first such scroll event starts a request until postExecute clears the flag.
                    if (mLayoutManagerOpened.childCount + mLayoutManagerOpened.findFirstVisibleItemPosition() >= mLayoutManagerOpened.itemCount && !mIsGettingMore.getAndSet(true)) {
                        getGiftListMore(mType, mOpenedNext)
                    }
                }
            }
        })
    }

    /**
     * View type 1 takes one of the two columns, so those items sit two to a row. Every other type
     * spans both columns, full width.
     */
    internal inner class DeadlineGiftPageSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(i: Int): Int {
            return if (mAdapterOpened.getItemViewType(i) == 1) {
                1
            } else 2
        }
    }

    internal inner class DeadlineGiftPagePageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {}

        // Pull-to-refresh only while the pager is not being dragged
        override fun onPageScrollStateChanged(state: Int) {
            // Otherwise a sideways page drag could also start a vertical pull-to-refresh.
            enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
        }
    }

    private fun initViewPager() {
        // Page order must match the titles below and the tab positions 0, 1 and 2 handled in
        // initTabLayout.
        mViewList = arrayListOf<View>(mViewHot, mViewEnd, mViewOpened)
        mTabTitleList = arrayListOf(resources.getString(R.string.fennetia_fragment_giftpage_category_hot),
                resources.getString(R.string.fennetia_mainpage_winner),
                resources.getString(R.string.fennetia_fragment_giftpage_category_opened))
        uiViewPager.adapter = DeadlineGiftViewPagerAdapter(mViewList, mTabTitleList)
        uiViewPager.addOnPageChangeListener(DeadlineGiftPagePageChangeListener())
    }

    private fun initTabLayout() {
        // Initial colors come from ThemeManager. onActivityCreated then calls changeTabColor with
        // the selected theme's word color.
        val colorText = resources.getColor(R.color.fennetia_fragment_giftpage_category_bar_text_inactive)
        val colorElect = ThemeManager.getThemeColor()
        uiTabLayout.setTabTextColors(colorText, colorElect)
        uiTabLayout.setSelectedTabIndicatorColor(colorElect)

        uiTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting a tab moves the pager and loads that tab's list. Pull-to-refresh is
                // turned off on the end tab (1) and back on for hot and opened. The first visit to
                // tab 1 or 2 logs an analytics event while isFirstClickWithTest holds, then clears
                // the first-click flag.
                uiViewPager.currentItem = tab.position
                when(tab.position) {
                    0-> {
                        moveLayouts(RESET_MOVE)
                        uiSwipeRefreshLayout.isEnabled = true
                        activeHotList()}
                    1-> {
                        moveLayouts(RESET_MOVE)
                        uiSwipeRefreshLayout.isEnabled = false
                        activeEndList()
                        if (mActivity.isFirstClickWithTest) {
                            mFirebaseAnalytics?.logEvent("first_click_reviews_tab", Bundle())
                            FenneTiaSharedPreferences.setIsFirstClick(mActivity, false)
                        }
                    }
                    2-> {
                        moveLayouts(RESET_MOVE)
                        uiSwipeRefreshLayout.isEnabled = true
                        activeOpenedList()
                        if (mActivity.isFirstClickWithTest) {
                            mFirebaseAnalytics?.logEvent("first_click_winners_list", Bundle())
                            FenneTiaSharedPreferences.setIsFirstClick(mActivity, false)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Builds the tabs from the pager's adapter and keeps tab and pager selection in step both
        // ways.
        uiTabLayout.setupWithViewPager(uiViewPager)
    }

    /**
     * Does nothing if hot is already current, so reselecting causes no refetch. Otherwise it logs,
     * scrolls to the top and loads with start -1.
     */
    private fun activeHotList() {
        if(mType != TYPE_HOT) {
            mFirebaseAnalytics?.logEvent("view_tab_giveaway_hot", Bundle())
            mRecyclerViewHot.scrollToPosition(0)
            mType = TYPE_HOT
            getGiftList(mType, -1)
        }
    }

    private fun activeEndList() {
        if(mType != TYPE_END) {
            mFirebaseAnalytics?.logEvent("view_tab_giveaway_closed", Bundle())
            mRecyclerViewEnd.scrollToPosition(0)
            mType = TYPE_END
            getGiftList(mType, -1)
        }
    }

    /**
     * The winners list is tab 2, or tab 1 when isGermanyApp. getTabAt returns null for a missing
     * index, and then nothing is selected.
     */
    fun switchToWinnerTab() {
        var index = 2
        if(FenneTiaSharedPreferences.isGermanyApp(mActivity)) {
            index = 1
        }
        uiTabLayout.getTabAt(index)?.select()
    }

    fun changeTabColor(changeColor: Int) {
        val colorText = resources.getColor(R.color.fennetia_fragment_giftpage_category_bar_text_inactive)
        uiTabLayout?.setTabTextColors(colorText, changeColor)
        uiTabLayout?.setSelectedTabIndicatorColor(changeColor)
    }

    private fun activeOpenedList() {
        // The opened list is paged, so it loads from 0 and later pages continue from mOpenedNext.
        if(mType != TYPE_OPENED) {
            mFirebaseAnalytics?.logEvent("view_tab_giveaway_winner", Bundle())
            mRecyclerViewOpened.scrollToPosition(0)
            mType = TYPE_OPENED
            getGiftList(mType, 0)
        }
    }

    private fun enableDisableSwipeRefresh(enable: Boolean) {
        uiSwipeRefreshLayout?.isEnabled = enable
    }

    /**
     * Cancels the previous request's job and keeps only the newest. The pre and post steps show
     * and hide the pull spinner; both use safe calls because the view may already be gone.
     */
    private fun getGiftList(type: String, start: Int) {
        if(this::mJobGetList.isInitialized) {
            mJobGetList.cancel(null)
        }
        val preExecute = object : Execute{
            override fun run() {
                uiSwipeRefreshLayout?.isRefreshing = true
            }
        }
        val postExecute = object : Execute{
            override fun run() {
                uiSwipeRefreshLayout?.isRefreshing = false
            }
        }
        mJobGetList = DeadlineGiftGetListControl.start(this, mRetrofit, preExecute, postExecute, type, start)
    }

    /**
     * Shows the spinner and arms an 8-second timeout. If no list result cancels it first, the
     * spinner stops and a server-failure dialog opens.
     */
    fun delayDisplay() {
        if(uiSwipeRefreshLayout != null) {
            uiSwipeRefreshLayout.isRefreshing = true
        }
        mDelayCountDownTimer?.cancel()
        mDelayCountDownTimer = object : CountDownTimer(8*1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                uiSwipeRefreshLayout?.isRefreshing = false
                val dialog = SweetAlertDialogV4Factory.FailToConnectServer(mActivity)
                dialog.show()
            }
        }.start()
    }

    /**
     * Uses the bottom progress bar instead of the pull spinner. postExecute clears mIsGettingMore
     * so the next scroll to the end can ask again.
     */
    private fun getGiftListMore(type: String, next: Int) {
        val preExecute = object : Execute{
            override fun run() {
                uiProgressBar.visibility = View.VISIBLE
            }
        }
        val postExecute = object : Execute{
            override fun run() {
                mIsGettingMore.set(false)
                uiProgressBar.visibility = View.GONE
            }
        }
        mJobGetList = DeadlineGiftGetListControl.start(this, mRetrofit, preExecute, postExecute, type, next)
    }

    /**
     * Sets the entry text by case. Up to 20 entries with a scratch running: shows entries still to
     * receive, or 1 if the user has never entered. Otherwise, unless fewer than experimentLimit
     * entries with remote_daily_mission_exp on: shows limit - entered. In the excluded case the
     * text is left as it was.
     */
    fun updateEntryInfo() {
        var time: Int = 0
        // After more than 20 entries the announcement line is shown. Nothing in this method hides
        // it again.
        if(FenneTiaSharedPreferences.getEnteredTimes(mActivity) > 20) {
            mAnnounceText?.visibility = View.VISIBLE
        }
        if(FenneTiaSharedPreferences.getScratchRunning(mActivity) && FenneTiaSharedPreferences.getEnteredTimes(mActivity) <= 20) {
            time = if(FenneTiaSharedPreferences.getEnteredTimes(mActivity) != 0) {
                FenneTiaSharedPreferences.getScratchEntriesToReceive(mActivity)
            } else {
                1
            }
            if(time == 1) {
                mEntryInfo?.text = Html.fromHtml(getString(R.string.fennetia_fragment_scratch_remain_text_singular, time))
            } else {
                mEntryInfo?.text = Html.fromHtml(getString(R.string.fennetia_fragment_scratch_remain_text, time))
            }
        } else if((FenneTiaSharedPreferences.getEnteredTimes(mActivity) < experimentLimit && FenneTiaSharedPreferences.getRemoteConfig(mActivity, "remote_daily_mission_exp") == 1) == false) {
            time = FenneTiaSharedPreferences.getFreeEntryLimit(mActivity) - FenneTiaSharedPreferences.getEnteredTimes(mActivity)
            // With isPreventCopy, a positive count is shown modulo the daily limit (default 25),
            // and exact multiples show the full limit: 53 shows 3, 50 shows 25.
            if (mActivity.isPreventCopy && time > 0) {
                time %= FenneTiaSharedPreferences.getRemoteConfig(mActivity, "prevent_copy_daily_limit", 25)
                if (time == 0) {
                    time = FenneTiaSharedPreferences.getRemoteConfig(mActivity, "prevent_copy_daily_limit", 25)
                }
            }
            if (time == 1) {
                mEntryInfo?.text = Html.fromHtml(getString(R.string.fennetia_fragment_deadlinegift_page_entry_info_singular, "" + time))
            } else {
                mEntryInfo?.text = Html.fromHtml(getString(R.string.fennetia_fragment_deadlinegift_page_entry_info, "" + time))
            }
        }
    }

    /**
     * The comment adapter starts with an empty list. The recycler is given 38 dp top and 70 dp
     * bottom margins in the vertical LinearLayout of mViewEnd.
     */
    private fun initListView() {
        mArrayList = ArrayList()
        mAdapter = WinnerGetCommentsResultAdapter(mActivity, mArrayList, this)
        mCommentsRecyclerView.adapter = mAdapter
        mCommentsRecyclerView.layoutManager = GridLayoutManager(mActivity, 1)
        mAdapter.updateList(mArrayList)
        val params = LinearLayout.LayoutParams(mCommentsRecyclerView.layoutParams)
        params.setMargins(0, UtilsV4.convertDpToPixel(mActivity, 38f).toInt(), 0, UtilsV4.convertDpToPixel(mActivity, 70f).toInt())
        mCommentsRecyclerView.layoutParams = params
        mRecyclerViewEnd.adapter = mAdapter
    }

    private fun getHistory() {
        val preExecute = object : Execute {
            override fun run() {}
        }

        val postExecute = object : Execute {
            override fun run() {}
        }
        // Takes both mActivity and this, with pre and post steps that do nothing.
        WinnerGetCommentsControl.start(mActivity, this, mRetrofit, preExecute, postExecute)
    }

    /**
     * The result is stored before the status check, so isLastPage always measures the latest
     * result. mResult is lateinit, so the paging methods must not run before a first result.
     */
    fun processResult(result: WinnerGetCommentsResult) {
        mResult = result
        if(result.status == "SUCCESS") {
            updatePage()
        }
    }

    /**
     * Each page is an empty placeholder bean, up to mPageCount comments, then another placeholder.
     * With 23 comments, page 2 takes indices 20 to 22 for 5 rows. The hint shows only when there
     * are no comments at all.
     */
    private fun updatePage() {
        mArrayList = ArrayList()
        mArrayList.add(WinnerGetCommentsResult.CommentListBean())
        var i = mPageNow * mPageCount
        while (i < (mPageNow+1) * mPageCount) {
            if(i >= mResult.comment_list.size) {
                break
            }
            mArrayList.add(mResult.comment_list[i])
            i++
        }
        mArrayList.add(WinnerGetCommentsResult.CommentListBean())
        if(mResult.comment_list.size == 0) {
            mHint.visibility = View.VISIBLE
        } else {
            mHint.visibility = View.GONE
        }
        mAdapter.updateList(mArrayList)
        mCommentsRecyclerView.scrollToPosition(0)
        mActivity.resetActionBar()
    }

    fun getmPageNow():Int {
        return mPageNow
    }

    /**
     * No bound check here; callers are expected to test isLastPage first.
     */
    fun addPage() {
        mPageNow++
        updatePage()
    }

    /**
     * No bound check here; callers are expected to test isFirstPage first.
     */
    fun subPage() {
        mPageNow--
        updatePage()
    }

    fun isFirstPage(): Boolean {
        return mPageNow == 0
    }

    /**
     * With 23 comments, page 1 gives 20 ≥ 23, false, and page 2 gives 30 ≥ 23, true. Exactly 20
     * comments makes page 1 the last.
     */
    fun isLastPage():Boolean {
        return (mPageNow + 1) * mPageCount >= mResult.comment_list.size
    }

    /**
     * Uses the same start value as the tab activators (0 for opened, -1 otherwise) and refreshes
     * the entry text.
     */
    fun refresh() {
        if (mType == TYPE_OPENED) {
            getGiftList(mType, 0)
        } else {
            getGiftList(mType, -1)
        }
        updateEntryInfo()
    }

    /**
     * Lists the ACTION_SEND text/plain handlers and keeps only the five activity class names
     * listed. Each one gets an explicit intent with the invitation text and promo code. The first
     * becomes the chooser's main intent and the rest go in EXTRA_INITIAL_INTENTS, so the chooser
     * offers only these. With no match, a toast appears instead.
     */
    fun shareIntentSpecificApps() {
        val shareIntents: MutableList<Intent> = mutableListOf()
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        var resInfo = mActivity.packageManager.queryIntentActivities(shareIntent, 0)
        for (info in resInfo) {
            val packageName = info.activityInfo.packageName
            val className = info.activityInfo.name
            if (className == "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity"
                    || className == "com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity"
                    || className == "com.android.mms.ui.ComposeMessageActivity"
                    || className == "com.instagram.direct.share.handler.DirectShareHandlerActivity"
                    || className == "com.tencent.mm.ui.tools.ShareImgUI") {
                val intent = Intent()
                intent.component = ComponentName(packageName, className)
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT,
                        "最近在玩這個，點一點就能抽獎(最大獎是現金紅包16888元)\n\n" +
                        "輸入我的邀請碼能讓我們抽獎券翻倍喔！\n" +
                        "邀請碼 : ${FenneTiaSharedPreferences.getPrmoteCode(mActivity)}\n" +
                        "http://bit.ly/新年大放送")
                shareIntents.add(intent)
            }
        }
        if(shareIntents.isEmpty()) {
            Toast.makeText(mActivity, "沒有可以分享的 app 喔，請直接複製邀請碼分享", Toast.LENGTH_SHORT).show()
        } else {
            val chooserIntent = Intent.createChooser(shareIntents.removeAt(0), "你的邀請碼是 ${FenneTiaSharedPreferences.getPrmoteCode(mActivity)}")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toTypedArray())
            startActivity(chooserIntent)
        }
    }

    /**
     * Same handler filter and chooser setup as shareIntentSpecificApps, but with fixed text that
     * carries no promo code.
     */
    fun shareIntentSpecificAppsInIndividual() {
        val shareIntents: MutableList<Intent> = mutableListOf()
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        var resInfo = mActivity.packageManager.queryIntentActivities(shareIntent, 0)
        for (info in resInfo) {
            val packageName = info.activityInfo.packageName
            val className = info.activityInfo.name
            if (className == "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity"
                    || className == "com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity"
                    || className == "com.android.mms.ui.ComposeMessageActivity"
                    || className == "com.instagram.direct.share.handler.DirectShareHandlerActivity"
                    || className == "com.tencent.mm.ui.tools.ShareImgUI") {
                val intent = Intent()
                intent.component = ComponentName(packageName, className)
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT,
                        "哈哈！這個APP蠻好玩！\n\n" +
                                "會不定期送iPhone和現金紅包\n\n" +
                                "原價4.99美金，把握時間免費下載！！\n\n" +
                                "好康就要分享給你，也記得轉發給身邊的朋友！\n" +
                                "http://bit.ly/2XlJjB2")
                shareIntents.add(intent)
            }
        }
        if(shareIntents.isEmpty()) {
            Toast.makeText(mActivity, "沒有可以分享的 app 喔", Toast.LENGTH_SHORT).show()
        } else {
            val chooserIntent = Intent.createChooser(shareIntents.removeAt(0), "邀請朋友來抽免費禮物")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toTypedArray())
            startActivity(chooserIntent)
        }
    }

    /**
     * Clears the opened list and reports the removal using the size captured before clear();
     * clearing first would report a range of 0.
     */
    private fun checkOpenedListRecycle() {
        if (mArrayListOpened.isNotEmpty()) {
            val oldSize = mArrayListOpened.size
            mArrayListOpened.clear()
            mAdapterOpened.setList(mArrayListOpened)
            mAdapterOpened.notifyItemRangeRemoved(0, oldSize)
        }
    }

    /**
     * Cancels the list job and the IAA and timeout timers as the views go away. The IAA field is
     * nulled so a new view starts a fresh timer.
     */
    override fun onDestroyView() {
        if(this::mJobGetList.isInitialized)
            mJobGetList.cancel(null)
        mCountDownTimer?.cancel()
        mDelayCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroyView()
    }

    /**
     * Any list result cancels the delay timeout first, so the failure dialog can't follow a
     * response. On SUCCESS the adapter for that type gets a fresh copy of gift_list. The opened
     * branch also updates the winner counts and the paging cursor. On any other status the lists
     * stay as they were.
     */
    fun processResult(type: String, result: DeadlineGiftGetListResult) {
        mDelayCountDownTimer?.cancel()
        if(result.status == "SUCCESS") {
            val list = ArrayList(result.gift_list)
            when(type) {
                TYPE_HOT -> {
                    if (FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_disclaimers") == 1) {
                        mProductDisclaimerLL.visibility = View.VISIBLE
                    } else {
                        mProductDisclaimerLL.visibility = View.GONE
                    }

                    mArrayListHot = list
                    mAdapterHot.updateList(mArrayListHot)
                }
                TYPE_END -> {
                    mArrayListEnd = list
                    mAdapterEnd.updateList(mArrayListEnd)
                }
                TYPE_OPENED -> {
                    mAdapterOpened.updateHowManyWinners(result.lucky_user_count.last_7_day, result.lucky_user_count.total)
                    mOpenedNext = result.next
                    mArrayListOpened = list
                    mAdapterOpened.updateList(mArrayListOpened)
                }
            }
        }
    }

    /**
     * Only a non-empty opened-list page is appended; the cursor advances to result.next. An empty
     * old list gets a full change notice, otherwise a range insert: 20 old plus 10 new inserts 10
     * items at 20.
     */
    fun processMoreResult(type: String, result: DeadlineGiftGetListResult) {
        if(result.status == "SUCCESS") {
            if(type == TYPE_OPENED && !result.gift_list.isEmpty()) {
                val old = mArrayListOpened.size
                mArrayListOpened.addAll(result.gift_list)
                mOpenedNext = result.next
                mAdapterOpened.setList(mArrayListOpened)
                if (old == 0) {
                    mAdapterOpened.notifyDataSetChanged()
                } else {
                    mAdapterOpened.notifyItemRangeInserted(old, result.gift_list.size)
                }
            }
        }
    }

    fun moveLayouts(dy: Int) {
    }

    fun showEnterAgainInfo() {
        // Delegates to the hot adapter, so it needs onActivityCreated to have built it.
        mAdapterHot.showEnterAgainInfo()
    }

    companion object {
        /**
         * Type keys passed with each list request and matched in processResult. LIST_COLUMNS is
         * the column count of the end and opened grids.
         */
        private var TYPE_HOT = "hot"
        private var TYPE_END = "end"
        private var TYPE_OPENED = "opened"
        private var LIST_COLUMNS = 2
    }

}
