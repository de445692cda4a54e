/*
 * Shows a swipeable guide of four pages with a row of dot indicators and a custom action bar
 * header whose title and step label follow the current page. onCreate must build the presenter
 * first, because initPageView asks it which locate page to use. It then inflates the pages,
 * creates one dot per page, sets the content view and wires up the pager. Each dot carries its
 * page index as its id, and onPageSelected switches on that id to pick the header texts. The
 * presenter handles the listen control and the next button, and is told to stop its preview sound
 * on back.
 */
package com.talletia.retrieve.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IRemoteActiveBusinessView;
import com.talletia.retrieve.presenter.InstructGuideViewPresenter;

import java.util.ArrayList;

/***********************************************************************************
 *    InstructGuideViewActivity类
 *    引导页面交互类
 ************************************************************************************/

public class InstructGuideViewActivity extends Activity implements IRemoteActiveBusinessView
{
	private ViewPager viewPager;

	private ArrayList<View> pageViews;

	private ImageView[] guideViews;

	private ViewGroup mainflipper;

	private ViewGroup groupdot;

	private Context mContext;

	private InstructGuideViewPresenter mPresenter;

	private TextView pageTitleView;
	private TextView pageIndexView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        //display action bar custom view with page tittle
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Inflated with no parent because it becomes the action bar's custom view; its two text
		// views are kept so they can be updated per page.
		View headerView = getLayoutInflater()
				.inflate(R.layout.item_header, null);
		pageTitleView = (TextView) headerView
				.findViewById(R.id.tv_instruct_title);
		pageIndexView = (TextView) headerView
				.findViewById(R.id.tv_active_process_flag);
		actionBar.setCustomView(headerView);
		// get context
		mContext = this;
		//init presenter
		mPresenter = new InstructGuideViewPresenter();
		mPresenter.setContext(mContext);
		mPresenter.setView(this);
		// init page view
		initPageView();
		// init image view
		initImageView();
		// set main view
		setContentView(mainflipper);
		// pager adapter
		viewPager.setAdapter(new GuidePageAdapter());
		// page change listener
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// start presenter
		mPresenter.init();
	}

	private void initPageView()
	{
		LayoutInflater inflater = getLayoutInflater();

		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.guide_lock_introduce, null));
		pageViews.add(inflater.inflate(R.layout.guide_ring_introduce, null));
		pageViews.add(inflater.inflate(R.layout.guide_erase_introduce, null));
		// When the presenter returns true, the locate page uses the variant layout without the
		// button. Either way the list holds exactly four pages, matching cases 0 to 3 in
		// onPageSelected.
		if (mPresenter.setBtnVisiblity())
		{
			pageViews.add(inflater.inflate(R.layout.guide_locate_nobutton,
					null));
		}
		else
		{
			pageViews.add(inflater.inflate(R.layout.guide_locate_introduce,
					null));
		}

		mainflipper = (ViewGroup) inflater.inflate(R.layout.guide_main, null);
		viewPager = (ViewPager) mainflipper.findViewById(R.id.guidePages);
		groupdot = (ViewGroup) mainflipper.findViewById(R.id.viewGroup);

	}

	private void initImageView()
	{
		// One dot per page; the id set to the loop index is how onPageSelected maps a dot back to
		// its page.
		guideViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++)
		{
			ImageView imageView = new ImageView(mContext);
			imageView.setId(i);
			guideViews[i] = imageView;
			if (i == 0)
			{
				guideViews[i].setBackgroundResource(R.drawable.dot_on);
			}
			else
			{
				guideViews[i].setBackgroundResource(R.drawable.dot);
			}
			// Sets the header to the first page's texts; each pass of the loop writes the same
			// values.
			pageTitleView.setText(getString(R.string.Lock_Control));
			pageIndexView.setText(getString(R.string.title_instruct_one));

			// Each dot is 20 by 20 pixels inside its own padded wrapper.
			groupdot.addView(getLinearLayout(imageView, 20, 20));
		}
	}

	/**
	 * Wraps v in a new horizontal LinearLayout with 5-pixel side padding, giving v a fixed lw by
	 * lh size and weight 1.
	 */
	public View getLinearLayout(View v, int lw, int lh)
	{

		LinearLayout linerLayout = new LinearLayout(mContext);
		android.widget.LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(
				lw, lh, 1.0f);
		linerLayout.setPadding(5, 0, 5, 0);
		linerLayout.addView(v, linerLayoutParames);

		return linerLayout;
	}

	public void clickController(View v)
	{
		if (v.getId() == R.id.ll_listen)
		{
			mPresenter.handleListenClick();
		}

		else if (v.getId() == R.id.btn_slipNext)
		{
			mPresenter.handleNextPressed();
		}
	}

	class GuidePageAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Each page's key is the view itself, which instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object)
		{
			return super.getItemPosition(object);
		}

		/**
		 * Removes and later re-adds the same stored view objects, so a page keeps its content
		 * while it is off screen.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1)
		{
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{

		}

		@Override
		public Parcelable saveState()
		{
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{

		}

		@Override
		public void finishUpdate(View arg0)
		{

		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			// After the loop, only the selected dot shows dot_on and all the others show dot.
			for (int i = 0; i < guideViews.length; i++)
			{
				guideViews[position]
						.setBackgroundResource(R.drawable.dot_on);
				if (position != i)
				{
					guideViews[i].setBackgroundResource(R.drawable.dot);
				}
			}
			switch (guideViews[position].getId())
			{
			case 0:
				pageTitleView.setText(getString(R.string.Lock_Control));
				pageIndexView.setText(getString(R.string.title_instruct_one));
				break;
			case 1:
				pageTitleView.setText(getString(R.string.Alarm_Control));
				pageIndexView.setText(getString(R.string.title_instruct_two));
				// On the ring page, the listen control is reset to its default text and icon
				// unless the presenter's listenFlag is set.
				if (!mPresenter.listenFlag)
				{
					setTextAndImage(R.string.Listen, R.drawable.listen);
				}
				break;
			case 2:
				pageTitleView.setText(getString(R.string.Erase_Control));
				pageIndexView.setText(getString(R.string.title_instruct_three));
				break;
			case 3:
				pageTitleView.setText(getString(R.string.Locate_Control));
				pageIndexView.setText(getString(R.string.title_instruct_four));
				break;
			default:
				break;
			}
		}

	}

	// 接听键在按返回键的时候停止播放声音
	@Override
	public void onBackPressed()
	{
		mPresenter.stopPreListen();
		super.onBackPressed();
	}

	/**
	 * The listen views are on a pager page, so the lookup returns null when that page is not
	 * attached; nothing changes then.
	 */
	public void setTextAndImage(int textId, int imageId)
	{
		TextView textView = (TextView) findViewById(R.id.tv_listen);
		if (textView != null)
		{
			textView.setText(textId);
			findViewById(R.id.iv_listen).setBackgroundResource(imageId);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Clears the page list and detaches the dots and pages before the activity is destroyed.
		pageViews.clear();
		groupdot.removeAllViews();
		viewPager.removeAllViews();
		super.onDestroy();
	}
}
