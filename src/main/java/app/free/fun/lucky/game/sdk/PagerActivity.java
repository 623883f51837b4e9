/*
 * Shows a swipeable onboarding screen whose page count, indicator dots and images depend on the
 * app flavor reported by Utils. onCreate builds one dot per page and attaches the adapter. The
 * page-change listener and the next-control clicks then keep the shared page field, the dots and
 * the next and finish controls in step. Only the Japan game app sets a page count, 2; otherwise
 * the count stays 0 and the pager and indicator row are empty. Finishing from the last page
 * records that onboarding was shown, while skip closes the screen without recording it.
 */
package app.free.fun.lucky.game.sdk;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;

public class PagerActivity extends AppCompatActivity {


    /**
     * The {@link androidx.viewpager.widget.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Current page index, written by the change listener and by the next controls.
     */
    int page = 0;
    ImageButton mNextBtn;
    TextView mNextText;
    Button mSkipBtn;
    Button mFinishBtn;
    CoordinatorLayout mCoordinator;
    ImageView[] indicators;
    private LinearLayout mIndicatorll;
    /**
     * Read by the adapter and by every visibility check; it stays zero unless the Japan game flag
     * is set.
     */
    private int mPageCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out behind the status bar and colors the bar, which needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 以下でステータスバーの色を指定
            View vw = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            vw.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.error_stroke_color));
        }
        setContentView(R.layout.activity_pager);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mIndicatorll = findViewById(R.id.uiIndicator_ll);
        mNextBtn = (ImageButton) findViewById(R.id.intro_btn_next);
        mNextText = (TextView) findViewById(R.id.intro_text_next);
        mSkipBtn = (Button) findViewById(R.id.intro_btn_skip);
        mFinishBtn = (Button) findViewById(R.id.intro_btn_finish);
        mCoordinator = (CoordinatorLayout) findViewById(R.id.main_content);
        if (Utils.isJapanGameApp()) {
            mPageCount = 2;
        }
        // The array length follows mPageCount, so with a count of 0 no dots are created and
        // updateIndicators loops over nothing.
        indicators = new ImageView[mPageCount];

        for (int i = 0 ; i < mPageCount; i++){
            // The last dot gets no right margin. Example with 2 pages: dot 0 has an 8dp right
            // margin and dot 1 has none.
            if ( i == mPageCount -1 ){
                indicators[i] = dotView(true);
            }else {
                indicators[i] = dotView(false);
            }
            mIndicatorll.addView(indicators[i]);
        }

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(page);
        // The listener is attached below, so the dot for the starting page is highlighted here
        // directly.
        updateIndicators(page);

        int color1 = Color.rgb(255, 152, 0);
        int color2 = Color.rgb(76, 175, 80);
        int color3 = Color.rgb(0, 188, 212);
        int color4 = Color.rgb(0, 110, 144);
        int color5 = Color.rgb(162, 59, 114);
        int color6 = Color.rgb(0, 104, 127);
        int color7 = Color.rgb(242, 197, 167);
        int color8 = Color.rgb(212, 191, 239);
        int color9 = Color.rgb(242, 197, 167);

        final int[] colorSet1 = {color1, color2, color3, color4, color5};
        final int[] colorSet2 = {color6, color7, color8, color9};

        final ArgbEvaluator evaluator = new ArgbEvaluator();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FenneTiaSharedPreferences.isQuizApp(PagerActivity.this);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping page in step with swipes makes the next controls advance from the page
                // actually shown.
                page = position;
                updateIndicators(page);
                FenneTiaSharedPreferences.isQuizApp(PagerActivity.this);
                // The Japan game app uses the text control for next and other apps use the image
                // button; either one hides on the last page.
                if (Utils.isJapanGameApp()) {
                    mNextText.setVisibility(position == mPageCount -1 ? View.GONE : View.VISIBLE);
                }else {
                    mNextBtn.setVisibility(position == mPageCount -1 ? View.GONE : View.VISIBLE);
                }


                // With a single page, both next controls are hidden whatever the flavor.
                if (mPageCount == 1) {
                    mNextBtn.setVisibility(View.GONE);
                    mNextText.setVisibility(View.GONE);
                }

                // Finish shows only on the last page, the opposite of the next controls.
                mFinishBtn.setVisibility((position != mPageCount -1) ? View.GONE : View.VISIBLE);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 2 pages: on page 0 this sets page to 1, the pager scrolls, and
                // onPageSelected hides next and shows finish.
                page++;
                mViewPager.setCurrentItem(page, true);
            }
        });
        mNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                mViewPager.setCurrentItem(page, true);
            }
        });

        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this path stores the onboarding flag; skip just finishes.
                finish();
                FenneTiaSharedPreferences.setHasShownOnboarding(PagerActivity.this, true);
            }
        });
    }

    /**
     * Highlights the dot at position and resets the others; a position outside the array leaves
     * every dot unselected.
     */
    void updateIndicators(int position) {
        for (int i = 0 ; i < indicators.length; i++){
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.circle_selected : R.drawable.circle_unselected
            );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * getCount reads mPageCount on every call, and getItem turns each position into a 1-based
     * section number for its fragment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        ImageView img;

        /**
         * Indexed by section number minus one. Example: pager position 1 becomes section 2 and
         * shows bgsJP[1]. With two pages, only the first two entries are used.
         */
        int[] bgsJP = {R.drawable.fennetia_onboarding_jp_0, R.drawable.fennetia_onboarding_jp_1, R.drawable.fennetia_onboarding_jp_2, R.drawable.fennetia_onboarding_jp_3};

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pager, container, false);
            img = (ImageView) rootView.findViewById(R.id.section_img);

            if (Utils.isJapanGameApp()) {
                // Other flavors leave the image without a background.
                img.setBackgroundResource(bgsJP[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);
            }
            return rootView;
        }
    }

    /**
     * Makes a square dot 8dp wide, for example 16px at density 2.0, with a right margin of the
     * same size unless it is the last dot; its drawable is set later by updateIndicators.
     */
    public ImageView dotView(boolean activeDot) {
        //convert size to dp
        float scale = getResources().getDisplayMetrics().density;
        ImageView dot = null;
        int size = (int) (8 * scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        dot = new ImageView(this);
        if (!activeDot) {
            params.setMargins(0, 0, size, 0);
        }
        dot.setLayoutParams(params);

        return dot;
    }
}
