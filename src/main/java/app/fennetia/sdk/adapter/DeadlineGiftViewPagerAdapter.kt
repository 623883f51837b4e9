/*
 * Serves a fixed set of caller-built views as ViewPager pages, adding and removing them as the
 * pager asks, with titles taken from a parallel list. When a different page becomes primary, it
 * asks the WrapContentViewPager to measure that page.
 */
package app.fennetia.sdk.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import app.free.`fun`.lucky.game.sdk.viewpager.WrapContentViewPager

class DeadlineGiftViewPagerAdapter(
    private val mViewList: ArrayList<View>,
    private val mTitleList: ArrayList<String>
) : PagerAdapter() {

    /**
     * 現在のpositon
     */
    private var mCurrentPosition: Int = -1

    override fun getCount(): Int = mViewList.size

    /**
     * An identity check is enough because instantiateItem returns the page view itself as the key
     * object.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean = view === o

    /**
     * mTitleList needs an entry for every position in mViewList, or this index fails.
     */
    override fun getPageTitle(position: Int): String = mTitleList[position]

    /**
     * 実際にViewPagerを表示する
     */
    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val view = mViewList[position]
        container.addView(view)
        return view
    }

    /**
     * ViewPagerをdestroyする際に呼ばれる
     */
    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        container.removeView(obj as View)
    }

    /**
     * 現在のViewが変更された際に呼ばれる
     */
    override fun setPrimaryItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        // ViewPager calls this repeatedly for the same page, and mCurrentPosition starts at -1,
        // which no page position can equal. So the first call always measures and later calls
        // measure only when the position changes.
        super.setPrimaryItem(container, position, obj)

        // 以前のViewとpositionが異なる場合のみ変更する
        if (position != mCurrentPosition) {
            val view = obj as View
            // The adapter only works inside a WrapContentViewPager; any other container fails this
            // cast.
            val pager = container as WrapContentViewPager

            // positionを更新
            mCurrentPosition = position

            // 計測を行う
            pager.measureCurrentView(view)
        }
    }

}
