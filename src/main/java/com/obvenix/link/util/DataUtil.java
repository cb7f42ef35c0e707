/*
 * Holds the game's shared mutable state as public static fields: board size and layout defaults,
 * screen metrics, per-level setting and progress lists, and the results of the level being played.
 * Other classes read and write these fields directly. GameDialog reads nowPlayLevelScore,
 * nowPlayLevelBestScore and nowPlayLevelStar when shown and uses nowPlayLevelId to pick the next
 * level. MusicUtil checks setting_bg_music and setting_game_effect against -1 before playing.
 */
package com.obvenix.link.util;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

public class DataUtil {
	/**-------------------各类组--------------------**/
	public static int xSize = 8;				//棋盘x 
	public static int ySize = 10;				//棋盘y 
	public static int beginImageX = 0;				//棋子起始点坐标
	public static int beginImageY = 0;				//棋子起始点坐标
	public static int imgSize = 40;				//图片大小   
	public static String fileName = "level/level.json";		//关卡数据──json格式  
	public static int remainTime;			//游戏剩余时间
	/**
	 * Boxed, so it stays null until first assigned.
	 */
	public static Long linkTimeStamp;
	/**
	 * MusicUtil treats -1 as music off; the default 0 and any other value allow playback.
	 */
	public static int setting_bg_music;		
	/**
	 * The same rule for effects: -1 silences playEffectSound.
	 */
	public static int setting_game_effect;
	/**---------------------------------------------**/
	/**------------------记录屏幕参数---------------**/
	public static int levelXCount = 4;						//进入关卡列表时候，单个页面的XY排列数目
	public static int levelYCount = 5;						
	public static float screenDpi = 0;
	public static int imgTrueSizeX = 0;						//棋子图片的大小x
	public static int imgTrueSizeY = 0;						//棋子图片的大小y
	public static float gameAreaGapX = 0;					//游戏区域中间间隔
	public static float gameAreaGapY = 0;
 	/**------------------各关卡的数据---------------**/ 
	public static ArrayList<Integer> level_time_set = new ArrayList<Integer>();
	public static ArrayList<Integer> level_score_set = new ArrayList<Integer>();
	public static ArrayList<JSONArray> level_layout_set = new ArrayList<JSONArray>();
	public static ArrayList<Integer> level_score_save = new ArrayList<Integer>();				//游玩关卡后保存的积分
	public static ArrayList<Integer> level_star_save = new ArrayList<Integer>();				//游玩关卡后获得的星数，最高为3
	public static ArrayList<Integer> level_state_save = new ArrayList<Integer>();			//游玩关卡后，该关卡状态	0-未开放；1-可进入；2-通关；3-全星通关
	public static int level_count_set;														//关卡设置数目
	public static ArrayList<View> level_page_views = new ArrayList<View>();
	public static ArrayList<View> level_block_views = new ArrayList<View>();
	public static int all_star_count = 0;		//总累积星星数；
	public static int all_coin_count = 0;		//总累积金币数；
	/**---------------------关卡玩家数据--------------**/
	public static int nowPlayLevelId = 1;						//当前关卡id
	/**
	 * Shown with the best score as the Score and Best text in the fail and success dialogs.
	 */
	public static int nowPlayLevelScore = 0;					//当前关卡闯关获得积分
	/**
	 * GameDialog lights that many stars for values 1 to 3 and none for any other value.
	 */
	public static int nowPlayLevelStar = 0;					//当前关卡闯关获得星级
	public static int nowPlayLevelBestScore = 0;              //当前关卡闯关历史最高积分
	public static int nowPlayLevelBestStar = 0;				//当前关卡闯关历史最高星级
	public static int nowPlayLevelCion = 0;					//当前关卡闯关累计获得的金币数   
	public static int nowPalyLevelPage = 0;					//记录上次进入关卡列表时候看到哪页
	public static int lastPlayLevelId = 1;						//上一次游玩的关卡
	public static ArrayList<Integer> sessionPlayLevels = new ArrayList<Integer>();				//本窗口期间游玩过的关卡
	public static ArrayList<Integer> sessionPlayLevelsScore = new ArrayList<Integer>();		//本窗口期间游玩过的（分数记录）
	public static ArrayList<Integer> sessionPlayLevelsStar = new ArrayList<Integer>();			//本窗口期间游玩过的（星级记录）
}
