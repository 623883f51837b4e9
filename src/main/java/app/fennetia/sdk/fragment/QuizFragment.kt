/*
 * Runs a quiz screen that lists playable levels, fetches one question at a time from the server,
 * draws it as text, a picture or a locally generated colored grid, times the answer, submits it,
 * and reacts to the reply with rewards, dialogs and ads. A round runs loadProblem, then
 * QuizStartControl, then the QuizStartResult overload of processResult, questionStart,
 * chooseAnswer, QuizAnswerControl, the QuizAnswerResult overload of processResult and finally
 * selectDialogToShow. Across a round the fragment shares levelId, problemId, realAnswer,
 * mLevelsBean and mEventBean. mLevelsBean must already point at the level being played before
 * loadProblem runs, because layout and scoring read it rather than the level id. Lives, coins and
 * tickets are stored in FenneTiaSharedPreferences, and updateLimitedChance refills lives using the
 * time elapsed since a saved timestamp plus a running countdown timer.
 */
package app.fennetia.sdk.fragment

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import app.fennetia.sdk.control.QuizAnswerControl
import app.fennetia.sdk.control.QuizStartControl
import app.fennetia.sdk.result.QuizAnswerResult
import app.fennetia.sdk.result.QuizGetRewardResult
import app.fennetia.sdk.result.QuizStartResult
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.FenneTiaSharedPreferences
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.adapter.QuizChooseAdapter
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.dialog.QuizDialogFactory
import app.free.`fun`.lucky.game.sdk.dialog.SweetAlertDialogV4Factory
import app.free.`fun`.lucky.game.sdk.result.UserRegisterV4Result

import com.google.firebase.analytics.FirebaseAnalytics
import com.mopub.mobileads.MoPubRewardedVideos
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import kotlin.random.Random

import kotlinx.android.synthetic.main.fragment_quiz.*
import kotlinx.android.synthetic.main.fragment_quiz.view.*

class QuizFragment : Fragment() {
    // Id of the daily quiz level, starting at 4 and overwritten by sortedLevels whenever a level
    // reports is_daily_quiz. loadProblem skips the lives check for this id, and the answer
    // handling uses it to decide on daily bookkeeping and dialogs.
    var DAILY_QUIZ_ID = 4
    // Compared with mLevelsBean.level_type: 1 selects the quick-response layout (big question
    // area, 3-2-1 lead-in), 0 selects the knowledge layout that starts at once.
    val QUICK_RESPONSE = 1
    val KNOWLEDGE = 0
    // Set by loadLevel1 and cleared again by the next loadProblem; no other code shown here reads
    // it.
    var mFirstTimeEnterDailyOrEvent: Boolean = false
    // Becomes true inside sortedLevels when the level named "New User Intro" has event status 2.
    var isfinishNewbieQuiz = false
    // Id of the level named "Level 1", captured by sortedLevels; loadLevel1 starts a question for
    // this id.
    var QUIZ_LEVEL_1 = 0

    companion object {

        /**
         * Question type codes sent by the server. Codes 1 to 4 draw on the 16-cell grid and 5 to 8
         * on the 9-cell grid; questionStart picks which grid to show with the ranges 1..4 and
         * 5..8, so renumbering these breaks that choice. Setters are private, so only this class
         * can change them.
         */
        var GRID_ASK_HOW_MANY_16 = 1
            private set
        var GRID_ASK_MOST_16 = 2
            private set
        var GRID_ASK_LEAST_16 = 3
            private set
        var GRID_ASK_NOT_APPEAR_16 = 4
            private set
        var GRID_ASK_HOW_MANY_9 = 5
            private set
        var GRID_ASK_MOST_9 = 6
            private set
        var GRID_ASK_LEAST_9 = 7
            private set
        var GRID_ASK_NOT_APPEAR_9 = 8
            private set

        /**
         * Palette for the generated grids. The grid builders shuffle it in place, and being in the
         * companion it is shared by every instance, so its order after a question is arbitrary.
         * Each entry must also be a key in translateColorCodeToString, or the question text shows
         * the raw code.
         */
        var colorList = arrayListOf(
            "#EA0000", "#FF60AF", "#FF8000", "#FFDC35", "#73BF00",
            "#0080FF", "#8F4586", "#FFFFFF", "#9D9D9D", "#B18906"
        )
    }

    // Lazily casts the host; a ClassCastException follows if the fragment sits in any other
    // activity, and it must not be read before the fragment is attached.
    private val mActivity: MainPageV4Activity by lazy {
        activity as MainPageV4Activity
    }
    // Level id echoed by the last start result; the next-question button and the answer submission
    // both send it back.
    private var levelId: Int = 0
    private var problemId: Int = 0
    // Zero-based index, 0 to 3, of the correct choice, decoded in processResult. It is used
    // directly as an index into result.choices and for option highlighting.
    private var realAnswer: Int = 0
    private var answerString: String? = null
    // True once chooseAnswer has handled the current question, which blocks a second answer from a
    // late timer or a double tap. The post-execute callback passed in loadProblem sets it back to
    // false.
    private var isProblemAnswer = false
    // Re-entry guard for loadProblem. It is cleared when lives are out or when chooseAnswer runs,
    // so a new question can only be requested after the previous one is answered.
    var isProblemRunning = false
    // Level currently being played. It is lateinit, so loadProblem and both processResult
    // overloads throw if nothing has assigned it yet; onViewCreated assigns it only when a "New
    // User Intro" level exists.
    lateinit var mLevelsBean: UserRegisterV4Result.QuizBean.LevelsBean
    // Snapshot of the "Level 1" level kept by sortedLevels so loadLevel1 can switch to it later.
    lateinit var mLevelsBean1: UserRegisterV4Result.QuizBean.LevelsBean
    lateinit var mEventBean: UserRegisterV4Result.QuizBean.LevelsBean.EventBean
    lateinit var mEventBean1: UserRegisterV4Result.QuizBean.LevelsBean.EventBean
    private var mAdapter: QuizChooseAdapter? = null
    // Answer time limit timer, created per question in questionStart and cancelled in
    // chooseAnswer.
    private var mCountDownTimer: CountDownTimer? = null
    private var mDoubleRewardBuffTimer: CountDownTimer? = null
    // Life refill ticker. A non-null value means one is running; updateLimitedChance starts a new
    // one only when this is null, so stopEntryTimer must null it.
    private var mRefillEntryTimer: CountDownTimer? = null
    private var mQuestionStartTimer: CountDownTimer? = null
    private var mResultTimer: CountDownTimer? = null
    // Starts true so the first updateLimitedChance credits lives earned while the app was closed;
    // onPause sets it again so the next resume does the same catch-up once.
    private var isPause = true
    private var rewardedVideoId = ""
    // Answers since the last interstitial, seeded from a stored offset and compared with the
    // stored ad period in canShowInterstitialAds.
    private var mAnsweredQuestion = 0
    // Minimum number of solved problems before the rating invite may appear.
    private var mQuizShowInvite = 30
    var testAns = 0
    var testLevel = 0
    // Sound players may be null because MediaPlayer.create returns null when it fails, hence the
    // safe calls wherever they are played.
    private var mCorrectSound: MediaPlayer? = null
    private var mWrongSound: MediaPlayer? = null
    private var mCountdownSound: MediaPlayer? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    var colorNum: ArrayList<Int> = arrayListOf(0, 0, 0, 0)
    var mQuizNewbieId = 0
    // Question id and mail body text kept for the problem report built in composeProblemReport.
    private var mProblemId: String? = null
    private var mProblemText: String? = null

    // Switches the current level and event to the "Level 1" snapshot and starts a question there.
    // It relies on sortedLevels having found that level first; otherwise the lateinit fields
    // throw.
    fun loadLevel1() {
        mLevelsBean = mLevelsBean1
        mEventBean = mEventBean1
        mFirstTimeEnterDailyOrEvent = true
        loadProblem(QUIZ_LEVEL_1)
    }

    // Keeps only levels whose start_time to end_time window contains the current moment (both ends
    // inclusive) and that are not blocked, then hands them to sortedLevels. A time string that
    // fails to parse makes format.parse throw ParseException, so one bad level stops the whole
    // list.
    fun convertList(list: List<UserRegisterV4Result.QuizBean.LevelsBean>): java.util.ArrayList<UserRegisterV4Result.QuizBean.LevelsBean> {
        var list1 = java.util.ArrayList<UserRegisterV4Result.QuizBean.LevelsBean>()
        // The pattern treats Z as a literal character, so the zone must be forced to GMT on the
        // next line; without it the device zone would shift every window.
        var format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        format.timeZone = TimeZone.getTimeZone("GMT")
        for (a in list) {
            var startTime = format.parse(a.start_time)
            var endTime = format.parse(a.end_time)
            var currentTime = Date()
            if (currentTime.getTime() >= startTime.getTime()
                && currentTime.getTime() <= endTime.getTime()
                && !a.isBlocked
            ) {
                list1.add(a)
            }
        }
        return sortedLevels(list1)
    }

    // Copies the levels, collects side facts while copying (daily quiz id, the "Level 1" level and
    // id, whether the newbie quiz is finished), then sorts the copy by order, smallest first.
    // Every call repeats these side effects, so refreshing the level list also refreshes those
    // fields, and with several daily levels the last one seen wins.
    fun sortedLevels(list: java.util.ArrayList<UserRegisterV4Result.QuizBean.LevelsBean>): java.util.ArrayList<UserRegisterV4Result.QuizBean.LevelsBean> {
        val list1 = java.util.ArrayList<UserRegisterV4Result.QuizBean.LevelsBean>()
        for (a in list) {
            list1.add(a)
            if (a.is_daily_quiz) DAILY_QUIZ_ID = a.id
            if (a.name == "Level 1") {
                mLevelsBean1 = a
                mEventBean1 = a.event
                QUIZ_LEVEL_1 = a.id
            }
            if (a.name == "New User Intro") {
                if (a.event.status == 2) isfinishNewbieQuiz = true
            }
        }

        // 原始冒泡排序法
        for(i in 0 until list.size){
            // Runs list.size passes over each adjacent pair, which is enough to fully sort; equal
            // orders are never swapped, so their input order is kept. For orders 3,1,2 the first
            // pass already gives 1,2,3. An empty or single list skips the inner loop.
            for(j in 0 until list.size-1){
                if (list1[j].order > list1[j+1].order) {
                    val temp = list1[j]
                    list1[j] = list1[j+1]
                    list1[j+1] = temp
                }
            }
        }

        return list1
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout's synthetic view accessors used throughout this class only resolve once this
        // view exists, so no UI work happens before onViewCreated.
        val fragmentView = inflater.inflate(R.layout.fragment_quiz, container, false)
        return fragmentView
    }

    // Builds the level list, picks the newbie level as the initial current level, refreshes the
    // header counters, restores ad and sound state, then may invite a new user into the newbie
    // quiz and sets locale-specific button images.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mActivity.mSpecialRewardPicure == "new_user_gift_get_reward") {
            QuizDialogFactory.NewUserRewardForShow(mActivity).show()
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity)

        // convertList also runs sortedLevels, so DAILY_QUIZ_ID, QUIZ_LEVEL_1 and mLevelsBean1 are
        // set here before anything else reads them.
        val list = convertList(mActivity.levels)
        mAdapter = QuizChooseAdapter(list, this, mActivity)

        // Scans the unfiltered list, so the newbie level is found even if it is outside its time
        // window or blocked. It becomes the default current level, and its finished state (event
        // status 2) is persisted.
        for (a in mActivity.levels) {
            if (a.name == "New User Intro") {
                mQuizNewbieId = a.id
                mLevelsBean = a
                mEventBean = a.event
                FenneTiaSharedPreferences.setQuizHasFinishNewbieQuiz(
                    context,
                    mEventBean.status == 2
                )
            }
        }

        //recycle view
        requireView().uiQuizRecycleView.apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
            setHasFixedSize(true)
        }

        // These refreshes read the stored counters. updateLimitedChance runs its offline catch-up
        // here because isPause starts true, so the later onResume call only refreshes, since the
        // flag is false by then.
        updateChancesLeft()

        updateCoin()

        updateLimitedChance()

        updateLocalEntry()

        // Restarts the double reward buff display only for the isQuizApp and isUSQuizApp flavors.
        if (mActivity.mIsDoubled) {
            if (FenneTiaSharedPreferences.isQuizApp(mActivity) || FenneTiaSharedPreferences.isUSQuizApp(
                    mActivity
                )
            ) {
                mActivity.doubleRewardBuffStart()
            }

        }

        // Continues the interstitial spacing from a stored offset instead of zero.
        mAnsweredQuestion = FenneTiaSharedPreferences.getQuizShowAdsOffset(mActivity)

        if (FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(mActivity) != null) {
            rewardedVideoId =
                FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(mActivity)!!
        }

        mCorrectSound = MediaPlayer.create(mActivity, R.raw.fennetia_quiz_correct_sound)
        mWrongSound = MediaPlayer.create(mActivity, R.raw.fennetia_quiz_wrong_sound)
        mCountdownSound = MediaPlayer.create(mActivity, R.raw.fennetia_quiz_countdown_sound)

        //generate new user dialog
        if (!FenneTiaSharedPreferences.getQuizHasShownNewbieQuiz(mActivity)
            && FenneTiaSharedPreferences.getNewbieEnterTestGroup(mActivity) == 1
        ) {
            if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {
                QuizDialogFactory.NewbieQuizInviteDialog(mActivity, this).show()
            } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
                QuizDialogFactory.NewbieQuizInviteUsDialog(mActivity, this).show()
            } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
                QuizDialogFactory.NewbieQuizInviteDEDialog(mActivity, this).show()
            }

        }

        if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

            uiQuizOnBackButton.setImageResource(R.drawable.fennetia_quiz_result_onback)
            uiQuizNextProblem.setImageResource(R.drawable.fennetia_quiz_result_next_problem)

        } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

            uiQuizOnBackButton.setImageResource(R.drawable.fennetia_quiz_result_onback_us)
            uiQuizNextProblem.setImageResource(R.drawable.fennetia_quiz_result_next_problem_us)
        } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {

            uiQuizOnBackButton.setImageResource(R.drawable.fennetia_quiz_result_onback_us)
            uiQuizNextProblem.setImageResource(R.drawable.fennetia_quiz_result_next_problem_de)
        }


        if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
            uiProblemReport.setImageResource(R.drawable.fennetia_quiz_problem_report_de)
        }
    }


    // Enables the result screen buttons. Back returns to the level list. Next loads another
    // question for levelId, the level id of the last start result. processResult(QuizAnswerResult)
    // calls this after a 500 ms delay.
    fun setOnClickFunction() {
        uiQuizOnBackButton?.setOnClickListener {
            onBackProblem()
        }

        uiQuizNextProblem?.setOnClickListener {
            loadProblem(levelId)
        }
    }

    // Replaces the listeners with no-ops instead of removing them, so taps between submitting an
    // answer and the reply's delayed re-enable do nothing.
    fun cancelOnclickFunction() {
        uiQuizOnBackButton?.setOnClickListener { }
        uiQuizNextProblem?.setOnClickListener { }
    }

    // Starts a new question unless one is already running. With zero lives (used equals total) on
    // any level but the daily quiz, it offers a rewarded video refill when a video is ready or the
    // user subscribed, and refills remain or the flavor is not isQuizApp; otherwise it shows a
    // not-enough toast. Otherwise it resets the question UI for the current level type and asks
    // QuizStartControl for a question.
    fun loadProblem(level: Int) {
        if (isProblemRunning) return
        isProblemRunning = true
        if (FenneTiaSharedPreferences.getQuizTotalChances(mActivity)
            == FenneTiaSharedPreferences.getQuizUsedChances(mActivity)
            && level != DAILY_QUIZ_ID
        ) {
            if ((MoPubRewardedVideos.hasRewardedVideo(rewardedVideoId) || FenneTiaSharedPreferences.hasSubscribed(
                    mActivity
                ))
                && (FenneTiaSharedPreferences.getRemainRefillChancesCount(mActivity) > 0
                        || !FenneTiaSharedPreferences.isQuizApp(mActivity))
            ) {
                if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {
                    QuizDialogFactory.QuizCheckIfWatchingRewardedVideo(mActivity, this).show()
                } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
                    QuizDialogFactory.QuizCheckIfWatchingRewardedVideoUS(mActivity, this).show()
                } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
                    QuizDialogFactory.QuizCheckIfWatchingRewardedVideoDE(mActivity, this).show()
                }

            } else {
                Toast.makeText(mActivity, R.string.hp_not_enough, Toast.LENGTH_SHORT).show()
            }

            // Clears the guard before returning so the user can try again after refilling.
            isProblemRunning = false
            return
        } else {
            uiProblemReport.visibility = View.GONE

            // Quick-response questions get a question area to option area weight of 3 to 2 with
            // centred text. Knowledge questions get 0.8 to 0.85 with the text filling its box and
            // starting at the leading edge. Any other level type keeps the previous layout.
            if (mLevelsBean.level_type == QUICK_RESPONSE) {

                uiQuestionLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    3f
                )
                uiOptionsLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    2f
                )
                uiQuestion.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                uiQuestion.gravity = Gravity.CENTER_HORIZONTAL

            } else {

                if (mLevelsBean.level_type == KNOWLEDGE) {

                    uiQuestionLayout.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0.8f
                    )
                    uiOptionsLayout.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        0.85f
                    )
                    uiQuestion.layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                    uiQuestion.gravity = Gravity.START
                }
            }

            // The progress counter shows only for event and daily quiz levels.
            if (!mLevelsBean.isIs_event) {
                if (!mLevelsBean.is_daily_quiz) {
                    uiEventContainer.visibility = View.GONE
                } else {
                    uiEventContainer.visibility = View.VISIBLE
                }
            } else {
                uiEventContainer.visibility = View.VISIBLE
            }
            // Hides every question and result element from the previous round and cancels its
            // result timer, so a pending hide cannot fire on the new question.
            uiGridQuestion?.visibility = View.GONE
            uiGridQuestion9?.visibility = View.GONE
            uiQuestionPicture?.visibility = View.GONE
            uiQuizOnBackButton?.visibility = View.GONE
            uiQuizNextProblem?.visibility = View.GONE
            uiQuizResult?.visibility = View.GONE
            mResultTimer?.cancel()
            // Resets the option backgrounds that chooseAnswer colored as correct or wrong.
            uiOption0?.background = resources.getDrawable(R.drawable.circle_button_gray)
            uiOption1?.background = resources.getDrawable(R.drawable.circle_button_gray)
            uiOption2?.background = resources.getDrawable(R.drawable.circle_button_gray)
            uiOption3?.background = resources.getDrawable(R.drawable.circle_button_gray)

            uiResultContainer.visibility = View.GONE

            if (mFirstTimeEnterDailyOrEvent) {
                mFirstTimeEnterDailyOrEvent = false
            }

            QuizStartControl.start(
                this,
                mActivity.retrofit,
                object : Execute {
                    // Runs before the request: blanks the options and question text and switches
                    // from the level list to the question screen.
                    override fun run() {
                        uiOption0?.text = ""
                        uiOption1?.text = ""
                        uiOption2?.text = ""
                        uiOption3?.text = ""
                        uiQuestion?.text = ""
                        uiQuestion?.visibility = View.INVISIBLE
                        uiQuizMainContainer?.visibility = View.VISIBLE
                        uiQuizRecycleViewContainer?.visibility = View.GONE
                    }
                },
                object : Execute {
                    // Runs after the request and reopens answering for the new question.
                    override fun run() {
                        isProblemAnswer = false

                    }
                },
                level
            )
        }

    }


    // Returns to the list and redraws it so the adapter can show the daily quiz's new state.
    fun finishDailyQuiz() {
        onBackProblem()
        mAdapter?.notifyDataSetChanged()
    }

    fun onBackProblem() {
        uiQuizMainContainer?.visibility = View.GONE
        uiQuizRecycleViewContainer?.visibility = View.VISIBLE
    }

    // Lives left are total minus used chances, both read from preferences; updateChance writes the
    // same number.
    fun updateChancesLeft() {
        uiLifeNumberText?.text = "" +
                (FenneTiaSharedPreferences.getQuizTotalChances(mActivity) -
                        FenneTiaSharedPreferences.getQuizUsedChances(mActivity))
    }

    // Compacts the coin count. 0 to 9999 are shown as they are. 12345 becomes 12 and 345/10 = 34,
    // so "12.34K". 2345678 becomes "2.34M". The part after the point is not zero-padded, so 10050
    // shows "10.5K" and 10500 shows "10.50K". Negative values fall into the M branch.
    fun updateCoin() {
        var coin = FenneTiaSharedPreferences.getQuizCoin(mActivity)
        var showCoin = ""
        if (coin in 0..9999) {
            showCoin = coin.toString()
        } else if (coin in 10000..9999999) {
            showCoin = "" + (coin / 1000).toString() + "." + ((coin % 1000) / 10).toString() + "K"
        } else {
            showCoin =
                "" + (coin / 1000000).toString() + "." + ((coin % 1000000) / 10000).toString() + "M"
        }
        uiCoinNumberText?.text = showCoin
    }

    // Stores the server's quiz state, refreshes every header counter and the activity's entry
    // display, then stamps the current time. updateLimitedChance measures elapsed refill time from
    // that stamp, so the stamp must come after the new counters are saved.
    fun updateQuizRelatedSettings(quiz: UserRegisterV4Result.QuizBean) {
        FenneTiaSharedPreferences.setQuizCoin(mActivity, quiz.coin)
        FenneTiaSharedPreferences.setQuizEntry(mActivity, quiz.entry)
        FenneTiaSharedPreferences.setQuizLimitedChances(mActivity, quiz.limited_chances)
        FenneTiaSharedPreferences.setQuizRemainRefillTime(mActivity, quiz.remain_refill_time)
        FenneTiaSharedPreferences.setQuizTotalChances(mActivity, quiz.total_chances)
        FenneTiaSharedPreferences.setQuizUsedChances(mActivity, quiz.used_chances)
        mActivity.mDailyQuizBean = quiz.daily_quiz

        updateChancesLeft()
        updateCoin()
        updateLimitedChance()
        updateLocalEntry()
        mActivity.updateQuizEntry()

        val currentTime = Date()
        FenneTiaSharedPreferences.setTimeStampQuiz(mActivity, currentTime.time)
    }

    // Same K and M compaction as updateCoin, applied to the ticket count.
    fun updateLocalEntry() {
        var entry = FenneTiaSharedPreferences.getQuizEntry(mActivity)
        var showEntry = ""
        if (entry in 0..9999) {
            showEntry = entry.toString()
        } else if (entry in 10000..9999999) {
            showEntry = "" + (entry / 1000).toString() + "." + ((entry % 1000) / 10).toString() + "K"
        } else {
            showEntry =
                "" + (entry / 1000000).toString() + "." + ((entry % 1000000) / 10000).toString() + "M"
        }
        uiEntryNumberText?.text = showEntry
    }

    // Handles a started question. It records ids, decodes the correct index, updates the progress
    // counter, and either starts a knowledge question at once or prepares a quick-response
    // picture, grid or text question behind a 3-2-1 lead-in.
    fun processResult(result: QuizStartResult) {
        mEventBean = result.level.event
        problemId = result.question_id
        levelId = result.level_id
        // The correct index is hidden in serial_num. With serial_num 157, question_id 100 and
        // level_id 55, realAnswer is 157 - 100 - 55 = 2. A value outside 0 to 3 makes the choices
        // lookups below throw.
        realAnswer = result.serial_num - result.question_id - result.level_id


        if (mLevelsBean.isIs_event || mLevelsBean.is_daily_quiz) {
            val total: Int
            val answered: Int

            if (mLevelsBean.is_daily_quiz) {
                total = mActivity.mDailyQuizBean.total
                answered = mActivity.mDailyQuizBean.answered
            } else {
                total = mEventBean.total
                answered = mEventBean.answered
            }


            uiEventContainer.visibility = View.VISIBLE
            // Shows the number of the question about to be answered: with 2 of 10 answered it
            // reads "3/10".
            uiEventText.text = (answered + 1).toString() + "/" + total.toString()

        }

        if (mLevelsBean.level_type == KNOWLEDGE) {
            uiQuestion?.text = result.question
            // Begins the report body with the question text; questionStart appends the choices and
            // a closing prompt.
            mProblemText = result.question + "\n" + "-------------------------" + "\n"
            mProblemId = result.question_id.toString()
            questionStart(result)
        } else if (mLevelsBean.level_type == QUICK_RESPONSE) {
            // Picture question. The image stays INVISIBLE while Picasso loads it into the fixed
            // view and is revealed in questionStart; a failed load is only logged to analytics.
            if (result.question_type == 0 && result.question_pic != "") {
                uiQuestionPicture.visibility = View.INVISIBLE

                // load question image
                var listener: Callback? = object : Callback {
                    override fun onSuccess() {

                    }

                    override fun onError(e: Exception) {
                        mFirebaseAnalytics?.logEvent("Load_question_picture_fail", Bundle())
                    }
                }

                Picasso.get()
                    .load(result.question_pic)
                    .fit()
                    .centerInside()
                    .into(requireView().findViewById(R.id.uiQuestionPicture) as ImageView, listener)
                uiQuestion?.text = result.question
            } else {
                // Most or least on the 16-cell grid: the first count goes to the correct choice's
                // color and the next three counts to the other choices in rotation. With the
                // unique-max split 7,4,3,2, seven cells get the correct color and no other color
                // has as many.
                if (result.question_type == GRID_ASK_MOST_16 || result.question_type == GRID_ASK_LEAST_16) {
                    var question_amount_list = arrayListOf(0, 0, 0, 0)

                    if (result.question_type == GRID_ASK_MOST_16) {
                        question_amount_list = randomFourPartitionsWithUniqueMax(16)
                        uiQuestion?.text = getString(R.string.which_one_is_the_most)
                    } else if (result.question_type == GRID_ASK_LEAST_16) {
                        question_amount_list = randomFourPartitionsWithUniqueMin(16)
                        uiQuestion?.text = getString(R.string.which_one_is_the_least)
                    }
                    var position = 0
                    var index1 = question_amount_list[0]
                    var index2 = index1 + question_amount_list[1]
                    var index3 = index2 + question_amount_list[2]
                    var index4 = index3 + question_amount_list[3]
                    // Walks the cells in shuffled order while position counts 0 to 15. Each color
                    // therefore covers exactly its count, but the cells it lands on are random.
                    for (i in (0..15).shuffled()) {
                        if (position in 0 until index1) {
                            uiGridQuestion?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(result.choices[realAnswer]))
                        } else if (position in index1 until index2) {
                            uiGridQuestion?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(result.choices[(realAnswer + 1) % 4]))
                        } else if (position in index2 until index3) {
                            uiGridQuestion?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(result.choices[(realAnswer + 2) % 4]))
                        } else if (position in index3 until index4) {
                            uiGridQuestion?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(result.choices[(realAnswer + 3) % 4]))
                        }
                        position += 1
                    }
                } else if (result.question_type == GRID_ASK_HOW_MANY_16) {
                    // How-many on the 16-cell grid. The correct choice text is the cell count for
                    // the first color; the other three counts come from splitting the rest. If the
                    // choice is 5, the counts could be 5,6,3,2. A non-numeric choice makes toInt
                    // throw NumberFormatException.
                    var same_num_position = randomFourPartitionsWithFirstNumFixed(
                        16,
                        result.choices[realAnswer].toInt()
                    )

                    var position = 0
                    var index1 = same_num_position[0]
                    var index2 = index1 + same_num_position[1]
                    var index3 = index2 + same_num_position[2]
                    var index4 = index3 + same_num_position[3]
                    // After the shuffle, the first four palette entries are the grid colors, and
                    // entry 0 is the color the question asks about.
                    colorList.shuffle()
                    for (i in (0..15).shuffled()) {
                        if (position in 0 until index1) {
                            uiGridQuestion?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(colorList[0]))
                        } else if (position in index1 until index2) {
                            uiGridQuestion?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(colorList[1]))
                        } else if (position in index2 until index3) {
                            uiGridQuestion?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(colorList[2]))
                        } else if (position in index3 until index4) {
                            uiGridQuestion?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(colorList[3]))
                        }

                        position++
                    }

                    val number_string = translateColorCodeToString(colorList[0])

                    uiQuestion?.text = String.format(
                        getString(R.string.how_many_grids),
                        number_string.toLowerCase()
                    )


                } else if (result.question_type == GRID_ASK_NOT_APPEAR_16) {
                    // Not-appear on the 16-cell grid: 13 is split into five counts and the first
                    // three get one extra cell each, so every wrong choice shows at least once,
                    // and the total is 13 + 3 = 16. The correct choice is never painted, and the
                    // last two counts use palette colors that are not among the choices.
                    var question_amount_list = randomPartition(13, 5)

                    question_amount_list[0] += 1
                    question_amount_list[1] += 1
                    question_amount_list[2] += 1

                    var position = 0
                    var index1 = question_amount_list[0]
                    var index2 = index1 + question_amount_list[1]
                    var index3 = index2 + question_amount_list[2]
                    var index4 = index3 + question_amount_list[3]
                    var index5 = index4 + question_amount_list[4]
                    colorList.shuffle()
                    var shiftSequence: Int = 0
                    for (i in (0..15).shuffled()) {
                        // skip colors that are among the choices
                        while (result.choices.contains(colorList[shiftSequence])) {
                            shiftSequence += 1
                            shiftSequence %= colorList.size
                        }

                        if (position in 0 until index1) {
                            uiGridQuestion?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(result.choices[(realAnswer + 1) % 4])
                            )
                        } else if (position in index1 until index2) {
                            uiGridQuestion?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(result.choices[(realAnswer + 2) % 4])
                            )
                        } else if (position in index2 until index3) {
                            uiGridQuestion?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(result.choices[(realAnswer + 3) % 4])
                            )
                        } else if (position in index3 until index4) {
                            uiGridQuestion?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(
                                    colorList[shiftSequence]
                                )
                            )
                        } else if (position in index4 until index5) {
                            uiGridQuestion?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(
                                    colorList[shiftSequence]
                                )
                            )
                        }

                        // After the last cell of the fourth group, the palette index moves on, so
                        // the fifth group normally takes a different filler color from the fourth.
                        if (position == index4 - 1) {
                            shiftSequence += 1
                            shiftSequence %= colorList.size
                        }

                        position++
                    }

                    uiQuestion?.text = getString(R.string.which_color_does_not_show_up)

                } else if (result.question_type == GRID_ASK_MOST_9 || result.question_type == GRID_ASK_LEAST_9) {
                    var question_amount_list = arrayListOf(0, 0, 0, 0)

                    if (result.question_type == GRID_ASK_MOST_9) {
                        question_amount_list = randomFourPartitionsWithUniqueMax(9)
                        uiQuestion?.text = getString(R.string.which_one_is_the_most)
                    } else if (result.question_type == GRID_ASK_LEAST_9) {
                        question_amount_list = randomFourPartitionsWithUniqueMin(9)
                        uiQuestion?.text = getString(R.string.which_one_is_the_least)
                    }

                    var position = 0
                    var index1 = question_amount_list[0]
                    var index2 = index1 + question_amount_list[1]
                    var index3 = index2 + question_amount_list[2]
                    var index4 = index3 + question_amount_list[3]
                    for (i in (0..8).shuffled()) {
                        if (position in 0 until index1) {
                            uiGridQuestion9?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(result.choices[realAnswer]))
                        } else if (position in index1 until index2) {
                            uiGridQuestion9?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(result.choices[(realAnswer + 1) % 4]))
                        } else if (position in index2 until index3) {
                            uiGridQuestion9?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(result.choices[(realAnswer + 2) % 4]))
                        } else if (position in index3 until index4) {
                            uiGridQuestion9?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(result.choices[(realAnswer + 3) % 4]))
                        }
                        position += 1
                    }
                } else if (result.question_type == GRID_ASK_HOW_MANY_9) {
                    // How-many on the 9-cell grid; the fixed first count must be between 0 and 9
                    // for randomPartition to work.
                    var same_num_position = randomFourPartitionsWithFirstNumFixed(
                        9,
                        result.choices[realAnswer].toInt()
                    )

                    var position = 0
                    var index1 = same_num_position[0]
                    var index2 = index1 + same_num_position[1]
                    var index3 = index2 + same_num_position[2]
                    var index4 = index3 + same_num_position[3]
                    colorList.shuffle()
                    for (i in (0..8).shuffled()) {
                        if (position in 0 until index1) {
                            uiGridQuestion9?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(colorList[0]))
                        } else if (position in index1 until index2) {
                            uiGridQuestion9?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(colorList[1]))
                        } else if (position in index2 until index3) {
                            uiGridQuestion9?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(colorList[2]))
                        } else if (position in index3 until index4) {
                            uiGridQuestion9?.getChildAt(i)
                                ?.setBackgroundColor(Color.parseColor(colorList[3]))
                        }

                        position++
                    }

                    val number_string = translateColorCodeToString(colorList[0])

                    uiQuestion?.text = String.format(
                        getString(R.string.how_many_grids),
                        number_string.toLowerCase()
                    )


                } else if (result.question_type == GRID_ASK_NOT_APPEAR_9) {
                    // Not-appear on the 9-cell grid: 6 is split into four counts, the first three
                    // get +1, so the total is 9. Only one filler color is needed, so it is chosen
                    // once before the loop.
                    var question_amount_list = randomPartition(6, 4)

                    question_amount_list[0] += 1
                    question_amount_list[1] += 1
                    question_amount_list[2] += 1

                    var position = 0
                    var index1 = question_amount_list[0]
                    var index2 = index1 + question_amount_list[1]
                    var index3 = index2 + question_amount_list[2]
                    var index4 = index3 + question_amount_list[3]
                    colorList.shuffle()
                    var shiftSequence: Int = 0
                    while (result.choices.contains(colorList[shiftSequence])) {
                        shiftSequence += 1
                        shiftSequence %= colorList.size
                    }
                    for (i in (0..8).shuffled()) {
                        if (position in 0 until index1) {
                            uiGridQuestion9?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(result.choices[(realAnswer + 1) % 4])
                            )
                        } else if (position in index1 until index2) {
                            uiGridQuestion9?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(result.choices[(realAnswer + 2) % 4])
                            )
                        } else if (position in index2 until index3) {
                            uiGridQuestion9?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(result.choices[(realAnswer + 3) % 4])
                            )
                        } else if (position in index3 until index4) {
                            uiGridQuestion9?.getChildAt(i)?.setBackgroundColor(
                                Color.parseColor(
                                    colorList[shiftSequence]
                                )
                            )
                        }

                        position++
                    }

                    uiQuestion?.text = getString(R.string.which_color_does_not_show_up)

                } else {
                    // Quick-response questions with any other type show their text only.
                    uiQuestion?.text = result.question
                }
            }

            // The time bar is measured in milliseconds and starts full.
            uiCountDown321Go?.visibility = View.VISIBLE
            uiTimeCountDown?.setMax(result.time_allowed * 1000)
            uiTimeCountDown?.setProgress(uiTimeCountDown.max)


            // Lead-in before the question appears. count starts at 31 and drops by one per 50 ms
            // tick, so the label reads 3 at 30, 2 at 20 and 1 at 10 as long as enough ticks
            // arrive. On finish the label hides and the question starts.
            mQuestionStartTimer = object : CountDownTimer(1500, 50L) {
                private var count = 31
                override fun onFinish() {
                    uiCountDown321Go?.visibility = View.GONE
                    questionStart(result)
                }

                override fun onTick(millisUntilFinished: Long) {
                    count -= 1
                    if (count % 10 == 0) uiCountDown321Go?.text = (count / 10).toString()
                }
            }.start()
        }
    }

    // Reveals the prepared question, fills the option labels, appends choices to the report text,
    // wires the options to chooseAnswer, saves the server state carried by the start result and
    // starts the answer timer.
    private fun questionStart(result: QuizStartResult) {
        mCountdownSound?.start()

        // Reveals the view prepared in processResult: the picture for type 0 with an image,
        // otherwise the 16-cell grid for types 1 to 4 or the 9-cell grid for types 5 to 8.
        if (mLevelsBean.level_type == QUICK_RESPONSE) {
            if (result.question_type == 0 && result.question_pic != "") {
                uiQuestionPicture?.visibility = View.VISIBLE
            } else if (result.question_type in 1..4) {
                uiGridQuestion?.visibility = View.VISIBLE
            } else if (result.question_type in 5..8) {
                uiGridQuestion9?.visibility = View.VISIBLE
            }
        }


        // Color choices turn into localized names; other choice text, such as a how-many count, is
        // returned unchanged by translateColorCodeToString.
        uiOption0?.text = translateColorCodeToString(result.choices[0])
        uiOption1?.text = translateColorCodeToString(result.choices[1])
        uiOption2?.text = translateColorCodeToString(result.choices[2])
        uiOption3?.text = translateColorCodeToString(result.choices[3])

        var modifyChoices =
            arrayListOf(result.choices[0], result.choices[1], result.choices[2], result.choices[3])
        var correct_answer_text = if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
            "(Correct answer)"
        } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
            "(richtige Antwort)"
        } else {
            "(正解)"
        }

        // Marks the correct choice only in the report copy; the labels on screen came from
        // result.choices before this change.
        modifyChoices[realAnswer] = modifyChoices[realAnswer] + " " + correct_answer_text
        mProblemText += "1. " + modifyChoices[0] + "\n" +
                "2. " + modifyChoices[1] + "\n" +
                "3. " + modifyChoices[2] + "\n" +
                "4. " + modifyChoices[3] + "\n" + "-------------------------" + "\n"

        mProblemText += if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
            "Please let us know if you find any mistakes in quizzes, e.g. false answers, incongruous content, etc. :"
        } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
            "Bitte schreiben Sie, wo der Fehler genau aufgetreten ist, z.B. falsche Antwort, unpassender Inhalt, usw:"
        } else {
            "出題ミスを発見した場合、詳しく教えていただきますようお願いいたします。"
        }

        uiQuestion.visibility = View.VISIBLE
        // Each option passes its index for scoring and its raw choice text, which is what gets
        // submitted.
        uiOption0?.setOnClickListener {
            chooseAnswer(0, result.choices[0])
        }
        uiOption1?.setOnClickListener {
            chooseAnswer(1, result.choices[1])
        }
        uiOption2?.setOnClickListener {
            chooseAnswer(2, result.choices[2])
        }
        uiOption3?.setOnClickListener {
            chooseAnswer(3, result.choices[3])
        }

        updateQuizRelatedSettings(result.quiz)

        uiTimeCountDown?.setMax(result.time_allowed * 1000)
        // Counts down time_allowed seconds in 10 ms ticks to drain the bar. When it runs out it
        // calls chooseAnswer with -1 and an empty string, which the result image treats as time
        // up.
        mCountDownTimer =
            object : CountDownTimer(result.time_allowed * 1000L, 10L) {
                override fun onTick(millisUntilFinished: Long) {
                    uiTimeCountDown?.progress = millisUntilFinished.toInt()
                }

                override fun onFinish() {
                    uiTimeCountDown?.progress = 0
                    // time is up
                    chooseAnswer(-1, "")
                }
            }.start()
    }

    // Scores the answer locally from realAnswer. It shows a correct, wrong or time-up image for 2
    // seconds, colors the options, plays a sound, and submits the answer through
    // QuizAnswerControl. -1 stands for running out of time.
    fun chooseAnswer(answer: Int, answerString: String?) {
        // Cleared before the duplicate guard, so even an ignored second call leaves loadProblem
        // free to run.
        isProblemRunning = false
        if (isProblemAnswer) return
        uiQuizResult?.visibility = View.VISIBLE

        if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {
            if (answer == realAnswer) {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_correct)

            } else if (answer == -1) {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_time_up)

            } else {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_incorrect)
            }

        } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
            if (answer == realAnswer) {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_correct_us)

            } else if (answer == -1) {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_time_up_us)

            } else {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_incorrect_us)
            }
        } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
            if (answer == realAnswer) {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_correct_de)

            } else if (answer == -1) {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_time_up_de)

            } else {
                uiQuizResult?.setImageResource(R.drawable.fennetia_quiz_incorrect_de)
            }
        }
        mResultTimer = object : CountDownTimer(2000, 1000) {
            override fun onFinish() {
                uiQuizResult?.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
        isProblemAnswer = true

        // Stops the answer timer so it cannot fire a time-up answer after a real one.
        mCountDownTimer?.cancel()

        // The correct option is always colored; the chosen one is also marked wrong when it
        // differs, while a time-up answer of -1 matches no option.
        if (realAnswer == 0) uiOption0?.background =
            resources.getDrawable(R.drawable.circle_button_gray_correct)
        else if (realAnswer == 1) uiOption1?.background =
            resources.getDrawable(R.drawable.circle_button_gray_correct)
        else if (realAnswer == 2) uiOption2?.background =
            resources.getDrawable(R.drawable.circle_button_gray_correct)
        else if (realAnswer == 3) uiOption3?.background =
            resources.getDrawable(R.drawable.circle_button_gray_correct)

        if (realAnswer != answer) {
            if (answer == 0) uiOption0?.background =
                resources.getDrawable(R.drawable.circle_button_gray_wrong)
            else if (answer == 1) uiOption1?.background =
                resources.getDrawable(R.drawable.circle_button_gray_wrong)
            else if (answer == 2) uiOption2?.background =
                resources.getDrawable(R.drawable.circle_button_gray_wrong)
            else if (answer == 3) uiOption3?.background =
                resources.getDrawable(R.drawable.circle_button_gray_wrong)
        }

        // Releases the running countdown player and creates a fresh one so the next question can
        // play it from the start.
        mCountdownSound?.stop()
        mCountdownSound?.release()
        mCountdownSound = MediaPlayer.create(mActivity, R.raw.fennetia_quiz_countdown_sound)

        if (realAnswer == answer) {
            Toast.makeText(mActivity, "Excellent", Toast.LENGTH_SHORT).show()
            mCorrectSound?.start()
        } else {
            mWrongSound?.start()
        }

        val preExecute = object : Execute {
            override fun run() {
            }
        }
        val postExecute = object : Execute {
            override fun run() {
            }
        }

        // Blocks the result buttons until the reply arrives and re-enables them after its delay.
        cancelOnclickFunction()

        // answerString is forced non-null here; the option listeners and the time-up path pass
        // non-null text.
        QuizAnswerControl.start(
            this,
            mActivity.retrofit,
            preExecute,
            postExecute,
            levelId,
            answerString!!,
            problemId
        )

        uiOption0?.setOnClickListener { }
        uiOption1?.setOnClickListener { }
        uiOption2?.setOnClickListener { }
        uiOption3?.setOnClickListener { }
    }

    // Applies the answer reply. It saves the new quiz state, shows the rewards and result buttons,
    // updates play and interstitial counters, offers a problem report, picks follow-up dialogs,
    // may show an interstitial, and keeps daily quiz totals.
    fun processResult(result: QuizAnswerResult) {
        updateQuizRelatedSettings(result.quiz)

        mAnsweredQuestion += 1
        // The event status from before this answer is kept so selectDialogToShow can tell when
        // this answer finished the event.
        val preStatus = mEventBean.status
        mEventBean = result.level.event
        uiResultContainer?.visibility = View.VISIBLE
        uiTicketsChange?.text = "+" + result.entry_got.toString()
        uiCoinChange?.text = "+" + result.coin_got.toString()
        uiQuizOnBackButton?.visibility = View.VISIBLE
        uiQuizNextProblem?.visibility = View.VISIBLE

        // enable the result buttons after a short delay
        object : CountDownTimer(500, 100) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                setOnClickFunction()
            }
        }.start()
        FenneTiaSharedPreferences.setQuizNumberOfProblem(
            mActivity,
            FenneTiaSharedPreferences.getQuizNumberOfProblem(context) + 1
        )

        mFirebaseAnalytics?.logEvent("uac_complete_problem", Bundle())

        FenneTiaSharedPreferences.setTodayProblemCompleteTimes(
            mActivity,
            FenneTiaSharedPreferences.getTodayProblemCompleteTimes(mActivity) + 1
        )
        FenneTiaSharedPreferences.setTotalProblemCompleteTimes(
            mActivity,
            FenneTiaSharedPreferences.getTotalProblemCompleteTimes(mActivity) + 1
        )

        var todayProblemCompleteTimes =
            FenneTiaSharedPreferences.getTodayProblemCompleteTimes(mActivity)
        var totalProblemCompleteTimes =
            FenneTiaSharedPreferences.getTotalProblemCompleteTimes(mActivity)
        // Logs a milestone event at 20, 40, 60, 80 and 100 problems completed today, and at every
        // 50 up to 500 in total.
        if (todayProblemCompleteTimes % 20 == 0 && todayProblemCompleteTimes <= 100) {
            mFirebaseAnalytics?.logEvent(
                "uac_today_complete_problem_" + todayProblemCompleteTimes.toString(),
                Bundle()
            )

        }

        if (totalProblemCompleteTimes % 50 == 0 && totalProblemCompleteTimes <= 500) {
            mFirebaseAnalytics?.logEvent(
                "uac_total_complete_problem_" + totalProblemCompleteTimes.toString(),
                Bundle()
            )

        }


        // Problem reports are offered for knowledge style levels other than the newbie quiz; the
        // dialog uses the text built in questionStart.
        if (mLevelsBean.level_type != QUICK_RESPONSE && mLevelsBean.name != "New User Intro") {
            uiProblemReport.visibility = View.VISIBLE
            requireView().uiProblemReport.setOnClickListener {
                SweetAlertDialogV4Factory.ProblemReportDialog(mActivity, this).show()
            }
        }

        selectDialogToShow(result, preStatus)

        // After an interstitial the spacing counter restarts from zero; today and total show
        // counts get milestone events at every 10 up to 50 and every 25 up to 250.
        if (canShowInterstitialAds()) {
            mActivity.showInterstitialAd()
            mFirebaseAnalytics?.logEvent("uac_show_interstitial", Bundle())
            FenneTiaSharedPreferences.setTodayInterstitialShowTimes(
                mActivity,
                FenneTiaSharedPreferences.getTodayInterstitialShowTimes(mActivity) + 1
            )
            FenneTiaSharedPreferences.setTotalInterstitialShowTimes(
                mActivity,
                FenneTiaSharedPreferences.getTotalInterstitialShowTimes(mActivity) + 1
            )

            var todayInterstitialShowTimes =
                FenneTiaSharedPreferences.getTodayInterstitialShowTimes(mActivity)
            var totalInterstitialShowTimes =
                FenneTiaSharedPreferences.getTotalInterstitialShowTimes(mActivity)
            if (todayInterstitialShowTimes % 10 == 0 && todayInterstitialShowTimes <= 50) {
                mFirebaseAnalytics?.logEvent(
                    "uac_today_show_interstitial_" + todayInterstitialShowTimes.toString(),
                    Bundle()
                )

            }

            if (totalInterstitialShowTimes % 25 == 0 && totalInterstitialShowTimes <= 250) {
                mFirebaseAnalytics?.logEvent(
                    "uac_total_show_interstitial_" + totalInterstitialShowTimes.toString(),
                    Bundle()
                )

            }

            mAnsweredQuestion = 0
        }

        if (levelId == DAILY_QUIZ_ID) {
            // A new daily quiz date clears the accumulated daily coin and ticket totals before
            // this answer's rewards are added.
            if (FenneTiaSharedPreferences.getQuizContinueLoginDate(mActivity) != mActivity.mDailyQuizBean.date) {
                FenneTiaSharedPreferences.setQuizContinueLoginDate(
                    mActivity,
                    mActivity.mDailyQuizBean.date
                )
                FenneTiaSharedPreferences.setQuizContinueLoginDailyCoin(mActivity, 0)
                FenneTiaSharedPreferences.setQuizContinueLoginDailyEntry(mActivity, 0)
            }

            FenneTiaSharedPreferences.setQuizContinueLoginDailyEntry(
                mActivity,
                FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(mActivity) + result.entry_got
            )
            FenneTiaSharedPreferences.setQuizContinueLoginDailyCoin(
                mActivity,
                FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(mActivity) + result.coin_got
            )

            if (levelId == DAILY_QUIZ_ID && mActivity.mDailyQuizBean.answered == mActivity.mDailyQuizBean.total) {
                mAdapter?.setmData(convertList(mActivity.levels))
                mFirebaseAnalytics?.logEvent("complete_daily_quiz", Bundle())

                // Takes the server's level list from this reply and rebuilds the adapter data;
                // convertList reruns sortedLevels, so the daily id and the other captured fields
                // are refreshed too.
                mActivity.levels = result.quiz.levels
                mActivity.mDailyQuizBean = result.quiz.daily_quiz

                mAdapter?.setmData(convertList(mActivity.levels))
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    // Chooses dialogs after an answer. Continuous login, daily quiz completion and newbie or event
    // milestones can each show, and several may stack. Only when none of them fired does it offer
    // a single fallback, in priority order: life refill video, double reward buff, then the rating
    // invite.
    fun selectDialogToShow(result: QuizAnswerResult, preStatus: Int) {
        var isDialogBeingSelectedForShowing = false


        if (result.continuous_login.changed) {
            FenneTiaSharedPreferences.setQuizContinueLoginDays(
                mActivity,
                result.continuous_login.days
            )

            // Login days 1, 2 and 3 have their own picture slot; any other value, including 4 and
            // above, is stored in the fourth.
            when (result.continuous_login.days) {
                1 -> FenneTiaSharedPreferences.setQuizContinueLoginPicture1(
                    mActivity,
                    result.continuous_login.pic
                )
                2 -> FenneTiaSharedPreferences.setQuizContinueLoginPicture2(
                    mActivity,
                    result.continuous_login.pic
                )
                3 -> FenneTiaSharedPreferences.setQuizContinueLoginPicture3(
                    mActivity,
                    result.continuous_login.pic
                )
                else -> FenneTiaSharedPreferences.setQuizContinueLoginPicture4(
                    mActivity,
                    result.continuous_login.pic
                )
            }

            mFirebaseAnalytics?.logEvent("uac_complete_continue_login", Bundle())

            FenneTiaSharedPreferences.setQuizContinueLoginCompleted(mActivity, true)

            mActivity.openContinueLoginDialog(false)
            isDialogBeingSelectedForShowing = true

        }


        if (levelId == DAILY_QUIZ_ID
            && mActivity.mDailyQuizBean.answered == mActivity.mDailyQuizBean.total
        ) {
            if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

                QuizDialogFactory.QuizDailyResultDialog(mActivity, this).show()
            } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

                QuizDialogFactory.QuizDailyResultDialogUS(mActivity, this).show()
            } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {

                QuizDialogFactory.QuizDailyResultDialogDE(mActivity, this).show()
            }

            isDialogBeingSelectedForShowing = true
        }


        // On the isQuizApp flavor, reaching the third newbie answer while the event status before
        // the answer was 1 shows the reward-for-tomorrow dialog.
        if (mLevelsBean.name == "New User Intro") {
            if (mEventBean.answered == 3 && preStatus == 1
                && FenneTiaSharedPreferences.isQuizApp(mActivity)
            ) {
                QuizDialogFactory.NewUserRewardForTmr(mActivity).show()
                isDialogBeingSelectedForShowing = true
            }
        }


        // Finishing the newbie quiz with a prior status of 1 unlocks the fortune tab, refreshes
        // levels and shows the finish dialog; any other prior status only shows the dialog. Remote
        // config enable_newbie_quiz_end_dialog defaults to 1, which means enabled.
        if (mLevelsBean.name == "New User Intro" && mEventBean.answered == mEventBean.total) {
            if (preStatus == 1) {
                mFirebaseAnalytics?.logEvent("uac_complete_newbie_quiz", Bundle())
                FenneTiaSharedPreferences.setQuizHasFinishNewbieQuiz(
                    activity,
                    true
                )
                mActivity.levels = result.quiz.levels

                mAdapter?.setmData(convertList(mActivity.levels))
                mAdapter?.notifyDataSetChanged()
                FenneTiaSharedPreferences.setShowFortuneTab(mActivity, true)
                if (FenneTiaSharedPreferences.getRemoteConfig(
                        mActivity,
                        "enable_newbie_quiz_end_dialog",
                        1
                    ) == 1
                ) {
                    mActivity.enableDeadlineGiftTab()
                }
                mActivity.updateQuizEntry()

                if (FenneTiaSharedPreferences.getRemoteConfig(
                        mActivity,
                        "enable_newbie_quiz_end_dialog",
                        1
                    ) == 1
                ) {

                    if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {
                        QuizDialogFactory.NewbieQuizFinishDialog(mActivity, this).show()
                    } else {
                        SweetAlertDialogV4Factory.NewbieQuizFinishDialog(mActivity, this).show()
                    }

                }

                isDialogBeingSelectedForShowing = true
            } else {

                if (FenneTiaSharedPreferences.getRemoteConfig(
                        mActivity,
                        "enable_newbie_quiz_end_dialog",
                        1
                    ) == 1
                ) {
                    SweetAlertDialogV4Factory.NewbieQuizFinishDialog(mActivity, this).show()
                }
                isDialogBeingSelectedForShowing = true
            }

        } else if (mLevelsBean.isIs_event && mEventBean.answered == mEventBean.total) {
            mActivity.levels = result.quiz.levels

            mAdapter?.setmData(convertList(mActivity.levels))
            mAdapter?.notifyDataSetChanged()

            SweetAlertDialogV4Factory.FinishEventDialog(mActivity, this).show()
            isDialogBeingSelectedForShowing = true
        }


        if (!isDialogBeingSelectedForShowing) {
            if (canShowRestoreHeartDialog()) {
                if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

                    QuizDialogFactory.QuizCheckIfWatchingRewardedVideo(mActivity, this).show()
                } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

                    QuizDialogFactory.QuizCheckIfWatchingRewardedVideoUS(mActivity, this)
                        .show()
                } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {

                    QuizDialogFactory.QuizCheckIfWatchingRewardedVideoDE(mActivity, this)
                        .show()
                }

            } else if (canShowDoubleRewardBuffDialog()) {
                // Clearing the marker makes canShowDoubleRewardBuffDialog false afterwards, so
                // this offer appears once per marker.
                mActivity.mSpecialRewardPicure = ""
                if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

                    QuizDialogFactory.AskForDoubleRewardBuffDialog(mActivity, this).show()
                } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

                    QuizDialogFactory.AskForDoubleRewardBuffDialogUs(mActivity, this)
                        .show()
                }

            } else if (canShowInviteRatingDialog()) {
                // The flag is saved before the dialog opens, so the rating invite shows at most
                // once.
                FenneTiaSharedPreferences.setQuizHasShowRating(mActivity, true)
                if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

                    SweetAlertDialogV4Factory.QuizInviteRatingDialog(mActivity).show()
                } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

                    SweetAlertDialogV4Factory.QuizInviteRatingDialogUs(mActivity).show()
                } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {

                    SweetAlertDialogV4Factory.QuizInviteRatingDialogDE(mActivity).show()
                }

            }
        }
    }

    // True when no lives are left, a rewarded video is ready or the user subscribed, refills
    // remain (or the flavor is not isQuizApp), and the level is neither the daily quiz nor the
    // newbie quiz.
    fun canShowRestoreHeartDialog(): Boolean {
        return (FenneTiaSharedPreferences.getQuizTotalChances(mActivity) ==
                FenneTiaSharedPreferences.getQuizUsedChances(mActivity)
                &&
                (MoPubRewardedVideos.hasRewardedVideo(rewardedVideoId) || FenneTiaSharedPreferences.hasSubscribed(
                    mActivity
                ))
                &&
                ((FenneTiaSharedPreferences.getRemainRefillChancesCount(mActivity) > 0)
                        || !FenneTiaSharedPreferences.isQuizApp(mActivity))
                &&
                levelId != DAILY_QUIZ_ID
                && mLevelsBean.name != "New User Intro")
    }

    // Requires the activity's buff marker, a flavor that has the buff, a video or subscription,
    // and a level that is neither newbie nor daily.
    fun canShowDoubleRewardBuffDialog(): Boolean {
        return (mActivity.mSpecialRewardPicure == "ask_for_double_reward_buff_dialog_background_30min"
                && (FenneTiaSharedPreferences.isQuizApp(activity)
                || FenneTiaSharedPreferences.isUSQuizApp(activity))
                && (MoPubRewardedVideos.hasRewardedVideo(rewardedVideoId) || FenneTiaSharedPreferences.hasSubscribed(
            activity
        ))
                && mLevelsBean.name != "New User Intro"
                && levelId != DAILY_QUIZ_ID)
    }


    fun canShowInviteRatingDialog(): Boolean {
        return FenneTiaSharedPreferences.getQuizNumberOfProblem(mActivity) >= mQuizShowInvite
                && !FenneTiaSharedPreferences.getQuizHasShowRating(mActivity)
    }

    // With a stored period of 3, an interstitial becomes possible on the third answer since the
    // last one. It is skipped in the newbie quiz unless allowed, skipped on the answer that
    // completes the daily quiz, and skipped when no ad is loaded.
    fun canShowInterstitialAds(): Boolean {
        return mAnsweredQuestion >= FenneTiaSharedPreferences.getQuizShowAdsPeriod(mActivity)
                && (mLevelsBean.name != "New User Intro"
                || FenneTiaSharedPreferences.getQuizShouldShowAdsInNewbieQuiz(mActivity))
                && !(levelId == DAILY_QUIZ_ID
                && mActivity.mDailyQuizBean.answered == mActivity.mDailyQuizBean.total)
                && mActivity.hasInterstitialAd()
    }

    // Refills lives. After a pause it credits the lives earned while away, capped at the limit,
    // and carries the remaining refill seconds. It then refreshes the lives UI and starts the
    // refill ticker when lives are below the limit and no ticker is running. time_period_quiz
    // divides, so it must be positive.
    fun updateLimitedChance() {
        var current_time: Date = Date()
        var time_period_quiz: Int = FenneTiaSharedPreferences.getTimePeriodQuiz(mActivity).toInt()
        var remain_time = FenneTiaSharedPreferences.getQuizRemainRefillTime(mActivity)

        var duration_in_ms: Long = current_time.time -
                FenneTiaSharedPreferences.getTimeStampQuiz(mActivity)

        var duration_in_second = (duration_in_ms / 1000).toInt()
        // A clock set backwards gives a negative gap, which is treated as no time passed.
        if (duration_in_second < 0) duration_in_second = 0
        if (isPause) {
            isPause = false
            // Period 300, remaining 120 and 1000 s away give 3 lives with 100 s left over; since
            // 100 < 120, remaining becomes 20. At 1100 s away the leftover 200 reaches 120, so 4
            // lives are credited and remaining becomes 120 + 300 - 200 = 220.
            var temp_chances: Int = duration_in_second / time_period_quiz
            var temp_time: Int = duration_in_second % time_period_quiz
            if (temp_time >= remain_time) {
                temp_chances += 1
                remain_time += time_period_quiz
                remain_time -= temp_time
            } else {
                remain_time -= temp_time
            }
            // If the gain would reach the limit, total is set so exactly the limit is left (used +
            // limited) and the countdown stops at 0.
            if (FenneTiaSharedPreferences.getQuizTotalChances(mActivity) + temp_chances
                - FenneTiaSharedPreferences.getQuizUsedChances(mActivity) >=
                FenneTiaSharedPreferences.getQuizLimitedChances(mActivity)
            ) {
                FenneTiaSharedPreferences.setQuizTotalChances(
                    mActivity,
                    FenneTiaSharedPreferences.getQuizUsedChances(
                        mActivity
                    ) + FenneTiaSharedPreferences.getQuizLimitedChances(
                        mActivity
                    )
                )
                remain_time = 0
            } else {
                FenneTiaSharedPreferences.setQuizTotalChances(
                    mActivity,
                    FenneTiaSharedPreferences.getQuizTotalChances(mActivity) + temp_chances
                )
            }
            FenneTiaSharedPreferences.setQuizRemainRefillTime(
                mActivity,
                remain_time
            )
            FenneTiaSharedPreferences.setTimeStampQuiz(context, current_time.time)

            // On the isQuizApp flavor the double reward buff also loses the time spent away; once
            // that time covers what remained, the buff ends.
            if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {
                var doubleRewardBuffRemainTime =
                    FenneTiaSharedPreferences.getQuizDoubleRewardBuffRemainTime(mActivity)
                if (duration_in_second >= doubleRewardBuffRemainTime) {
                    FenneTiaSharedPreferences.setQuizDoubleRewardBuffRemainTime(
                        mActivity,
                        0
                    )
                    mActivity.doubleRewardBuffStop()
                } else {
                    FenneTiaSharedPreferences.setQuizDoubleRewardBuffRemainTime(
                        mActivity,
                        doubleRewardBuffRemainTime - duration_in_second
                    )
                    mActivity.doubleRewardBuffStart()
                }
            }
        }

        updateChance()

        if (FenneTiaSharedPreferences.getQuizTotalChances(mActivity)
            - FenneTiaSharedPreferences.getQuizUsedChances(mActivity) <
            FenneTiaSharedPreferences.getQuizLimitedChances(mActivity)
            && mRefillEntryTimer == null
        ) {
            var total_seconds: Long =
                FenneTiaSharedPreferences.getTimePeriodQuiz(mActivity) * 1000L * 1000L
            var should_start_time = total_seconds + remain_time * 1000
            mRefillEntryTimer =
                object : CountDownTimer(should_start_time, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Seconds left in the current refill period, shown as mm:ss (245 becomes
                        // "04:05") and saved so a restart continues from it.
                        var remain_sec: Long = millisUntilFinished / 1000 % time_period_quiz

                        FenneTiaSharedPreferences.setQuizRemainRefillTime(
                            mActivity,
                            remain_sec.toInt()
                        )

                        var minute_str = String.format("%02d", remain_sec / 60)
                        var second_str = String.format("%02d", remain_sec % 60)
                        var overall_time = minute_str + ":" + second_str
                        uiLifeRefillTimeText?.text = overall_time
                        // Each time the period wraps to 0 one life is added. The try block
                        // swallows the failure of context!! after detachment, and isAdded stops
                        // the UI work then. At the limit the ticker stops and updateLimitedChance
                        // runs again to refresh.
                        if (remain_sec == 0L) {
                            try {
                                FenneTiaSharedPreferences.setQuizTotalChances(
                                    context!!,
                                    FenneTiaSharedPreferences.getQuizTotalChances(mActivity) + 1
                                )
                            } catch (e: Exception) {
                            }

                            if (!isAdded) return

                            updateChance()

                            if (FenneTiaSharedPreferences.getQuizTotalChances(mActivity)
                                - FenneTiaSharedPreferences.getQuizUsedChances(mActivity) >=
                                FenneTiaSharedPreferences.getQuizLimitedChances(mActivity)
                            ) {
                                stopEntryTimer()
                                updateLimitedChance()
                            }
                        }
                    }

                    override fun onFinish() {

                    }
                }.start()
        }
    }

    // Draws the lives bar. The refill reminder alarm runs only when remote config
    // enable_life_refill_push is 1 (default 0). Below the limit it shows the refill timer, and the
    // bar opens the refill video offer when a video or subscription and refills allow. At full
    // lives it shows the flavor's full image and ignores taps.
    fun updateChance() {
        if (FenneTiaSharedPreferences.getRemoteConfig(
                mActivity,
                "enable_life_refill_push",
                0
            ) == 1
        ) {
            mActivity.refillRelatedAlarm()
        }

        if (FenneTiaSharedPreferences.getQuizTotalChances(mActivity)
            - FenneTiaSharedPreferences.getQuizUsedChances(mActivity) <
            FenneTiaSharedPreferences.getQuizLimitedChances(mActivity)
        ) {
            uiLifeRefillTimeText.visibility = View.VISIBLE
            if ((MoPubRewardedVideos.hasRewardedVideo(rewardedVideoId) || FenneTiaSharedPreferences.hasSubscribed(
                    mActivity
                ))
                && (FenneTiaSharedPreferences.getRemainRefillChancesCount(mActivity) > 0
                        || !FenneTiaSharedPreferences.isQuizApp(mActivity))
            ) {
                uiFullActionBarContainer.setImageResource(R.drawable.fennetia_quiz_action_bar_not_full_life_has_rewarded_video)
                uiFullActionBarContainer.setOnClickListener {
                    // The refill offer opens only while a question is answered or none is running,
                    // not in the middle of one.
                    if (isProblemAnswer) {
                        if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

                            QuizDialogFactory.QuizCheckIfWatchingRewardedVideo(mActivity, this)
                                .show()
                        } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

                            QuizDialogFactory.QuizCheckIfWatchingRewardedVideoUS(mActivity, this)
                                .show()
                        } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {

                            QuizDialogFactory.QuizCheckIfWatchingRewardedVideoDE(mActivity, this)
                                .show()
                        }


                    }
                }
            } else {
                uiFullActionBarContainer.setImageResource(R.drawable.fennetia_quiz_action_bar_not_full_life_no_rewarded_video)
                uiFullActionBarContainer.setOnClickListener { }
            }

        } else {
            uiLifeRefillTimeText.visibility = View.GONE
            if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

                uiFullActionBarContainer.setImageResource(R.drawable.fennetia_quiz_action_bar_full_life)
            } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

                uiFullActionBarContainer.setImageResource(R.drawable.fennetia_quiz_action_bar_full_life_us)
            } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {

                uiFullActionBarContainer.setImageResource(R.drawable.fennetia_quiz_action_bar_full_life_de)
            }

            uiFullActionBarContainer.setOnClickListener { }
        }

        uiLifeNumberText?.text = "" +
                (FenneTiaSharedPreferences.getQuizTotalChances(mActivity) -
                        FenneTiaSharedPreferences.getQuizUsedChances(mActivity))
    }

    // Subscribers get the reward without watching, with the refill ticker stopped first; others
    // watch the rewarded video if one is loaded, else a no-video toast appears.
    fun playRewardedVideo() {
        if (FenneTiaSharedPreferences.hasSubscribed(mActivity)) {
            stopEntryTimer()
            quizGetReward(MainPageV4Activity.reward_type)
        } else if (MoPubRewardedVideos.hasRewardedVideo(rewardedVideoId)) {
            mFirebaseAnalytics?.logEvent("watch_rewarded_video", Bundle())

            MoPubRewardedVideos.showRewardedVideo(rewardedVideoId)
        } else {
            Toast.makeText(mActivity, R.string.no_video_ads, Toast.LENGTH_SHORT).show()
        }
    }

    fun quizGetReward(vid_type: Int) {

        Log.d("Reward", "quizGetReward")

        val preExecute = object : Execute {
            override fun run() {
            }
        }
        val postExecute = object : Execute {
            override fun run() {
            }
        }
    }

    // Applies a granted reward only when status is "SUCCESS". It stores refill counts and quiz
    // state, then acts on MainPageV4Activity.reward_type. Type 0 is a full life refill toast. Type
    // 1 is the daily reward video, which may also start the double buff. Type 2 starts the double
    // buff, switches the quiz fragment and shows its dialog.
    fun processResult(result: QuizGetRewardResult) {
        if (result.status == "SUCCESS") {
            FenneTiaSharedPreferences.setRemainRefillChancesCount(
                mActivity,
                result.quiz.remain_refill_chances_count
            )
            updateQuizRelatedSettings(result.quiz)
            when (MainPageV4Activity.reward_type) {
                0 -> {
                    Toast.makeText(mActivity, R.string.hp_hully_recovered, Toast.LENGTH_SHORT)
                        .show()
                }

                1 -> {
                    if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

                        QuizDialogFactory.QuizDailyRewardVideoCompletedDialog(mActivity).show()
                    } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

                        QuizDialogFactory.QuizDailyRewardVideoCompletedDialogUS(mActivity)
                            .show()
                    } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {

                        QuizDialogFactory.QuizDailyRewardVideoCompletedDialogDE(mActivity)
                            .show()
                    }

                    if (FenneTiaSharedPreferences.isQuizApp(mActivity)
                        || FenneTiaSharedPreferences.isUSQuizApp(mActivity)
                    ) {
                        if (result.quiz.double_reward.isIs_doubled) {
                            FenneTiaSharedPreferences.setQuizDoubleRewardBuffRemainTime(
                                mActivity,
                                result.quiz.double_reward.remain_time
                            )
                            mActivity.doubleRewardBuffStart()
                        }
                    }

                    Toast.makeText(mActivity, R.string.double_rewards, Toast.LENGTH_SHORT)
                        .show()
                }

                2 -> {
                    FenneTiaSharedPreferences.setQuizDoubleRewardBuffRemainTime(
                        mActivity,
                        result.quiz.double_reward.remain_time
                    )
                    mActivity.doubleRewardBuffStart()
                    mActivity.switchQuizFragment()
                    if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {

                        QuizDialogFactory.GetDoubleRewardBuffDialog(mActivity).show()
                    } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {

                        QuizDialogFactory.GetDoubleRewardBuffDialogUS(mActivity).show()
                    }

                }
            }
        }
    }


    // Nulling the field lets the next updateLimitedChance start a fresh ticker.
    fun stopEntryTimer() {
        mRefillEntryTimer?.cancel()
        mRefillEntryTimer = null
    }


    // Stops both timers, marks the pause for the next catch-up and stamps the time so the away
    // period can be measured on resume.
    override fun onPause() {
        stopEntryTimer()
        mDoubleRewardBuffTimer?.cancel()
        mDoubleRewardBuffTimer = null
        isPause = true

        val currentTime = Date()
        FenneTiaSharedPreferences.setTimeStampQuiz(mActivity, currentTime.time)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updateLimitedChance()
    }

    // Maps palette codes, plus black, to localized color names; any other text is returned
    // unchanged.
    private fun translateColorCodeToString(choice: String): String {
        return when (choice) {
            "#EA0000" -> getString(R.string.quiz_quick_response_red)
            "#FF60AF" -> getString(R.string.quiz_quick_response_pink)
            "#FF8000" -> getString(R.string.quiz_quick_response_orange)
            "#FFDC35" -> getString(R.string.quiz_quick_response_yellow)
            "#73BF00" -> getString(R.string.quiz_quick_response_green)
            "#0080FF" -> getString(R.string.quiz_quick_response_blue)
            "#8F4586" -> getString(R.string.quiz_quick_response_purple)
            "#FFFFFF" -> getString(R.string.quiz_quick_response_white)
            "#9D9D9D" -> getString(R.string.quiz_quick_response_gray)
            "#B18906" -> getString(R.string.quiz_quick_response_brown)
            "#000000" -> getString(R.string.quiz_quick_response_black)
            else -> choice
        }
    }

    // Splits target into numbersAmount non-negative counts that add up to target. Each draw is at
    // most twice the even share of what remains, and at most 2 once 2 or less remains, so it never
    // exceeds the remainder, and the last count takes what is left. For 13 in 5 parts, draws of 3,
    // 2, 4 and 1 leave a final count of 3.
    private fun randomPartition(target: Int, numbersAmount: Int): ArrayList<Int> {
        if (numbersAmount <= 1) return arrayListOf(target, 0, 0, 0, 0)

        val numbers = ArrayList<Int>(numbersAmount + 1)
        var remainingTarget = target

        repeat(numbersAmount - 1) {
            val maxRange = when {
                remainingTarget == 2 -> remainingTarget + 1
                remainingTarget == 1 -> remainingTarget + 1
                remainingTarget == 0 -> remainingTarget + 1
                else -> (2 * (remainingTarget / (numbersAmount - it))) + 1
            }
            val randomNumber = Random.nextInt(maxRange)

            numbers.add(randomNumber)
            remainingTarget -= randomNumber
        }

        numbers.add(remainingTarget)

        return numbers
    }

    // Adds the spare unit to the largest of four sorted counts, so it is strictly the most. For
    // 16, splitting 15 as 5,5,3,2 gives 6,5,3,2.
    private fun randomFourPartitionsWithUniqueMax(target: Int): ArrayList<Int> {
        var random_numbers = randomPartition(target - 1, 4)
        random_numbers.sortDescending()
        random_numbers[0] += 1

        return random_numbers
    }

    // Reserves 7 cells (1 + 2 + 2 + 2), splits the rest and sorts it ascending. The first count
    // gets only 1 extra while the others get 2, so it is strictly the fewest and every color
    // appears. For 9, a split of 0,0,0,2 gives 1,2,2,4.
    private fun randomFourPartitionsWithUniqueMin(target: Int): ArrayList<Int> {
        var same_num_position = randomPartition(target - 7, 4)
        same_num_position.sort()
        same_num_position[0] += 1
        same_num_position[1] += 2
        same_num_position[2] += 2
        same_num_position[3] += 2

        return same_num_position
    }

    // Puts the required count first and splits the remainder over three more counts. The first
    // number must not exceed target, or the remainder split has nothing valid to draw from.
    private fun randomFourPartitionsWithFirstNumFixed(
        target: Int,
        firstNumFixed: Int
    ): ArrayList<Int> {
        var same_num_position = randomPartition(target - firstNumFixed, 3)
        same_num_position.add(0, firstNumFixed)

        return same_num_position
    }

    // Opens a mail composer addressed to the flavor's feedback inbox, with the given subject and
    // the report text built during the question. It starts only if some app can handle mailto.
    private fun composeProblemReport(subjectInfo: String) {
        val problemReport =
            if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
                "feedback.en@mail.example"
            } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
                "feedback.de@mail.example"
            } else {
                "feedback.jp@mail.example"
            }

        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(problemReport))
            putExtra(Intent.EXTRA_SUBJECT, subjectInfo)
            putExtra(Intent.EXTRA_TEXT, mProblemText)

            if (resolveActivity(mActivity.packageManager) != null) {
                startActivity(this)
            }
        }
    }


    // The subject carries the flavor label, user id, question id and a random number from 1 to
    // 10000, so repeated reports get different subjects.
    fun quizProblemReport() {
        if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {
            composeProblemReport("[当たるクイズ 問題報告 " + FenneTiaSharedPreferences.getUserId(mActivity) + "/" + mProblemId + "/" + (1..10000).random() + "]")
        } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
            composeProblemReport("[LuckyQuiz Problem Report " + FenneTiaSharedPreferences.getUserId(mActivity) + "/" + mProblemId + "/" + (1..10000).random() + "]")
        } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
            composeProblemReport("[LuckyQuiz: Fehlerbericht " + FenneTiaSharedPreferences.getUserId(mActivity) + "/" + mProblemId + "/" + (1..10000).random() + "]")
        }

    }

}
