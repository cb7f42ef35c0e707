/*
 * Builds one of five modal game dialogs from an integer type, inflating its layout and wiring its
 * buttons to one shared click handler. Types 1 to 5 are pause, fail, success, quit and no-coin,
 * and only the quit dialog can be cancelled with back. The caller shows it through showDialog,
 * which first fills score text and stars from DataUtil for the fail and success types. A click
 * plays the press sound, usually dismisses the dialog and then calls back into the hosting
 * activity, so the Context passed in must be a Link for game buttons and an Index for the quit
 * confirmation.
 */
package com.obvenix.link.object;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvenix.link.Index;
import com.obvenix.link.Link;
import com.obvenix.link.R;
import com.obvenix.link.util.DataUtil;
import com.obvenix.link.util.MusicUtil;

public class GameDialog extends Dialog implements View.OnClickListener{

	private Context context;
	/**
	 * Chooses the layout and buttons in the constructor and which views showDialog fills; values
	 * outside 1 to 5 get no content view.
	 */
	private int dialogType;
	/**
	 * Only the buttons of the chosen type are looked up; the others stay null.
	 */
	private ImageButton btn_menu,btn_reload,btn_next,btn_share;
	private ImageButton btn_ok,btn_no;
	private ImageButton btn_start;
	private ImageView star_1,star_2,star_3;
	private ImageButton btn_notGetCoin,btn_goGetCoin;
	private TextView nowSocreTextView1;
	private TextView nowSocreTextView2;
	private TextView bestScoreTextView1;
	private TextView bestScoreTextView2;
	
	public GameDialog(Context context, int dialogType) {
		super(context,R.style.dialog);
		this.context = context;
		this.dialogType = dialogType;
		//1-pause,3-sucess,4-quit,2-fail,5-getCoin
		switch (dialogType) {
		case 1:
			setContentView(R.layout.dialog_pause);
			btn_menu = (ImageButton)findViewById(R.id.dialogBtnMenu);
			btn_reload = (ImageButton)findViewById(R.id.dialogBtnReload);
			btn_start = (ImageButton)findViewById(R.id.dialogBtnStart);
			btn_menu.setOnClickListener(this);
			btn_reload.setOnClickListener(this);
			btn_start.setOnClickListener(this);
			this.setCancelable(false);
			break;
		case 2:
			setContentView(R.layout.dialog_fail);
			btn_menu = (ImageButton)findViewById(R.id.dialogBtnMenu);
			btn_reload = (ImageButton)findViewById(R.id.dialogBtnReload);
			btn_share = (ImageButton)findViewById(R.id.dialogBtnShare);
			btn_menu.setOnClickListener(this);
			btn_reload.setOnClickListener(this);
			btn_share.setOnClickListener(this);
			this.setCancelable(false);
			break; 
		case 3:
			setContentView(R.layout.dialog_success);
			btn_menu = (ImageButton)findViewById(R.id.dialogBtnMenu);
			btn_reload = (ImageButton)findViewById(R.id.dialogBtnReload);
			btn_next = (ImageButton)findViewById(R.id.dialogBtnNext);
			btn_share = (ImageButton)findViewById(R.id.dialogBtnShare);
			btn_menu.setOnClickListener(this);
			btn_reload.setOnClickListener(this);
			btn_next.setOnClickListener(this);
			btn_share.setOnClickListener(this);
			this.setCancelable(false);
			break;
		case 4:
			setContentView(R.layout.dialog_quit);
			btn_no = (ImageButton)findViewById(R.id.dialogBtnNo);
			btn_ok = (ImageButton)findViewById(R.id.dialogBtnOk);
			btn_no.setOnClickListener(this);
			btn_ok.setOnClickListener(this);
			// Back closes the quit dialog without calling into the activity, the same result as
			// the No button.
			this.setCancelable(true);
			break;
		case 5:
			setContentView(R.layout.dialog_nocoin);
			btn_notGetCoin = (ImageButton)findViewById(R.id.dialogBtnNotGetCoin);
			btn_goGetCoin = (ImageButton)findViewById(R.id.dialogBtnGoGetCoin);
			btn_notGetCoin.setOnClickListener(this);
			btn_goGetCoin.setOnClickListener(this);
			this.setCancelable(false);
			break;	
		// An unknown type gives a dialog with no layout or buttons that back cannot cancel.
		default:
			this.setCancelable(false);
			break;
		}
		
	}



	@Override
	public void onClick(View v) {
		// The sound plays before the switch, so every clicked button sounds, including ones with
		// no action.
		MusicUtil.playEffectSound(context, MusicUtil.soundPress);
		switch (v.getId()) {
		case R.id.dialogBtnMenu:
			// The dialog closes before the activity callback runs; the cast throws
			// ClassCastException if the context is not a Link.
			dismiss();
			((Link)context).quitGame();
			break;
		case R.id.dialogBtnReload:
			dismiss();
			((Link)context).restartGame();
			break;
		case R.id.dialogBtnShare:
			  // Sharing leaves the dialog open and sends plain text through the system chooser;
			  // the NEW_TASK flag lets startActivity run from any Context.
			  Intent intent=new Intent(Intent.ACTION_SEND); 
			  intent.setType("text/plain"); //纯文本
			  intent.putExtra(Intent.EXTRA_SUBJECT, "分享萌宠连连看");   
			  intent.putExtra(Intent.EXTRA_TEXT, "刚玩了萌宠连连看，挺好玩的，画面也挺清新，推荐：http://game-share.example/apk/app.apk");
			  intent.putExtra(Intent.EXTRA_TITLE, "萌宠连连看");
			  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  context.startActivity(Intent.createChooser(intent, "将萌宠连连看分享到："));  
			break;
		case R.id.dialogBtnNotGetCoin:
			// Declining coins resumes the paused game, the same action as the pause dialog's start
			// button.
			dismiss();
			((Link)context).startGameFormPause();
			break;
		case R.id.dialogBtnGoGetCoin:
			dismiss();
			((Link)context).goToCoinWall();
			break;
		case R.id.dialogBtnStart:
			dismiss();
			((Link)context).startGameFormPause();
			break;
		case R.id.dialogBtnNo:
			// No only closes the quit dialog.
			dismiss();
			break;
		case R.id.dialogBtnOk:
			// Confirming quit needs the host to be an Index, unlike the other buttons that call
			// back.
			dismiss();
			((Index)context).quitAll();
			break;
		case R.id.dialogBtnNext:
			// The next level id is the current one plus one, e.g. level 5 leads to
			// playNextLevel(6).
			dismiss();
			((Link)context).playNextLevel(DataUtil.nowPlayLevelId+1);
			break;
		default:
			break;
		}
	}
	
	public int getDialogType(){
		return this.dialogType;
	}

	/**
	 * Reads DataUtil at call time, so the level's score, best score and stars must be set before
	 * this runs; 120 points gives the text "Score: 120 " with a trailing space.
	 */
	public void showDialog() {
		String nowScoreString = "Score: "+DataUtil.nowPlayLevelScore+" ";
		String bestScoreString = "Best: "+DataUtil.nowPlayLevelBestScore+" ";
		if(dialogType == 2 || dialogType == 3){
			nowSocreTextView1 = (TextView) findViewById(R.id.dialogScoreText1);
			nowSocreTextView2 = (TextView) findViewById(R.id.dialogScoreText2);
			bestScoreTextView1= (TextView) findViewById(R.id.dialogBestText1);
			bestScoreTextView2= (TextView) findViewById(R.id.dialogBestText2);
			setDialogData(context, nowSocreTextView1, nowSocreTextView2, nowScoreString);
			setDialogData(context, bestScoreTextView1, bestScoreTextView2, bestScoreString);
		}
		if(dialogType == 3){
			star_1 = (ImageView) findViewById(R.id.dialogStar1);
			star_2 = (ImageView) findViewById(R.id.dialogStar2);
			star_3 = (ImageView) findViewById(R.id.dialogStar3);
			// Enables the first N stars for N from 1 to 3, e.g. 2 enables stars one and two; any
			// other value, including 0, disables all three.
			switch (DataUtil.nowPlayLevelStar) {
			case 1:
				star_1.setEnabled(true);
				star_2.setEnabled(false);
				star_3.setEnabled(false);
				break;
			case 2:
				star_1.setEnabled(true);
				star_2.setEnabled(true);
				star_3.setEnabled(false);
				break;
			case 3:
				star_1.setEnabled(true);
				star_2.setEnabled(true);
				star_3.setEnabled(true);
				break;
			default:
				star_1.setEnabled(false);
				star_2.setEnabled(false);
				star_3.setEnabled(false);
				break;
			} 
		}
		show();
	}
	
	
	/**
	 * Both views get the same text and font, but only tv1 gets a 3-pixel fill-and-stroke,
	 * fake-bold paint, so the pair differ only in stroke; the font is loaded from assets on each
	 * call.
	 */
	public void setDialogData(Context context,TextView tv1,TextView tv2,String value){
		tv1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CarterOne.ttf"));
		tv1.setText(value);
		TextPaint tp=tv1.getPaint(); 
		tp.setStrokeWidth(3);
		tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setFakeBoldText(true);
		
		tv2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/CarterOne.ttf"));
		tv2.setText(value);
	}
}
