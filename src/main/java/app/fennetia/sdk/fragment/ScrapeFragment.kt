/*
 * Builds a scratch-card screen with two ScrapeView layers: one over six random prize images and
 * one over an entry image chosen from a saved preference. It also shows the stored scratch number,
 * zero-padded to nine digits. Both views receive this fragment. disableScrollview and
 * enableScrollview switch the ScrollView's touch interception, and scratchComplete counts finished
 * cards and shows the leaderboard's present dialog after the second one.
 */
package app.fennetia.sdk.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.FenneTiaSharedPreferences
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.view.ScrapeView
import java.util.Random

class ScrapeFragment : Fragment() {
    private val mActivity by lazy {
        activity as MainPageV4Activity
    }

    /**
     * Count of scratchComplete calls; the dialog is scheduled only when it reaches exactly 2.
     */
    private var scratchCompleteNum = 0;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scrape, container, false)
    }

    private val prizeNum = 10
    /**
     * Draws uniformly from an inclusive range: for 0 until 10, start 0 and endInclusive 9 give
     * nextInt(10) + 0, so a value from 0 to 9.
     */
    private fun random(range: IntRange): Int {
        return Random().nextInt(range.endInclusive + 1 - range.start) + range.start
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val arrayPrize = intArrayOf(
            R.drawable.fennetia_scratch_prize_us_1,
            R.drawable.fennetia_scratch_prize_us_2,
            R.drawable.fennetia_scratch_prize_us_3,
            R.drawable.fennetia_scratch_prize_us_4,
            R.drawable.fennetia_scratch_prize_us_5,
            R.drawable.fennetia_scratch_prize_us_6,
            R.drawable.fennetia_scratch_prize_us_7,
            R.drawable.fennetia_scratch_prize_us_8,
            R.drawable.fennetia_scratch_prize_us_9,
            R.drawable.fennetia_scratch_prize_us_10
        )

        // The loop below overwrites all six slots, so these starting values never reach the view.
        val prize = intArrayOf(
            arrayPrize[0],
            arrayPrize[3],
            arrayPrize[0],
            arrayPrize[3],
            arrayPrize[3],
            arrayPrize[0]
        )

        // Pick six random prize images, each used at most twice
        val prizeImgCount = intArrayOf(0,0,0,0,0,0,0,0,0,0)

        mActivity.isPlayingScratch = true

        // Draws again while the chosen image already has two uses; six picks can fill at most
        // three of the ten images, so a free index always remains.
        for(i in 0..5){
            var randIndex :Int
            do {
                randIndex = random(0 until prizeNum)
            }while (prizeImgCount[randIndex] == 2)

            prizeImgCount[randIndex] +=1

            prize[i] = arrayPrize[randIndex]
        }

        // Scratch Entry Logic
        val arrayEntry = intArrayOf(
            R.drawable.fennetia_scratch_entry_us_0,
            R.drawable.fennetia_scratch_entry_us_10,
            R.drawable.fennetia_scratch_entry_us_20,
            R.drawable.fennetia_scratch_entry_us_50,
            R.drawable.fennetia_scratch_entry_us_100)

        val scratchEntry = intArrayOf(
            arrayEntry[0]
        )

        // A null or unknown preference value falls back to arrayEntry[0]; for example,
        // Special_Entry_50 selects arrayEntry[3].
        val scratchId = FenneTiaSharedPreferences.getScratchMultipleEntry(mActivity)
        if(scratchId != null) {
            when (scratchId) {
                "Special_Entry_10" ->
                    scratchEntry[0] = arrayEntry[1]
                "Special_Entry_20" ->
                    scratchEntry[0] = arrayEntry[2]
                "Special_Entry_50" ->
                    scratchEntry[0] = arrayEntry[3]
                "Special_Entry_100" ->
                    scratchEntry[0] = arrayEntry[4]
                else ->
                    scratchEntry[0] = arrayEntry[0]
            }
        }
        else
            scratchEntry[0] = arrayEntry[0]

        // Prize Scratch View
        val scrapeView = ScrapeView(mActivity, this)
        // The prize and entry views differ only in the third init argument.
        scrapeView.init(prize, true, false, this)

        view!!.findViewById<RelativeLayout>(R.id.uiScrapeView).addView(scrapeView)

        // Entry Scratch View
        val entryScrapeView = ScrapeView(mActivity, this)
        entryScrapeView.init(scratchEntry, true, true, this)

        Button(mActivity).setOnClickListener {
            scrapeView.clearScratch()
        }

        view!!.findViewById<RelativeLayout>(R.id.uiScrapeEntryView).addView(entryScrapeView)

        // %09d pads to nine digits, so 42 shows as " 000000042" with the leading space.
        view!!.findViewById<TextView>(R.id.uiScratchNumber).setText(" " + String.format("%09d", FenneTiaSharedPreferences.getScratchNumber(mActivity)))
    }

    fun disableScrollview() {
        val scrollView = view!!.findViewById<ScrollView>(R.id.uiScrollView)
        // Passing true stops the ScrollView from taking over drags, so touches reach its children
        // instead of scrolling it; enableScrollview passes false to bring scrolling back.
        if (scrollView != null) scrollView.requestDisallowInterceptTouchEvent(true)
    }

    fun enableScrollview() {
        val scrollView = view!!.findViewById<ScrollView>(R.id.uiScrollView)
        if (scrollView != null) scrollView.requestDisallowInterceptTouchEvent(false)
    }

    fun scratchComplete() {
        scratchCompleteNum++;
        // Uses equality, so only the second call schedules the dialog and later calls add nothing.
        // The one-second timer delays the show, and a null mPresentDialog means nothing is shown.
        if (scratchCompleteNum == 2) {
            object : CountDownTimer(1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    mActivity.mLeaderboardFragment.mPresentDialog?.show()
                }
            }.start()
        }
    }
}
