/*
 * Shows two lists in one frame, built by CenterListFragment with the keys "fatie" and "huifu",
 * switched by two tab buttons, and closes the screen on a rightward swipe. onCreate creates both
 * fragments once and opens the first tab through selectButton. On a fragment's first selection,
 * selectButton adds it; after that it only hides and shows, so each list keeps its state. Button
 * clicks go through onClick to selectButton. dispatchTouchEvent sees every touch before the views
 * do and calls finish when a swipe passes its thresholds.
 */
package com.eltalia.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.ui.common.TitleView;

/**
 * 个人主页的发帖和回复
 */
public class FaTieAndHuiFuActivity extends FragmentActivity implements View.OnClickListener, PoupItemListener{
    /**
     * Obtained on the first touch event and recycled on up or cancel, so it tracks one gesture at
     * a time.
     */
    private VelocityTracker mVelocityTracker;
    private TitleView title_view;
    private RelativeLayout rl_progressBar;
    private FrameLayout fl_fragment_list;
    private Button btn_fatie,btn_huifu;
    private View green_line2,green_line1;
    
    /**
     * Created once in onCreate and reused; selectButton adds each to the frame only when it is not
     * yet added.
     */
    private Fragment fragment1,fragment2;
	private FragmentManager fragmentManager;

    /**
     * 开始滑动的x坐标
     */
    private float xDown;
    /**
     * 滑动时的x坐标
     */
    private float xMove;
    /**
     * 开始滑动的y坐标
     */
    private float yDown;
    /**
     * 滑动时的y坐标
     */
    private float yMove;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huifu_fatie);
        title_view = (TitleView)findViewById(R.id.title_view);
        setTitleView(title_view);
        rl_progressBar = (RelativeLayout)findViewById(R.id.rl_progressBar);
        // The list frame is shown at once and the progress overlay hidden; hideProgressBar sets
        // the same pair.
        rl_progressBar.setVisibility(View.GONE);
        fl_fragment_list = (FrameLayout)findViewById(R.id.fl_fragment_list);
        fl_fragment_list.setVisibility(View.VISIBLE);
        btn_fatie = (Button)findViewById(R.id.btn_fatie);
        btn_huifu = (Button)findViewById(R.id.btn_huifu);
        btn_fatie.setOnClickListener(this);
        btn_huifu.setOnClickListener(this);
        
        green_line2 = findViewById(R.id.green_line2);
        green_line1 = findViewById(R.id.green_line1);
        fragmentManager = getSupportFragmentManager();
        
        fragment1 = CenterListFragment.getIntance("fatie");
        fragment2 = CenterListFragment.getIntance("huifu");
        // Must come after fragmentManager and both fragments are set, since selectButton uses all
        // three.
        selectButton(R.id.btn_fatie);
	}
	
	public void hideProgressBar(){
		rl_progressBar.setVisibility(View.GONE);
		fl_fragment_list.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	
	private void selectButton(int btn_id) {
		// Every add, hide and show for one selection goes into this single transaction, which is
		// committed once at the end.
		FragmentTransaction transation = fragmentManager.beginTransaction();
		
		if(btn_id == R.id.btn_fatie){
			// Adding a fragment also shows it; later selections only toggle visibility.
			if(!fragment1.isAdded()){
				transation.add(R.id.fl_fragment_list, fragment1);
			}else{
				if(fragment2.isVisible()){
					transation.hide(fragment2);
				}
				transation.show(fragment1);
			}
			// The green line under the selected tab is shown and the other one hidden.
			green_line1.setVisibility(View.VISIBLE);
			green_line2.setVisibility(View.GONE);
		}else if(btn_id == R.id.btn_huifu){
			if(!fragment2.isAdded()){
				transation.add(R.id.fl_fragment_list, fragment2);
			}else{
				if(fragment1.isVisible()){
					transation.hide(fragment1);
				}
				transation.show(fragment2);
			}
			transation.hide(fragment1);
			green_line1.setVisibility(View.GONE);
			green_line2.setVisibility(View.VISIBLE);
		}
		
		// Allowing state loss lets the commit run even after the activity state has been saved,
		// where a plain commit would throw.
		transation.commitAllowingStateLoss();
	}
	private void setTitleView(TitleView title_view) {
		title_view.textTitle.setText("发帖/回复");
		title_view.btnOther.setVisibility(View.GONE);
		// The button stays hidden; if it were shown, its clicks would reach onClick and fall to
		// the default case.
		title_view.btnOther.setBackgroundResource(R.drawable.button_third_point);
		title_view.btnOther.setOnClickListener(this);
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_fatie:
			selectButton(R.id.btn_fatie);
			break;
			
		case R.id.btn_huifu:
			selectButton(R.id.btn_huifu);
			break;
		default:
			break;
		}
	}

	@Override
	public void cleanAll() {
		
	}

	@Override
	public void selectDelete() {
		
	}
    @Override  
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。  
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event is fed to the tracker before the action switch, so the velocity covers the
        // whole gesture.
        mVelocityTracker.addMovement(event);  

        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
	        case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                // 滑动的距离，方向为从左向右滑动，也就是从左向右返回上个activity
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                // A unit of 1000 gives velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);  
                // 获得当前的速度  
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity()); 
                
                // Finishes on a rightward drag of more than 300 px, faster than 200 px/s sideways,
                // with under 150 px of vertical drift. Example: down at (100, 500) and a move to
                // (450, 560) gives distanceX 350 and distancey 60, so a fast enough move closes
                // the screen; a move to (450, 700) gives 200 vertically and does not.
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey)<150) {
                    finish();
               }
                break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	            mVelocityTracker.recycle(); 
	            mVelocityTracker = null;
	            break;
	        default:
	            break;
        }
        // The event is passed on in every case, so the buttons and lists still receive it, even
        // the move that called finish.
        return super.dispatchTouchEvent(event);
    }
}
