/*
 * Loading screen that fills the shared static lists in DataUtil and then hands over to Index.
 * onCreate clears those lists, picks a level block size from the screen width and starts MyThread
 * on a background thread. MyThread reads the saved settings, parses the level JSON from assets,
 * derives each level's state from its saved score, and builds one inflated page of level blocks
 * per page of levels. When it is done it sends a message that MyHandler, on the main thread, turns
 * into the switch to Index. Clicking an unlocked block starts Link with that level's number.
 */
package com.obvenix.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.MusicUtil;
import com.obvenix.link.util.SettingUtil;
import com.obvenix.link.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Load载入游戏设置与关卡数据，读取本地保存的关卡得分、得分星与状态，并生成关卡页面
 */

//抑制内部Handler类可能造成内存泄漏的lint警告
@SuppressLint("HandlerLeak")
public class Load extends Activity {
		
	/**
	 * Runnable that holds the level counter shared by all the pages it builds.
	 */
	MyThread myThread;
	MyHandler myHandler;
	
	/**
	 * Width and height in pixels given to each level block when it is added to a row; set once in
	 * onCreate before the thread reads it.
	 */
	int levelBlockSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.load);
		
		// The loader only appends to these lists, so they are emptied first; otherwise a second
		// visit to this screen would add every level again after the old entries.
		DataUtil.level_count_set = 0;
		DataUtil.level_time_set.clear();
		DataUtil.level_score_set.clear();
		DataUtil.level_layout_set.clear();
		
		DataUtil.level_score_save.clear();
		DataUtil.level_star_save.clear();
		DataUtil.level_state_save.clear();
		DataUtil.level_page_views.clear();
		
		DataUtil.all_star_count = 0;
		
		// Buckets by width: a width of 500 falls in the 400 to 599 range and gives 100, while any
		// width from 800 up gives 200.
		int screenWidth = ToolUtil.getScreenWidth(this);		
		if (screenWidth < 400) {
			levelBlockSize = 80;
		}
		else if(screenWidth >= 400 && screenWidth < 600) {
			levelBlockSize = 100;
		}
		else if(screenWidth >= 600 && screenWidth < 800) {
			levelBlockSize = 150;
		}
		else {
			levelBlockSize = 200;
		}
		//设置游戏屏幕分辨率
		DataUtil.screenDpi = ToolUtil.getScreenDpi(this);
		
		// Created on the main thread, so the Handler attaches to that thread's looper and
		// handleMessage runs there.
		myHandler = new MyHandler();//初始化处理器
		myThread = new MyThread();
		
		//启动线程，开始游戏关卡状态以及游戏设置读取
		new Thread(myThread).start();
	}
	

	public void onResume() {
		
		super.onResume();
		// Session tracking calls are paired with the activity's own resume and pause.
		MobclickAgent.onResume(this);
		
	}
	public void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//自定义Thread类
	class MyThread implements Runnable {//继承Runnable接口
		
		/**
		 * Zero-based index of the next level to place; it keeps counting across creatOnePage
		 * calls, so pages must be built in order from the first.
		 */
		private int levelIdIndex = 0;
		
		public void run(){
			
			// Settings are read into DataUtil before any level work so they are in place by the
			// time Index opens.
			DataUtil.setting_bg_music = SettingUtil.readIntSetting(Load.this, SettingUtil.STORE_SETTING, SettingUtil.bgMusicState);
			DataUtil.setting_game_effect = SettingUtil.readIntSetting(Load.this, SettingUtil.STORE_SETTING, SettingUtil.effectState);
			DataUtil.all_coin_count = SettingUtil.readIntSetting(Load.this, SettingUtil.STORE_SETTING, SettingUtil.userCoin);
			
			//获取本地资源关卡元数据
			try {
				
				InputStream in = getResources().getAssets().open(DataUtil.fileName);
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				in.close();
				String levelJsonString = EncodingUtils.getString(buffer, "UTF-8");
				
				JSONArray levelJsonArray = new JSONArray(levelJsonString);
				// If opening or parsing throws before this line, level_count_set keeps the 0 from
				// onCreate, so no states or pages are built, yet the finish message below is still
				// sent.
				DataUtil.level_count_set = levelJsonArray.length();
				
				for (int i = 0; i < DataUtil.level_count_set; i ++) {
					
					JSONObject temp = (JSONObject) levelJsonArray.get(i);
					// Each entry needs integer keys t and s and an array l; the three lists stay
					// aligned by level index.
					DataUtil.level_time_set.add(temp.getInt("t"));
					DataUtil.level_score_set.add(temp.getInt("s"));
					DataUtil.level_layout_set.add(temp.getJSONArray("l"));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//读取每一关的得分与得分星，计算关卡状态
			for (int j = 0; j < DataUtil.level_count_set; j++) {
				//-1为锁定状态，0为未通关（新关卡），1为已通关，保存在DataUtil.level_state_save
				
				DataUtil.level_score_save.add(SettingUtil.readIntSetting(Load.this, SettingUtil.STORE_SCORE, Integer.toString(j+1))); // 获取本关最高分
				// Saved scores and stars are keyed by the 1-based level number as a string, and
				// the star counts are also summed into all_star_count.
				DataUtil.level_star_save.add(SettingUtil.readIntSetting(Load.this, SettingUtil.STORE_STAR, Integer.toString(j+1))); // 获取本关得分星数
				DataUtil.all_star_count += SettingUtil.readIntSetting(Load.this, SettingUtil.STORE_STAR, Integer.toString(j+1));
				
				// Rules in order: level 1 is new when unscored; any scored level is cleared; an
				// unscored level right after a scored one is new; the rest are locked. Scores 120,
				// 0, 0 give states 1, 0, -1. The j-1 lookup is only reached for j above 0, because
				// level 1 always matches one of the first two branches.
				if (j == 0 && DataUtil.level_score_save.get(j) == 0) {
					
					DataUtil.level_state_save.add(j, 0);
				}
				else if (DataUtil.level_score_save.get(j) != 0) {
					
					DataUtil.level_state_save.add(j, 1);
					// The loop runs upward, so this ends as the highest cleared level number.
					DataUtil.lastPlayLevelId = j + 1;
				}
				else if (DataUtil.level_score_save.get(j) == 0 && DataUtil.level_score_save.get(j-1) != 0) {
					
					DataUtil.level_state_save.add(j, 0);
				}
				else {
					
					DataUtil.level_state_save.add(j, -1);
				}
			}
			
			//载入所有关卡数据，生成viewPage用于显示
			
			//计算总共需要多少页
			double pageLevelCount = DataUtil.levelXCount * DataUtil.levelYCount;			
			// An int divided by a double gives real division before rounding up: with 16 levels
			// per page and 20 levels, 20 / 16 = 1.25 becomes 2 pages, the second holding 4 blocks.
			double pageCount = Math.ceil(DataUtil.level_count_set / pageLevelCount);
			
			for (int i = 0; i < (int)pageCount; i++) {
				
				View onePage = creatOnePage(i);
				
				DataUtil.level_page_views.add(onePage);
			}
			
			Log.d("线程事件", "Load线程完成本地数据的加载");
			
			//LOAD线程完成载入数据，消息机制通知主线程，切换页面
			Message msg = new Message();
			// what = 1 is the only code MyHandler acts on.
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
		
		
		/**
		 * Inflates a page and fills its rows, taking levels from levelIdIndex rather than from the
		 * page index; the page layout's children are used as rows, so it must hold at least
		 * levelYCount of them.
		 */
		private View creatOnePage(int index) {

			LayoutInflater inflater = LayoutInflater.from(Load.this);
			
			View onePageView = inflater.inflate(R.layout.level_page, null);
			//获取布局
			LinearLayout levelPageLayout = (LinearLayout) onePageView.findViewById(R.id.levelPageLayout);
			//遍历所有行
			for (int i = 0; i < DataUtil.levelYCount; i++) {
				//获取当前行
				LinearLayout levelPageLineLayout = (LinearLayout) levelPageLayout.getChildAt(i);
				//遍历行中每一列
				for (int j = 0; j < DataUtil.levelXCount; j++) {
					// A last page that is only partly filled stops after the last level.
					if (levelIdIndex >= DataUtil.level_count_set) {
						break;
					}
					//获取列中每一个View，引入独立布局
					View oneBlockView = inflater.inflate(R.layout.level_block, null);
					//获取当前的关卡默认布局，布局中包含背景，锁定效果等多个元素
					RelativeLayout oneLevelBlock = (RelativeLayout) oneBlockView.findViewById(R.id.levelBlocklayout);

					// The view id is the 1-based level number, which the click listener turns back
					// into a list index.
					oneLevelBlock.setId(levelIdIndex + 1);
					//为布局中元素引入组件
					ImageView levelOneBg = (ImageView) oneLevelBlock.getChildAt(0);//获取关卡背景
					ImageView levelOneLock = (ImageView) oneLevelBlock.getChildAt(1);//获取关卡锁定图标
					TextView levelOneId1 = (TextView) oneLevelBlock.getChildAt(2);//获取关卡编号
					TextView levelOneId2 = (TextView) oneLevelBlock.getChildAt(3);//获取关卡编号
					ImageView levelNew = (ImageView) oneLevelBlock.getChildAt(4);//获取关卡new提示
					LinearLayout levelStar = (LinearLayout) oneLevelBlock.getChildAt(5);//获取关卡得分星容器
					
					//引入得分星容器内元素的组件
					ImageView levelStar1 = (ImageView) levelStar.getChildAt(0);//获取第一颗得分星
					ImageView levelStar2 = (ImageView) levelStar.getChildAt(1);//获取第二颗得分星
					ImageView levelStar3 = (ImageView) levelStar.getChildAt(2);//获取第三颗得分星
					
					//为关卡序号设置字体样式
					setLevelIdOnBlock(Load.this, levelOneId1, levelOneId2, (levelIdIndex + 1) + " ");

					//判断关卡是否处于锁定状态
					if (DataUtil.level_state_save.get(levelIdIndex) == -1) {
						
						levelOneBg.setEnabled(false);
						levelOneLock.setVisibility(View.VISIBLE);
						levelNew.setVisibility(View.INVISIBLE);
						levelStar.setVisibility(View.INVISIBLE);
					}
					else if (DataUtil.level_state_save.get(levelIdIndex) == 0) {
						
						//新关卡
						levelOneBg.setEnabled(true);
						levelOneLock.setVisibility(View.INVISIBLE);
						levelNew.setVisibility(View.VISIBLE);
						levelStar.setVisibility(View.INVISIBLE);
					}
					else {//已通关关卡
						
						levelOneBg.setEnabled(true);
						levelOneLock.setVisibility(View.INVISIBLE);
						levelNew.setVisibility(View.INVISIBLE);
						levelStar.setVisibility(View.VISIBLE);
						
						//设置得分星的点亮个数
						switch (DataUtil.level_star_save.get(levelIdIndex)) {
						
							case 3: {
								
								levelStar1.setEnabled(true);
								levelStar2.setEnabled(true);
								levelStar3.setEnabled(true);
							} break;
							case 2: {
								
								levelStar1.setEnabled(true);
								levelStar2.setEnabled(true);
								levelStar3.setEnabled(false);
							} break;
							case 1: {
								
								levelStar1.setEnabled(true);
								levelStar2.setEnabled(false);
								levelStar3.setEnabled(false);
							} break;
							default: {
								
								levelStar1.setEnabled(false);
								levelStar2.setEnabled(false);
								levelStar3.setEnabled(false);
							}
						}
					}
					
					//设置关卡点击是否有效
					oneLevelBlock.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							//音效
							MusicUtil.playEffectSound(Load.this, MusicUtil.soundPress);
							
							//获取被点击的关卡id，即为layout的id
							int idOnLevelBlock = v.getId();
							
							//判断当前关卡是否被锁定，被锁定则不执行关卡跳转动作
							if (DataUtil.level_state_save.get(idOnLevelBlock-1) != -1) {

								// The locked check uses the id minus one as the index into the
								// state list. For an unlocked level an analytics event records its
								// number, it becomes nowPlayLevelId, and the three session lists
								// are emptied before Link starts.
								Map<String, String> uMengMap = new HashMap<String, String>();
								uMengMap.put("LevelID", String.valueOf(idOnLevelBlock));
								MobclickAgent.onEvent(Load.this, "level_play_id", uMengMap);
								
								DataUtil.nowPlayLevelId = idOnLevelBlock;																
								
								DataUtil.sessionPlayLevels.clear();
								DataUtil.sessionPlayLevelsScore.clear();
								DataUtil.sessionPlayLevelsStar.clear();
								
								//执行关卡跳转
								Intent i = new Intent();
								i.setClass(Load.this, Link.class); 
								startActivity(i);
							}
						}
					});
					//在页面主体位置添加组件，注意组件初始宽度和高度
					levelPageLineLayout.addView(oneBlockView, levelBlockSize, levelBlockSize);
					//关卡ID，方便设置Layout的id
					levelIdIndex++;
				}
			}
			
			return onePageView;
		}
		
		/**
		 * Both views get the same text and a font loaded from assets on each call; only the first
		 * gets a 3-pixel fill-and-stroke, fake-bold paint, so it draws thicker than the second.
		 */
		public void setLevelIdOnBlock(Context context,TextView tv1,TextView tv2,String value) {
			
			tv1.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/CarterOne.ttf"));
			tv1.setText(value);
			
			TextPaint tp = tv1.getPaint(); 
			tp.setStrokeWidth(3f);
			tp.setStyle(Paint.Style.FILL_AND_STROKE);
			tp.setFakeBoldText(true);
			
			tv2.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/CarterOne.ttf"));
			tv2.setText(value);
		}
	}
	
	/**
	 * 
	 *Handler消息处理，加载线程完成后在主线程中切换页面
	 *
	 */
	class MyHandler extends Handler {
		
		public MyHandler() {
			
		}
		
		@Override
		public void handleMessage(Message msg){
			
			Log.d("线程事件", "收到消息，开始处理消息");
			
			super.handleMessage(msg);
			
			switch(msg.what){	
			
				case 1:{//游戏加载完毕，切换页面
					
					// Opens Index with a fade and finishes this activity, so Back from Index does
					// not return to the loading screen.
					Intent puzzle_i = new Intent();
					puzzle_i.setClass(Load.this, Index.class); 
					startActivity(puzzle_i);//启动
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					
					finish();
				}
				break;
			}
		}
	}
}
