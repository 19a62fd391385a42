/*
 * Lets the user pick a car brand and then one of its series, and returns both to the caller. Brand
 * rows are built from Constants.carBarndList and grouped under single-letter header rows. The user
 * can jump through the list with a letter strip, tap a brand, or type a name into an autocomplete
 * box and either pick a suggestion or press the commit button. Each of these routes fills
 * simpleData with the brand's series from Constants.carSeries and opens the end drawer that lists
 * them. Tapping a series adds the brand and series to the launching intent, sets RESULT_OK and
 * finishes. A fast rightward swipe anywhere finishes the screen without setting a result.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.me.CarBrand;
import android.widget.ArrayAdapter;
import com.eltalia.Utils.View.LetterView;
import com.eltalia.ui.common.SimpleListObject;
import com.eltalia.ui.common.TitleView;
import com.eltalia.ui.me.adapter.CarBrandAdapter;
import com.eltalia.ui.me.adapter.CarNotFound;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品牌
 */
@SuppressLint("DefaultLocale")
public class SetCarBrandActivity extends Activity implements LetterView.OnTouchingLetterChangedListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Obtained lazily on the first touch event and recycled on up or cancel, so it only tracks a
	 * single gesture.
	 */
	private VelocityTracker mVelocityTracker;
	private DrawerLayout mDrawer;
	private ListView mMainList;
	private List<CarBrand> carBrandList;
	/**
	 * Backing data for SimpleListAdapter; it is replaced with the chosen brand's series before
	 * each new adapter is set on mMainList.
	 */
	private List<SimpleListObject> simpleData;
	private TextView mListText;
	private AutoCompleteTextView autoText;
	private ListView listCarBrand;
	private CarBrandAdapter carBrandAdapter;
	/**
	 * Raw screen coordinates of the gesture's down point and its latest move point, in pixels.
	 */
	private float xDown, xMove, yDown, yMove;
	private LinearLayout mDrawerMainLinearLayout;
	/**
	 * Extra key under which the chosen series is stored in the result intent.
	 */
	public static final String selectedResult = "selectedResult";
	/**
	 * Names of real brands (header rows excluded), used as the autocomplete suggestions.
	 */
	private String[] carBrandName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_car_brand);
		initViews();
		// Registers this screen with the ExitUtil singleton.
		ExitUtil.getInstance().addActivity(SetCarBrandActivity.this);
		// Must run after initViews, because the loop below uses the views. It must also run before
		// that loop, which iterates carBrandList.
		initCarBrandList();
		List<String> temp = new ArrayList<String>();
		// setup is repeated for every brand; nothing is set up when the list is empty
		for (CarBrand cb : carBrandList) {
			// Header rows have a null sort, so only real brand names become suggestions.
			if (cb.sort != null) {
				temp.add(cb.name);
			}
			carBrandName = new String[temp.size()];
			for (int i = 0; i < temp.size(); i++) {
				carBrandName[i] = temp.get(i);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, carBrandName);
			autoText.setAdapter(adapter);
			autoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// android.R.id.text1 is the TextView inside the simple_dropdown_item_1line
					// row, so it holds the suggestion's text.
					TextView textView = (TextView) view.findViewById(android.R.id.text1);
					String cbName = textView.getText().toString();
					System.out.println(cbName + "asdfasdfasdf");
					// The first brand whose name equals the picked text is used, and the search
					// stops at the break.
					for (CarBrand cb : carBrandList) {
						if (cb.name.equals(cbName)) {
							// The launching intent is reused as the result, so the caller gets
							// back the extras it sent plus "CarBrand" and the series.
							final Intent intent = getIntent();
							Bundle b = new Bundle();
							b.putSerializable("CarBrand", cb);
							intent.putExtras(b);
							simpleData = initSeriesParams(cb.name);
							mMainList.setAdapter(new SimpleListAdapter());
							mMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									TextView textSimplecontent = (TextView) view.findViewById(R.id.text_simple_content);
									// The tag is the series value that getView stored on the row,
									// and the text is what the row showed.
									SimpleListObject result = new SimpleListObject(textSimplecontent.getTag().toString(), textSimplecontent.getText().toString());
									intent.putExtra(selectedResult, result);
									setResult(Activity.RESULT_OK, intent);
									finish();
								}
							});
							mListText.setText(cb.name);
							mDrawer.openDrawer(Gravity.END);
							autoText.clearFocus();
							mDrawer.requestFocus();
							((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							break;
						}
					}
				}
			});
			carBrandAdapter = new CarBrandAdapter(this, carBrandList);
			listCarBrand.setAdapter(carBrandAdapter);
			listCarBrand.setOnItemClickListener(this);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Uses the first character of the touched letter. A position of -1 means the adapter has
		// no section for it, and the list does not scroll.
		int position = carBrandAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			listCarBrand.setSelection(position);
		}
	}

	private void initViews() {
		TitleView titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.select_brand);
		titleView.textOther.setVisibility(View.VISIBLE);
		titleView.textOther.setText(R.string.not_found);
		titleView.layoutOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetCarBrandActivity.this, CarNotFound.class);
				startActivity(intent);
			}
		});
		titleView.btnOther.setOnClickListener(this);
		((LetterView) findViewById(R.id.letter_view)).setOnTouchingLetterChangedListener(this);
		listCarBrand = (ListView) findViewById(R.id.list_set_car_brand);
		autoText = (AutoCompleteTextView) findViewById(R.id.auto_complete_text_view);
		mDrawer = (DrawerLayout) findViewById(R.id.dawer);
		mMainList = (ListView) findViewById(R.id.lv_simple);
		mListText = (TextView) findViewById(R.id.list_view_text);
		mDrawerMainLinearLayout = (LinearLayout) findViewById(R.id.drawer_main_linear_layout);
		findViewById(R.id.commit_btn).setOnClickListener(this);
		mDrawer.setFocusableInTouchMode(false);
		// The drawer starts locked closed, so it cannot be swiped open until a brand is chosen.
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerMainLinearLayout.getWidth();

		CarBrand carBrand1 = new CarBrand();
		carBrand1.sort="A3";
		carBrand1.name=getString(R.string.aodi);
		carBrand1.icon=String.valueOf(R.drawable.a3);
		
		CarBrand carBrand2 = new CarBrand();
		carBrand2.sort="D2";
		carBrand2.name=getString(R.string.daz);
		carBrand2.icon=String.valueOf(R.drawable.d2);
		
		
		CarBrand carBrand3 = new CarBrand();
		carBrand3.sort="B3";
		carBrand3.name=getString(R.string.baoma);
		carBrand3.icon=String.valueOf(R.drawable.b3);	
	}

	/**
	 * Builds the series rows for a brand. It finds the index of the first carBarndList entry that
	 * starts with the brand name and reads carSeries at that same index, so the two arrays are
	 * paired by position.
	 */
	private List<SimpleListObject> initSeriesParams(String carBrandName) {
		int carBrandIdIndex = -1;
		for (String carBarndInfo : Constants.carBarndList) {
			carBrandIdIndex++;
			if (carBarndInfo.startsWith(carBrandName)) {
				break;
			}
		}
		// Series are separated by "/": "X/Y" gives two rows, each using the series string as both
		// tag and text.
		String[] currentSeries = Constants.carSeries[carBrandIdIndex].split("/");
		List<SimpleListObject> seriesList = new ArrayList<SimpleListObject>();
		for (int i = 0; i < currentSeries.length; i++) {
			SimpleListObject slo = new SimpleListObject(currentSeries[i], currentSeries[i]);
			seriesList.add(slo);
		}
		return seriesList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes carBrandList directly, so the rows must line up with the adapter
		// built from that same list.
		CarBrand cb = carBrandList.get(position);
		// Header rows are created without an icon, so tapping a letter header does nothing.
		if (cb.icon != null && !"".equals(cb.icon)) {
			final Intent intent = getIntent();
			Bundle b = new Bundle();
			b.putSerializable("CarBrand", cb);
			intent.putExtras(b);
			simpleData = initSeriesParams(cb.name);
			mMainList.setAdapter(new SimpleListAdapter());
			mMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView textSimplecontent = (TextView) view.findViewById(R.id.text_simple_content);
					SimpleListObject result = new SimpleListObject(textSimplecontent.getTag().toString(), textSimplecontent.getText().toString());
					intent.putExtra(selectedResult, result);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
			mListText.setText(cb.name);
			mDrawer.openDrawer(Gravity.END);
			// Unlocks the drawer once it is open, so it can be dragged closed by hand.
			if (mDrawer.getDrawerLockMode(Gravity.END) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
				mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.commit_btn:
			// The brand is matched against the typed text exactly, with no trimming or case
			// folding.
			final String cbName = autoText.getText().toString();
			for (CarBrand cb : carBrandList) {
				// The sort != null check skips header rows, so typing a bare letter such as "A"
				// cannot select a header.
				if (cb.sort != null && cb.name.equals(cbName)) {
					final Intent intent = getIntent();
					Bundle b = new Bundle();
					b.putSerializable("CarBrand", cb);
					intent.putExtras(b);
					simpleData = initSeriesParams(cb.name);
					mMainList.setAdapter(new SimpleListAdapter());
					mMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							TextView textSimplecontent = (TextView) view.findViewById(R.id.text_simple_content);
							SimpleListObject result = new SimpleListObject(textSimplecontent.getTag().toString(), textSimplecontent.getText().toString());
							intent.putExtra(selectedResult, result);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					});
					mListText.setText(cb.name);
					mDrawer.openDrawer(Gravity.END);
					autoText.clearFocus();
					mDrawer.requestFocus();
					return;
				}

			}
			// Shown when no brand matched: not_check_brand if the box is empty, otherwise
			// not_brand.
			String str = getString(R.string.not_brand);
			if (cbName.length() < 1) {
				str = getString(R.string.not_check_brand);
			}
			Toast.makeText(this.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void initCarBrandList() {
		// Each entry in Constants.carBarndList is split on ",": part 0 is the name, part 1 is the
		// sort key and part 2 is the icon. Entries must have at least three parts and a non-empty
		// key.
		carBrandList = new ArrayList<CarBrand>();
		// The starting value '#' ensures the first entry gets a header, unless its key itself
		// starts with '#'.
		char c = '#';
		for (int i = 0; i < Constants.carBarndList.size(); i++) {
			String[] carBrandInfo = Constants.carBarndList.get(i).split(",");
			// A header row is inserted whenever the key's first character changes. Keys "Aa",
			// "Ab", "Ba" give: header A, brand, brand, header B, brand. The list must therefore be
			// ordered by key for each letter to appear only once.
			if (c != carBrandInfo[1].charAt(0)) {
				c = carBrandInfo[1].charAt(0);
				CarBrand cFlag = new CarBrand();
				cFlag.name = String.valueOf(c);
				carBrandList.add(cFlag);
			}
			// Real brands store the grouping letter as their sort; header rows keep sort and icon
			// null.
			CarBrand carBrand = new CarBrand();
			carBrand.sort = String.valueOf(c);
			carBrand.name = carBrandInfo[0];
			carBrand.icon = carBrandInfo[2];
			carBrandList.add(carBrand);
		}
	}

	@Override
	protected void onResume() {
		// The TCAgent calls here and in onPause are paired with the activity lifecycle.
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	class SimpleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the activity's simpleData field at call time, not a copy.
			return simpleData.size();
		}

		@Override
		public Object getItem(int position) {
			return simpleData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// Rows are recycled through a ViewHolder kept in the row's tag, so the row is inflated
			// only when contentView is null.
			SimpleListObject currData = simpleData.get(position);
			ViewHolder holder = null;
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from(SetCarBrandActivity.this).inflate(R.layout.item_simple, null);
				holder.simpleContent = (TextView) contentView.findViewById(R.id.text_simple_content);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			holder.simpleContent.setText(currData.text);
			// The series tag is stored on the TextView so that the drawer's click handlers can
			// read it back.
			holder.simpleContent.setTag(currData.tag);
			return contentView;
		}

		class ViewHolder {
			public TextView simpleContent;
		}
	}

	/**
	 * 侧滑返回
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Every touch on the screen passes through here before reaching any child view.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = motionEvent.getRawX();
			yDown = motionEvent.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = motionEvent.getRawX();
			yMove = motionEvent.getRawY();
			// 滑动的距离
			int distanceX = (int) (xMove - xDown);
			int distancey = (int) (yMove - yDown);
			// 获取顺时速度
			// 滑动的速率
			mVelocityTracker.computeCurrentVelocity(1000);
			int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
			// Finishes only for a rightward drag of more than 300 px at over 200 px/s that drifts
			// less than 150 px vertically. For example, a down at x=100 and a move to x=450 with
			// dy=40 at 800 px/s closes the screen, while the same drag with dy=200 does not.
			if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
				finish();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 回收
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// The event is always passed on, so lists and buttons still receive it even while a swipe
		// is being measured.
		return super.dispatchTouchEvent(motionEvent);
	}
}
