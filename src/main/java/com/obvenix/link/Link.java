/*
 * Runs one level of a tile-matching game. init builds a GameConfig and GameServiceImpl from level
 * settings held in static DataUtil fields, sizes the board view and starts a one-second countdown.
 * Each touch on the board asks gameService for a piece and tries to link it with the stored
 * selection; each link adds score, and an empty board ends the level with a time bonus, stars,
 * coins and saved progress. The countdown task only posts a message, so text, progress bar and
 * failure handling run in the Handler on the main thread. Pause, back, activity restart and coin
 * shortage stop that timer and show a dialog.
 */
package com.obvenix.link;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.AdsMogoLayoutPosition;
import com.obvenix.link.board.GameService;
import com.obvenix.link.board.GameServiceImpl;
import com.obvenix.link.object.GameConfig;
import com.obvenix.link.object.GameDialog;
import com.obvenix.link.object.GameLink;
import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.MusicUtil;
import com.obvenix.link.util.SettingUtil;
import com.obvenix.link.util.ToolUtil;
import com.obvenix.link.view.GameView;
import com.obvenix.link.view.Piece;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Link extends Activity implements View.OnClickListener,AdsMogoListener {
	
	/**
	 * Keys that setGameData uses to pick which pair of text views gets the value; any other key
	 * falls back to the level views.
	 */
	private static final int DATA_NAME_LEVEL = 1;//游戏关卡
	private static final int DATA_NAME_SCORE = 2;//游戏得分
	private static final int DATA_NAME_BEST = 3;//游戏最高分
	private static final int DATA_NAME_TIME = 4;//游戏剩余时间
	
	
	private GameService gameService;//游戏服务（游戏核心接口）
	private GameView gameView;//游戏显示界面
	/**
	 * Replaced on each startGame after the old one is cancelled, and set to null by stopTimer, so
	 * callers test it for null before stopping it.
	 */
	public Timer timer = new Timer(); // timer

	private GameConfig gameConfig;// 游戏配置
	
	//阿米果广告布局
	private AdsMogoLayout adsMogoView;
	
	//阿米果积分显示
	private TextView gameCoinCount;
	//计时提示
	private TextView gameTimeTextView1;
	private TextView gameTimeTextView2;
	//过关提示
	private TextView gameLevelTextView1;
	private TextView gameLevelTextView2;
	//过关得分提示
	private TextView gameScoreTextView1;
	private TextView gameScoreTextView2;
	//最高得分提示
	private TextView gameBestTextView1;
	private TextView gameBestTextView2;
	//游戏按钮
	private ImageButton pauseButton;
	private ImageButton addtimeButton;
	private ImageButton refreshButton;
	//计时条宽度
	private int progressWidth;
	//计时条宽度变化Image
	private ImageView countDownProgress;
	
	//关卡暂停画面
	private GameDialog pauseDialog;
	//关卡失败画面
	private GameDialog failedDialog;
	//关卡成功画面
    private GameDialog successDialog;
    //金币不足画面
    private GameDialog noCoinDialog;
    
    //游戏状态
    private boolean isPlaying;//游戏是否进行中
    /**
     * Set by pauseGame and by subCoin on a coin shortage, cleared by startGame; onRestart reads it
     * with isPlaying to decide whether to open the pause dialog.
     */
    private boolean isPausing = false;//游戏是否暂停中

    //当前选择的PIECE
	private Piece selected = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		setContentView(R.layout.link);
		
		//初始化游戏画面显示
		pauseDialog = new GameDialog(this, 1);
		failedDialog = new GameDialog(this, 2);
		successDialog = new GameDialog(this, 3);
		noCoinDialog = new GameDialog(this, 5);
		
		//关卡信息、图标显示
		gameView = (GameView) findViewById(R.id.gameView);
		gameTimeTextView1 = (TextView) findViewById(R.id.timeText1);
		gameTimeTextView2 = (TextView) findViewById(R.id.timeText2);
		gameCoinCount = (TextView) findViewById(R.id.gameCoinCount);
		gameLevelTextView1 = (TextView) findViewById(R.id.levelText1);
		gameLevelTextView2 = (TextView) findViewById(R.id.levelText2);
		gameScoreTextView1 = (TextView) findViewById(R.id.scoreText1);
		gameScoreTextView2 = (TextView) findViewById(R.id.scoreText2);
		gameBestTextView1 = (TextView) findViewById(R.id.bestText1);
		gameBestTextView2 = (TextView) findViewById(R.id.bestText2);
		pauseButton = (ImageButton) findViewById(R.id.pauseButton);
		addtimeButton = (ImageButton) findViewById(R.id.addTimeBtn);
		refreshButton = (ImageButton) findViewById(R.id.refreshBtn);
		
		//关卡按键
		pauseButton.setOnClickListener(this);
		addtimeButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		gameCoinCount.setOnClickListener(this);
		//计时条
		countDownProgress = (ImageView) findViewById(R.id.gameCountDownProgress);
		// 游戏版面点击操作事件
		gameView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				
				//游戏版面点击DOWN事件
				if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
					gameViewTouchDown(event);
				}
				//游戏版面点击UP事件
				if ((event.getAction() == MotionEvent.ACTION_UP)) {
					gameViewTouchUp(event);
				}
				//固定返回
				return true;
			}
		});
		//游戏初始化
		init();
		//初始化阿米果
		adsMogoView = new AdsMogoLayout(this, SettingUtil.MOGO_ID,AdsMogoLayoutPosition.CENTER_BOTTOM,0,false);
		adsMogoView.setAdsMogoListener(this);
		// The ad goes in its own full-screen RelativeLayout added on top of the inflated layout,
		// so it overlays the board instead of moving it.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		relativeLayout.addView(adsMogoView);
		addContentView(relativeLayout, relativeLayoutParams);	
	}

	// 游戏初始化
	public void init() {
		
		//游戏配置初始化
		gameConfig = new GameConfig(this,DataUtil.nowPlayLevelId,DataUtil.xSize,DataUtil.ySize,		
		                            DataUtil.beginImageX,DataUtil.beginImageY,DataUtil.imgSize);
		// Level ids start at 1 while the saved lists start at 0, hence id-1; the session best
		// starts from the saved best, so handleSuccessLink only replaces it when beaten.
		DataUtil.nowPlayLevelScore = 0;
		DataUtil.nowPlayLevelBestScore = DataUtil.level_score_save.get(DataUtil.nowPlayLevelId-1);
		DataUtil.nowPlayLevelStar = 0;
		DataUtil.nowPlayLevelBestStar = DataUtil.level_star_save.get(DataUtil.nowPlayLevelId-1);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/CarterOne.ttf");
		gameCoinCount.setTypeface(tf);
		gameCoinCount.setText(""+DataUtil.all_coin_count);
		
		//将游戏区域的大小按照屏幕宽度进行转换
		ViewGroup.LayoutParams params = gameView.getLayoutParams();		
		// Board size in pixels is tile size times tile count times the factor from
		// ToolUtil.getScreenDpi; size 40, 10 columns and factor 1.5 give a width of 600.
		params.width = (int)(gameConfig.getImgSize()*gameConfig.getxSize()*ToolUtil.getScreenDpi(this));
		params.height = (int)(gameConfig.getImgSize()*gameConfig.getySize()*ToolUtil.getScreenDpi(this));
		gameView.setLayoutParams(params);
		
		// 游戏服务初始化
		gameService = new GameServiceImpl(gameConfig);
		
		//游戏面板设置			
		gameView.setGameService(gameService);
		
		//设置计时条长度
		int w = ToolUtil.getScreenWidth(this);
		progressWidth = w-60;//将两侧的空当减去
		int h = ToolUtil.getScreenHeight(this);
		
		// Margins around the centred board: a 720-pixel screen and a 600-pixel board leave 60 on
		// each side.
		DataUtil.gameAreaGapX = (w-params.width)/2;
		DataUtil.gameAreaGapY = (h-params.height)/2;
		//开始游戏
		gameView.startGame();
		// restartGame and playNextLevel also come through init, so each of them deals a fresh
		// board and restarts the clock at the level's full limit.
		startGame(DataUtil.level_time_set.get(DataUtil.nowPlayLevelId-1));
	}
	
	/*
	 * 设置游戏文字数据
	 */
	public void setGameData(int name,String data){
		TextView temp1 = gameLevelTextView1;
		TextView temp2 = gameLevelTextView2;
		String tString = data+" ";
		switch (name) {
		case DATA_NAME_LEVEL:
			temp1 = gameLevelTextView1;
			temp2 = gameLevelTextView2;
			break;
		case DATA_NAME_SCORE:
			temp1 = gameScoreTextView1;
			temp2 = gameScoreTextView2;
			break;
		case DATA_NAME_BEST:
			temp1 = gameBestTextView1;
			temp2 = gameBestTextView2;			
			break;
		case DATA_NAME_TIME:
			temp1 = gameTimeTextView1;
			temp2 = gameTimeTextView2;
			break;
		default:
			break;
		}
		
		// Both views get the same text and font; only the first gets a 3-pixel FILL_AND_STROKE
		// stroke and fake bold.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/CarterOne.ttf");
		temp1.setTypeface(tf);
		temp1.setText(tString);
		TextPaint tp = temp1.getPaint();
		tp.setStrokeWidth(3); 
		tp.setStyle(Paint.Style.FILL_AND_STROKE);
		tp.setFakeBoldText(true); 
		
		temp2.setTypeface(tf);
		temp2.setText(tString);	
	}
	
	/*
	 * 按键事件
	 */
	@Override
	public void onClick(View v) {
		//播放按键声音
		MusicUtil.playEffectSound(this, MusicUtil.soundPress);
		
		switch (v.getId()) {
		case R.id.pauseButton: {
			MobclickAgent.onEvent(this, "link_pause_btn");
			pauseGame();
		}
		break;
		case R.id.addTimeBtn: {
			MobclickAgent.onEvent(this, "link_tool_addtime");
			// Costs 50 coins and adds 5 seconds, capped at the level limit. With 58 of 60 seconds
			// left, the sum 63 is over the cap, so the time becomes 60; with 40 left it becomes
			// 45.
			if(subCoin(50)){
				if (DataUtil.remainTime + 5 <= DataUtil.level_time_set.get(DataUtil.nowPlayLevelId-1)) {
					DataUtil.remainTime += 5;
				} else {
					DataUtil.remainTime = DataUtil.level_time_set.get(DataUtil.nowPlayLevelId-1);
				}
			}			
		}
		break;
		case R.id.refreshBtn: {
			MobclickAgent.onEvent(this, "link_tool_random");
			// Costs 30 coins; on a shortage subCoin has already paused and shown its dialog, so
			// nothing more happens here.
			if(subCoin(30)){	
				gameView.refresh();
				gameView.postInvalidate();
			}
		}
		break;
		case R.id.gameCoinCount: {
			MobclickAgent.onEvent(this, "level_add_coin");
			// Only shows a toast; goToCoinWall reaches this branch through performClick.
			Toast.makeText(this, "跳转到积分墙", Toast.LENGTH_LONG).show();
		}
		break;	
		default:
		break;
		}
	}
	
	@Override  
    protected void onPause() {  

		if(MusicUtil.player.isPlaying()){
			MusicUtil.player.pause();
		}
	  
		// Stopping the timer here without setting isPausing is what lets onRestart see a level
		// left running and open the pause dialog.
		if(timer!=null){
			stopTimer();
		}
	  
		super.onPause();  
		  
		MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onRestart() {
		// Only a level still running and not already paused gets the pause dialog.
		if(isPlaying&&!isPausing){
			pauseGame();
		}

		super.onRestart();
	}

	@Override  
    protected void onResume() {  
    	
		if(!(MusicUtil.player.isPlaying())){
			MusicUtil.playBgMusic(this);
		}
		
		// Resets the reference point for the quick-link bonus, so time spent away does not count
		// as the gap before the next link.
		DataUtil.linkTimeStamp = System.currentTimeMillis();
    	
		super.onResume();
		MobclickAgent.onResume(this);
    }
	
	@Override  
	public void onBackPressed() {
        //在此处处理返回事件  
		MobclickAgent.onEvent(this, "link_backpress");
		MusicUtil.playEffectSound(this, MusicUtil.soundPress);
		
		// Back never leaves the activity directly; it pauses and leaves the choice to the pause
		// dialog.
		pauseGame();
    }
	
	/**
	 *关卡暂停
	 */
	private void pauseGame()
	{
		isPausing = true;
		if(timer!=null){
			stopTimer();
		}
		
		// timer stays null until startGame builds a new one, so no tick fires while the dialog is
		// open.
		pauseDialog.showDialog();
	}

	/**
	 * 游戏版面点击DOWN事件
	 */
	private void gameViewTouchDown(MotionEvent event) {
		// 当前版面元素布局
		Piece[][] pieces = gameService
				.getPieces();
		float touchX = event.getX();
		float touchY= event.getY();
		
		//查找触碰到的方块
		Piece currentPiece = gameService.findPiece(touchX,touchY);		
		if (currentPiece != null) {
			gameView.setSelectedPiece(currentPiece);
			// With no selection the touched piece is stored. Otherwise the pair goes to
			// gameService.link, and a null result makes the touched piece the new selection.
			if (selected == null) {
				selected = currentPiece;
				gameView.postInvalidate();
				//播放选择音效
				MusicUtil.playEffectSound(this, MusicUtil.soundSelect);
			} else if (selected != null) {
				GameLink gameLink = gameService.link(
						selected, currentPiece);
				if (gameLink == null) {
					selected = currentPiece;
					gameView.postInvalidate();
					//播放选择音效
					MusicUtil.playEffectSound(this, MusicUtil.soundSelect);
				} else {
					//成功连接处理
					handleSuccessLink(gameLink,selected, currentPiece,pieces);
					//播放消失音效
					MusicUtil.playEffectSound(this, MusicUtil.soundDisappear);
				}
			}
		}
	}


	/**
	 * 游戏版面点击UP事件
	 */
	private void gameViewTouchUp(MotionEvent event) {
		gameView.postInvalidate();
	}

	/*
	 * 游戏初始化
	 */
	public void startGame(int time){
		// Used both for a fresh level and for resuming from pause, which passes
		// DataUtil.remainTime.
		DataUtil.remainTime = time;
		isPausing = false;
		
		if(timer!=null){
	    	stopTimer();
		}

		// The board is dealt in init only, so resuming keeps the current board.
		isPlaying = true;
		timer = new Timer();
		// TimerTask runs on the timer's own thread, so it only posts message 291 and the Handler
		// does the view work; a delay of 0 makes the first tick show the full time at once.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(291);
			}
		}, 0, 1000);
		//设置参数 
		selected = null;
		setGameData(DATA_NAME_LEVEL, ""+DataUtil.nowPlayLevelId);
		setGameData(DATA_NAME_SCORE, ""+DataUtil.nowPlayLevelScore);
		setGameData(DATA_NAME_BEST, ""+DataUtil.nowPlayLevelBestScore);
	}
	
	/**
	 * 无暂停进入游戏
	 */
	public void restartGame()
	{
		MobclickAgent.onEvent(this, "link_dialog_restart");
		init();
	}
	
	/**
	 * 暂停进入游戏
	 */
	public void startGameFormPause()
	{
		MobclickAgent.onEvent(this, "link_dialog_start");
		// Each tick shows the value and then decrements it, so resuming passes the already
		// decremented count and the first tick shows that number.
		startGame(DataUtil.remainTime);
	}
	
	/**
	 * 连接处理操作
	 */
	private void handleSuccessLink(GameLink gameLink,Piece prePiece,Piece currentPiece,Piece[][] pieces){
		gameView.setLinkInfo(gameLink);
		gameView.setSelectedPiece(null);
		gameView.postInvalidate();
		// 将当前版面数组中设置图标为 "已删除"
		pieces[prePiece.getIndexX()][prePiece
				.getIndexY()] = null;
		pieces[currentPiece.getIndexX()][currentPiece
				.getIndexY()] = null;
		// 清空 选择的第一个图标
		selected = null;
		DataUtil.nowPlayLevelScore = DataUtil.nowPlayLevelScore + 20;
		
		//连消时长
		Long turnTime = System.currentTimeMillis() - DataUtil.linkTimeStamp;
		// Each link earns 20 points plus 20000 divided by the milliseconds since the previous link
		// or resume. A 500 ms gap adds 40, 2500 ms adds 8, and a gap over 20 seconds adds 0 after
		// integer truncation.
		DataUtil.nowPlayLevelScore = DataUtil.nowPlayLevelScore+(int)(20000L/turnTime);
		DataUtil.linkTimeStamp = System.currentTimeMillis();
		
		setGameData(DATA_NAME_SCORE, ""+DataUtil.nowPlayLevelScore);
		
		if(DataUtil.nowPlayLevelScore > DataUtil.nowPlayLevelBestScore){
			DataUtil.nowPlayLevelBestScore = DataUtil.nowPlayLevelScore;
			setGameData(DATA_NAME_BEST, ""+DataUtil.nowPlayLevelBestScore);
		}

		// 判断游戏面板是否已经为空
		if (!gameService.hasPieces()) {
			HashMap<String, String> uMengMap = new HashMap<String, String>();
			uMengMap.put("levelID", String.valueOf(DataUtil.nowPlayLevelId));
			MobclickAgent.onEvent(this, "link_success",uMengMap);
			//播放胜利音效
			MusicUtil.playEffectSound(this, MusicUtil.soundWin);
			stopTimer();
			isPlaying = false;
			
			//奖励时间
			DataUtil.nowPlayLevelScore = DataUtil.nowPlayLevelScore+DataUtil.remainTime*20;
			setGameData(DATA_NAME_SCORE, ""+DataUtil.nowPlayLevelScore);
			if(DataUtil.nowPlayLevelScore > DataUtil.nowPlayLevelBestScore){
				DataUtil.nowPlayLevelBestScore = DataUtil.nowPlayLevelScore;
				setGameData(DATA_NAME_BEST, ""+DataUtil.nowPlayLevelBestScore);
			}			

			// Stars compare the final score with the level target. With a target of 1000, 1000
			// gives 3 stars, 850 gives 2 because it reaches 800, and 700 gives 1.
			if(DataUtil.nowPlayLevelScore >= DataUtil.level_score_set.get(DataUtil.nowPlayLevelId-1)){
				DataUtil.nowPlayLevelStar =3;
			}else if(DataUtil.nowPlayLevelScore >= DataUtil.level_score_set.get(DataUtil.nowPlayLevelId-1) * 0.8){
				DataUtil.nowPlayLevelStar =2;
			}else{
				DataUtil.nowPlayLevelStar =1;
			}
			
			if(DataUtil.nowPlayLevelStar > DataUtil.nowPlayLevelBestStar){
				DataUtil.nowPlayLevelBestStar = DataUtil.nowPlayLevelStar;
			}
			
			//获取积分
			DataUtil.nowPlayLevelCion = (int)Math.ceil(DataUtil.nowPlayLevelScore/100.0);
			DataUtil.all_coin_count = DataUtil.all_coin_count + DataUtil.nowPlayLevelCion;
			gameCoinCount.setText(""+DataUtil.all_coin_count);
			
			successDialog.showDialog();
			
			//存储分数明星
			DataUtil.level_score_save.set(DataUtil.nowPlayLevelId-1, DataUtil.nowPlayLevelBestScore);
			DataUtil.level_state_save.set(DataUtil.nowPlayLevelId-1, 1);
			DataUtil.level_star_save.set(DataUtil.nowPlayLevelId-1, DataUtil.nowPlayLevelBestStar);
			if(DataUtil.nowPlayLevelId<DataUtil.level_count_set){
				DataUtil.level_state_save.set(DataUtil.nowPlayLevelId, 0);
			}
			//累计总星数
			DataUtil.all_star_count = ToolUtil.sumArrayList(DataUtil.level_star_save);
			//累计已玩游戏关卡数目
			if(DataUtil.lastPlayLevelId<DataUtil.nowPlayLevelId){
				DataUtil.lastPlayLevelId = DataUtil.nowPlayLevelId;
			}
			//Session缓存
			DataUtil.sessionPlayLevels.add(DataUtil.nowPlayLevelId);
			DataUtil.sessionPlayLevelsScore.add(DataUtil.nowPlayLevelBestScore);
			DataUtil.sessionPlayLevelsStar.add(DataUtil.nowPlayLevelBestStar);
			
			// The score and star are saved under the level id as a string key, next to the coin
			// total.
			SettingUtil.WriteIntSetting(this, SettingUtil.STORE_SCORE, ""+DataUtil.nowPlayLevelId, DataUtil.nowPlayLevelBestScore);
			SettingUtil.WriteIntSetting(this, SettingUtil.STORE_STAR, ""+DataUtil.nowPlayLevelId, DataUtil.nowPlayLevelBestStar);
			SettingUtil.WriteIntSetting(this, SettingUtil.STORE_SETTING, SettingUtil.userCoin, DataUtil.all_coin_count);
			// 重置分数
			DataUtil.nowPlayLevelScore = 0;
		}
		
		
	}

	/**
	 * Created as a field while the activity is built on the main thread, so its no-argument
	 * constructor binds it to the main looper, and messages from the timer thread are handled
	 * there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291: {
				setGameData(DATA_NAME_TIME, ""+DataUtil.remainTime);
				ViewGroup.LayoutParams params = countDownProgress.getLayoutParams(); 
				// Bar width follows the time left: a 660-pixel bar with 30 of 60 seconds left
				// becomes 330. Both the text and the bar are set before the decrement.
				params.width = progressWidth*DataUtil.remainTime/DataUtil.level_time_set.get(DataUtil.nowPlayLevelId-1);
				countDownProgress.setLayoutParams(params);
				
				// With a 60-second limit the ticks show 60 down to 0, and the tick that shows 0
				// drops the value to -1 and fails the level.
				DataUtil.remainTime--;
				if(DataUtil.remainTime<0){
					HashMap<String, String> uMengMap = new HashMap<String, String>();
					uMengMap.put("LevelID", String.valueOf(DataUtil.nowPlayLevelId));
					MobclickAgent.onEvent(Link.this, "link_failed", uMengMap);
					stopTimer();
					isPlaying = false;
					
					//播放失败音效
					MusicUtil.playEffectSound(getApplicationContext(), MusicUtil.soundLose);				
					
					failedDialog.showDialog();
					
					//重置分数 
					DataUtil.nowPlayLevelScore = 0;
					DataUtil.nowPlayLevelBestScore = 0;
					DataUtil.nowPlayLevelStar = 0;
					DataUtil.nowPlayLevelBestStar = 0;
				}
			}
			default:
				break;
			}
		}
	};



	/**
	 * cancel stops future ticks, and the null marks that no countdown is running, which pauseGame,
	 * onPause and startGame test before calling here.
	 */
	public void stopTimer(){
		timer.cancel();
		timer = null;
	}
	
	/**
	 * 游戏退出处理
	 */
	public void quitGame()
	{
		//统计代码
		MobclickAgent.onEvent(this, "link_dialog_menu");
		
		
		// Stops the countdown so no further tick message is posted once the activity finishes.
		if(timer!=null){
			stopTimer();
		}
		
		isPlaying = false;
		
		//释放对象
		gameView = null;
		gameService = null;
		gameConfig = null;
		
		//退出游戏活动
		finish();
	}

	/**
	 * 开始游戏活动
	 */
	public void playNextLevel(int choiceLevel)
	{
		//统计代码
		MobclickAgent.onEvent(this, "link_dialog_next");
		HashMap<String, String> uMengMap = new HashMap<String, String>();
		uMengMap.put("LevelID", String.valueOf(choiceLevel));
		MobclickAgent.onEvent(this, "level_play_id",uMengMap);
		DataUtil.nowPlayLevelId = choiceLevel;
		
		double pageLevelCount =  DataUtil.levelXCount*DataUtil.levelYCount;
		// Level ids start at 1, so level k stands on page floor((k-1) / levels a page). With 20
		// levels a page, level 20 is on page 0 and level 21 on page 1.
		DataUtil.nowPalyLevelPage = (int) Math.floor((DataUtil.nowPlayLevelId-1)/pageLevelCount);
		// Past the last level the Index activity is started and this activity finishes.
		if(DataUtil.nowPlayLevelId > DataUtil.level_count_set){
			Toast.makeText(this, "恭喜你全部通关啦！", Toast.LENGTH_LONG).show();
			Intent linkIntent = new Intent();
			linkIntent.setClass(this, Index.class);
			startActivity(linkIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}else{
		    //重置游戏关卡
		    init();
		}
	}
	
	/**
	 * 金币相关
	 */
	private boolean subCoin(int num)
	{
		// When the player can afford it, deducts the coins and saves the total at once. Otherwise
		// it pauses like pauseGame but shows the coin-shortage dialog, and returns false so the
		// caller skips its tool.
		boolean isEnough = true;
		//检查金币数目
		if(num>DataUtil.all_coin_count){
			isPausing = true;
			if(timer!=null){
				stopTimer();
			}
			//显示金币不足画面
			noCoinDialog.showDialog();
			isEnough = false;
		}else{
			DataUtil.all_coin_count = DataUtil.all_coin_count - num;
			gameCoinCount.setText(""+DataUtil.all_coin_count);
			SettingUtil.WriteIntSetting(this, SettingUtil.STORE_SETTING, SettingUtil.userCoin, DataUtil.all_coin_count);
		}
		return isEnough;
	}
	
	public void goToCoinWall(){
		// Runs onClick for the coin view, which plays the press sound, logs the event and shows
		// the toast; then it pauses the level.
		gameCoinCount.performClick();
		pauseGame();
	}


	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum enumIndex) {
		// Returns null for every enum value passed in.
		return null;
	}


	@Override
	public void onClickAd(String adName) {
		// This and the callbacks below only record analytics events or debug logs; onCloseAd also
		// returns false.
		MobclickAgent.onEvent(this, "ad_click_filter");
	}

	@Override
	public void onCloseMogoDialog() {
	}

	@Override
	public void onRealClickAd() {
		MobclickAgent.onEvent(this, "ad_click_real");
	}

	@Override
	public boolean onCloseAd() {
		MobclickAgent.onEvent(this, "ad_close_btn");
		return false;
	}

	@Override
	public void onFailedReceiveAd() {
		MobclickAgent.onEvent(this, "ad_req_fail");
	}

	@Override
	public void onReceiveAd(ViewGroup view, String adName) {
		MobclickAgent.onEvent(this, "ad_req_success");
		Log.d("广告事件","请求成功");
	}

	@Override
	public void onInitFinish() {
		Log.d("广告事件","初始化成功");
	}

	@Override
	public void onRequestAd(String adName) {
		Log.d("广告事件","开始请求");
	}
	
	
}
