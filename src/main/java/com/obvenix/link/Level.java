/*
 * Shows the paged level-select screen: a ViewPager of level pages taken from DataUtil, a row of
 * page dots, the player's coin and star totals, and an AdsMogo banner laid over the content.
 * onCreate builds the pager, opens it on the page of the last played level, and then builds the
 * dots, whose selection follows page changes through onPageSelected and setCurrentDot. onResume
 * reads the shared DataUtil state again, so the totals and the tiles of levels played this session
 * are redrawn after returning from play. Ad callbacks only log or send Umeng analytics events.
 */
package com.obvenix.link;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.AdsMogoLayoutPosition;
import com.obvenix.link.object.LevelAdapter;
import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.MusicUtil;
import com.obvenix.link.util.SettingUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Level extends Activity implements OnPageChangeListener,OnClickListener,AdsMogoListener{
	private ViewPager viewPager;
	private LevelAdapter levelAdapter;
	private List<View> views;
	/**
	 * One dot per page view; a disabled dot marks the current page and enabled dots mark the
	 * others.
	 */
	private ImageView[] dots;
	/**
	 * Index of the dot now shown as selected; setCurrentDot keeps it in step with the pager.
	 */
	private int currentIndex;
	private TextView coinCount,starCount;
    private String coinText,starText;
    private AdsMogoLayout adsMogoView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		/* 设置全屏  */
		setContentView(R.layout.level);
		coinCount = (TextView)findViewById(R.id.coinCount);
		starCount = (TextView)findViewById(R.id.starCount);
		coinText = DataUtil.all_coin_count+"";
		// Shows stars earned over stars possible, at three a level: with 40 levels and 25 stars it
		// reads 25/120.
		starText = DataUtil.all_star_count+"/"+(DataUtil.level_count_set*3);
		coinCount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/CarterOne.ttf"));
		coinCount.setText(coinText);
		starCount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/CarterOne.ttf"));
		starCount.setText(starText);
		// Tapping the coin count only plays the press sound, records an event and shows a toast.
		coinCount.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MusicUtil.playEffectSound(Level.this, MusicUtil.soundPress);
				MobclickAgent.onEvent(Level.this, "level_add_coin");
				Toast.makeText(Level.this, "新功能敬请期待~", Toast.LENGTH_SHORT).show();
			}
		});
		// initViews must run first, because initDots sizes the dot row from views and reads the
		// page index that initViews stores.
		initViews();
		initDots();
		
		//初始化广告
	    adsMogoView = new AdsMogoLayout(this, SettingUtil.MOGO_ID, AdsMogoLayoutPosition.CENTER_BOTTOM, 0,false);
		adsMogoView.setAdsMogoListener(this);
		RelativeLayout parentLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		parentLayout.addView(adsMogoView);
		addContentView(parentLayout, parentLayoutParams);
	}
	
	private void initViews(){
		// The page views come from the shared DataUtil list; the adapter and the dot row both
		// depend on its size and order.
		views = DataUtil.level_page_views;
		levelAdapter = new LevelAdapter(views, this);
		viewPager = (ViewPager)findViewById(R.id.pager);
		viewPager.setAdapter(levelAdapter);
		double pageLevelCount = DataUtil.levelXCount*DataUtil.levelYCount;
		// The page shown is the one holding level lastPlayLevelId+1, and level k stands on page
		// floor((k-1) / levels a page). With 20 levels a page, lastPlayLevelId 19 gives page 0,
		// and 20 gives page 1.
		DataUtil.nowPalyLevelPage = (int) Math.floor(DataUtil.lastPlayLevelId/pageLevelCount);
		viewPager.setCurrentItem(DataUtil.nowPalyLevelPage, true);
		viewPager.setOffscreenPageLimit(2);
		// The listener is attached after the first setCurrentItem, so that jump does not reach
		// setCurrentDot; initDots marks the starting dot itself.
		viewPager.setOnPageChangeListener(this);
	}

	private void initDots() {
		LinearLayout levelDotsLayout = (LinearLayout) findViewById(R.id.levelDotsLinearLayout);
		dots = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			ImageView oneDot = new ImageView(this);
			oneDot.setImageResource(R.drawable.level_dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(3, 0, 3, 0); 
			oneDot.setLayoutParams(lp);
			levelDotsLayout.addView(oneDot);
			// Reads back the dot just added as child i, which matches only while the dot layout
			// holds no other children.
			dots[i] = (ImageView) levelDotsLayout.getChildAt(i);
			dots[i].setEnabled(true);// 都设为未选中
		}
		currentIndex = DataUtil.nowPalyLevelPage;
		// If the stored page is not below the dot count, the dot one index lower is selected
		// instead: with 3 pages and page 3, dot 2 is selected.
		if(currentIndex>=dots.length){
			dots[currentIndex-1].setEnabled(false);
		}else{
			dots[currentIndex].setEnabled(false);// 设置为选中状态
		}		
	}

	private void setCurrentDot(int i) {
		// Ignores indexes outside the pages and reselection of the page already marked, so
		// currentIndex changes only on a real move.
		if (i < 0 || i > views.size() - 1 || currentIndex == i) {
			return;
		}
		dots[i].setEnabled(false);// 选中
		// Uses the same lower-index fallback as initDots, so the dot that was marked there is the
		// one cleared here.
		if(currentIndex>=dots.length){
			dots[currentIndex-1].setEnabled(true);
		}else{
			dots[currentIndex].setEnabled(true);// 其他的未选中
		}
		currentIndex = i;
	}

	@Override
	public void onClick(View v) {
		MusicUtil.playEffectSound(Level.this, MusicUtil.soundPress);
		// Every click routed here plays the press sound; the switch has no cases, so no id
		// triggers anything more.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Background music is paused before super.onPause while this screen goes out of view.
		if(MusicUtil.isBgMusicPlaying()){
			MusicUtil.pauseBgMusic(Level.this);
		}
		super.onPause();
		MobclickAgent.onPause(this);    
	}
	
	@Override
	protected void onResume() {
		//恢复播放背景音乐
		if(!MusicUtil.isBgMusicPlaying()){
			MusicUtil.playBgMusic(Level.this);
		}
		// The totals are read again because they can change while the game screen is on top.
		coinText = DataUtil.all_coin_count+"";
		starText = DataUtil.all_star_count+"/"+(DataUtil.level_count_set*3);
		coinCount.setText(coinText);
		starCount.setText(starText);
		// sessionPlayLevels holds the ids of levels played this session, and sessionPlayLevelsStar
		// holds their star counts at the same index.
		if(!DataUtil.sessionPlayLevels.isEmpty()){
			// Each level block's view id equals its level id, so level k+1 is found as
			// lastPlayLevelId+1; with 40 levels, a last level of 40 unlocks nothing.
			if(DataUtil.lastPlayLevelId < DataUtil.level_count_set){
				RelativeLayout oneLevelBlock = (RelativeLayout) findViewById(DataUtil.lastPlayLevelId+1);
				ImageView levelOneBg = (ImageView) oneLevelBlock.getChildAt(0);
				ImageView levelOneLock = (ImageView) oneLevelBlock.getChildAt(1);
				// Children 0, 1, 4 and 5 are taken as background, lock, new marker and star row,
				// in the order the tile layout is assumed to have.
				ImageView levelNew = (ImageView) oneLevelBlock.getChildAt(4);
				levelOneBg.setEnabled(true);
				levelOneLock.setVisibility(View.INVISIBLE);
				levelNew.setVisibility(View.VISIBLE);
			}
			for(int i = 0;i<DataUtil.sessionPlayLevels.size();i++){
				RelativeLayout oneLevelBlock = (RelativeLayout) findViewById(DataUtil.sessionPlayLevels.get(i)); 
				ImageView levelOneBg = (ImageView) oneLevelBlock.getChildAt(0);
				ImageView levelOneLock = (ImageView) oneLevelBlock.getChildAt(1);
				ImageView levelNew = (ImageView) oneLevelBlock.getChildAt(4);
				LinearLayout levelStar = (LinearLayout) oneLevelBlock.getChildAt(5);
				ImageView levelStar1 = (ImageView) levelStar.getChildAt(0);
				ImageView levelStar2 = (ImageView) levelStar.getChildAt(1);
				ImageView levelStar3 = (ImageView) levelStar.getChildAt(2);	
				levelOneBg.setEnabled(true);
				levelOneLock.setVisibility(View.INVISIBLE);				
				levelNew.setVisibility(View.INVISIBLE);
				levelStar.setVisibility(View.VISIBLE);
				// Lights as many stars as were earned: a count of 2 enables the first two stars
				// and disables the third; any value other than 1 to 3 shows none.
				switch(DataUtil.sessionPlayLevelsStar.get(i)){
					case 1:
						levelStar1.setEnabled(true);
						levelStar2.setEnabled(false);
						levelStar3.setEnabled(false);
						break;
					case 2:
						levelStar1.setEnabled(true);
						levelStar2.setEnabled(true);
						levelStar3.setEnabled(false);
						break;						
					case 3:
						levelStar1.setEnabled(true);
						levelStar2.setEnabled(true);
						levelStar3.setEnabled(true);
						break;
					default:
						levelStar1.setEnabled(false);
						levelStar2.setEnabled(false);
						levelStar3.setEnabled(false);
						break;
				}
			}
		}
		// Returns the pager to the page stored in nowPalyLevelPage.
		viewPager.setCurrentItem(DataUtil.nowPalyLevelPage, true);
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adsMogoView != null){
			// Stops the ad layout's background work once the activity is gone.
			adsMogoView.clearThread();
		}//清理广告
	}
	
	@Override
    public void onBackPressed() {
		MusicUtil.playEffectSound(Level.this, MusicUtil.soundPress);
		super.onBackPressed();
		// Finishes the screen and swaps the default transition for a fade.
		this.finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Page swipes move the selected dot.
		setCurrentDot(position);		
	}
	
	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum enumIndex) {
		// No custom platform adapter class is supplied.
		return null;
	}

	@Override
	public void onClickAd(String adName) {
		// Each ad callback below records its own Umeng event name so request, click and close
		// counts can be told apart.
		MobclickAgent.onEvent(this, "ad_click_filter");
	}

	@Override
	public void onRealClickAd() {
		MobclickAgent.onEvent(this, "ad_click_real");		
	}

	@Override
	public boolean onCloseAd() {
		MobclickAgent.onEvent(this, "ad_close_btn");
		// Only records the close event and answers false.
		return false;
	}

	@Override
	public void onFailedReceiveAd() {
		MobclickAgent.onEvent(this, "ad_req_fail");
	}

	@Override
	public void onReceiveAd(ViewGroup view, String adName) {
		MobclickAgent.onEvent(this, "ad_req_success");
		Log.d("广告事件", "请求成功");		
	}

	@Override
	public void onCloseMogoDialog() {
	}

	@Override
	public void onInitFinish() {
		Log.d("广告事件", "初始化成功");		
	}

	@Override
	public void onRequestAd(String adName) {
		Log.d("广告事件", "开始请求");
	}
}
