/*
 * Shows how many questions of one chapter sit in each of four learning boxes and opens a learning
 * session for a box the user taps. onCreate resolves the chapter from saved state or intent
 * extras, sets the title, fills the four counts and decides whether the notice stays visible.
 * onResume refills the counts after LearningActivity returns. Every count query passes the
 * chapter's learn unlock state from CacheApplication, and the reset button clears the chapter's
 * boxes through QuestionDao after the user confirms.
 */
package com.ixlaro.recht.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaro.recht.CacheApplication;
import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.ixlaro.recht.dao.QuestionDao;
import com.tigerlab.sdk.utils.CommonUtil;

public class LearnBoxesActivity extends BaseActivity implements View.OnClickListener{
	private QuestionDao questionDao;

	private Button mBtnResetBox;
	
	private LinearLayout mllBox01;
	private TextView mTxtBoxCount01;
	private LinearLayout mllBox02;
	private TextView mTxtBoxCount02;
	private LinearLayout mllBox03;
	private TextView mTxtBoxCount03;
	private LinearLayout mllBox04;
	private TextView mTxtBoxCount04;
	
	private TextView tvNotice;

	/**
	 * Chapter as a string such as "3"; it keys the DAO queries, the title resource and the SKU
	 * lookups.
	 */
	private String mChapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_boxes);
        // The DAO must exist before initializeWidget, because setupWidgets already queries counts
        // through it.
        questionDao = getHelper().getQuestionDao();
        initializeWidget(savedInstanceState);
	}
	
	private void initializeWidget(Bundle savedInstanceState){
		findAllWidgets();
		setupWidgets(savedInstanceState);
	}
	
	private void findAllWidgets(){
		mBtnResetBox = (Button)findViewById(R.id.btnResetBox);
		mBtnResetBox.setOnClickListener(this);
		
		mllBox01 = (LinearLayout)findViewById(R.id.llBox01);
		mllBox01.setOnClickListener(this);
		mTxtBoxCount01 = (TextView)findViewById(R.id.txtBoxCount01);
		
		mllBox02 = (LinearLayout)findViewById(R.id.llBox02);
		mllBox02.setOnClickListener(this);
		mTxtBoxCount02 = (TextView)findViewById(R.id.txtBoxCount02);
		
		mllBox03 = (LinearLayout)findViewById(R.id.llBox03);
		mllBox03.setOnClickListener(this);
		mTxtBoxCount03 = (TextView)findViewById(R.id.txtBoxCount03);
		
		mllBox04 = (LinearLayout)findViewById(R.id.llBox04);
		mllBox04.setOnClickListener(this);
		mTxtBoxCount04 = (TextView)findViewById(R.id.txtBoxCount04);

        tvNotice = (TextView)findViewById(R.id.tvNotice);
	}
	
	private void setupWidgets(Bundle savedInstanceState){
		// Saved state is tried first, then the launching intent's "chapter" extra; mChapter stays
		// null if neither holds it.
		mChapter = savedInstanceState == null ? null : (String) savedInstanceState.getSerializable("chapter");
        if (mChapter == null) {
            Bundle extras = getIntent().getExtras();
            mChapter = extras != null ? extras.getString("chapter") : null;
        }
        
        // Chapter "3" gives "chapter_03"; getIdentifier returns 0 when no such string resource
        // exists, so the title is left unchanged, as it is for a null chapter giving
        // "chapter_0null".
        String title = "chapter_0"+mChapter;
        int resID = getResources().getIdentifier(title, "string",  getPackageName());
        if (resID > 0)
        {
            setActionTitle(getString(resID));
        }

        loadBoxLabel();

        initNotice();
	}

	private void loadBoxLabel() {
		int count = 0;
		CacheApplication appCache = (CacheApplication)getApplication();
		// Read once and reused, so all four box counts use the same unlock state.
		boolean unlocked = appCache.isUnlocked(mChapter, false);
        
		count = questionDao.getQuestionsCountByChapterAndBox(mChapter, 1, unlocked);
        mTxtBoxCount01.setText(String.valueOf(count));
        
		count = questionDao.getQuestionsCountByChapterAndBox(mChapter, 2, unlocked);
        mTxtBoxCount02.setText(String.valueOf(count));
        
		count = questionDao.getQuestionsCountByChapterAndBox(mChapter, 3, unlocked);
        mTxtBoxCount03.setText(String.valueOf(count));
        
		count = questionDao.getQuestionsCountByChapterAndBox(mChapter, 4, unlocked);
        mTxtBoxCount04.setText(String.valueOf(count));
	}

	@Override
	public void onClick(View view) {
		int layoutBox;
		
		if (view == mBtnResetBox){
			createResetBoxesDialog();
		}
		else {
			// Any other view falls back to box 1.
			layoutBox = 1;
			if (view == mllBox01)
				layoutBox = 1;
			else if (view == mllBox02)
				layoutBox = 2;
			else if (view == mllBox03)
				layoutBox = 3;
			else if (view == mllBox04)
				layoutBox = 4;
			
			onBtnBox_Click(view, layoutBox);
		}
	}
	public void onBtnBox_Click(View v, int box){
		int count = 0;
		CacheApplication appCache = (CacheApplication)getApplication();
        
		// Recounts at tap time and opens LearningActivity only when the box holds at least one
		// question.
		count = questionDao.getQuestionsCountByChapterAndBox(mChapter, box, appCache.isUnlocked(mChapter, false));
		if (count > 0) {
            Intent intent = new Intent(this, LearningActivity.class);
            intent.putExtra("chapter", mChapter);
            intent.putExtra("box", box);

            startActivityForResult(intent, Const.REQ_LEARNING);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// This call refreshes the labels on return from LearningActivity; on first start the
		// counts are loaded twice, once here and once from onCreate.
		loadBoxLabel();
	}

	private void createResetBoxesDialog() {

		Dialog dialog = new AlertDialog.Builder(this)
		.setMessage(R.string.confirm_reset_learnbox_text)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
                        // Labels are reloaded right after the reset so the screen shows the new
                        // counts at once.
                        questionDao.resetBoxByChapter(mChapter);
                        loadBoxLabel();
						}
				})
		.setNegativeButton(R.string.note_btn_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				}).create();

		dialog.show();
	}

    public void initNotice(){
        // Only the chapter's own learn SKU is checked, not SKU_FULL; the notice is hidden when
        // that setting is true and otherwise keeps its layout visibility, as it does for chapters
        // outside "1" to "8".
        if (mChapter.equals("1")) {
            if (loadSKU(Const.SKU_LEARN1))
                tvNotice.setVisibility(View.GONE);
        } else if (mChapter.equals("2")) {
            if (loadSKU(Const.SKU_LEARN2))
                tvNotice.setVisibility(View.GONE);
        } else if (mChapter.equals("3")) {
            if (loadSKU(Const.SKU_LEARN3))
                tvNotice.setVisibility(View.GONE);
        } else if (mChapter.equals("4")) {
            if (loadSKU(Const.SKU_LEARN4))
                tvNotice.setVisibility(View.GONE);
        } else if (mChapter.equals("5")) {
            if (loadSKU(Const.SKU_LEARN5))
                tvNotice.setVisibility(View.GONE);
        } else if (mChapter.equals("6")) {
            if (loadSKU(Const.SKU_LEARN6))
                tvNotice.setVisibility(View.GONE);
        } else if (mChapter.equals("7")) {
            if (loadSKU(Const.SKU_LEARN7))
                tvNotice.setVisibility(View.GONE);
        } else if (mChapter.equals("8")) {
            if (loadSKU(Const.SKU_LEARN8))
                tvNotice.setVisibility(View.GONE);
        }
    }

    public boolean loadSKU(String sku){

        boolean load = CommonUtil.getSetting(this, sku, false);
        return load;
    }
}
