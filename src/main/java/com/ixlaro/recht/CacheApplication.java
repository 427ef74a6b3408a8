/*
 * Holds app-wide state that activities share by casting getApplication(), as LearnBoxesActivity
 * does, and decides whether a chapter's content may be used. The selected question list and the
 * test-ended flag live only in memory and are gone once the process ends. Unlock checks read
 * stored settings keyed by the SKU names in Const, so they reflect whatever has last been written
 * under those keys.
 */
package com.ixlaro.recht;

import android.app.Application;

import com.ixlaro.recht.bean.Question;
import com.tigerlab.sdk.utils.CommonUtil;

import java.util.List;

public class CacheApplication extends Application {
	public CacheApplication() {
	}

	@Override
	public void onCreate() {
	}

	/**
	 * Stays null until a caller sets it; the getter hands back the same list reference, so changes
	 * made through it are seen by every holder.
	 */
	List<Question> selectedQuestions = null;
	public List<Question> getSelectedQuestions() {
		return selectedQuestions;
	}
	public void setSelectedQuestions(List<Question> selectedQuestions) {
		this.selectedQuestions = selectedQuestions;
	}

	boolean isTestEnded = false;
	public boolean isTestEnded() {
		return isTestEnded;
	}
	public void setTestEnded(boolean isTestEnded) {
		this.isTestEnded = isTestEnded;
	}

	/**
	 * The full-content setting wins over everything; otherwise chapter "1" to "8" picks a test or
	 * a learn SKU by isInTest, e.g. ("3", false) reads SKU_LEARN3. A null chapter or any other
	 * string, such as "9" or "01", returns false.
	 */
	public boolean isUnlocked(String chapter, boolean isInTest){
		if (CommonUtil.getSetting(getBaseContext(), Const.SKU_FULL, false))
			return true;
		else {
			if (isInTest) {
				if (chapter!=null) {
					if (chapter.equals("1"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_TEST1, false);
				    else if (chapter.equals("2"))
				    	return CommonUtil.getSetting(getBaseContext(), Const.SKU_TEST2, false);
					else if (chapter.equals("3"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_TEST3, false);
					else if (chapter.equals("4"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_TEST4, false);
					else if (chapter.equals("5"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_TEST5, false);
					else if (chapter.equals("6"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_TEST6, false);
					else if (chapter.equals("7"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_TEST7, false);
					else if (chapter.equals("8"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_TEST8, false);
				}
				// Reached for a null chapter or one outside "1" to "8".
				return false;
			}
			else {
				if (chapter!=null) {
					if (chapter.equals("1"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_LEARN1, false);
				    else if (chapter.equals("2"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_LEARN2, false);
					else if (chapter.equals("3"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_LEARN3, false);
					else if (chapter.equals("4"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_LEARN4, false);
					else if (chapter.equals("5"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_LEARN5, false);
					else if (chapter.equals("6"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_LEARN6, false);
					else if (chapter.equals("7"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_LEARN7, false);
					else if (chapter.equals("8"))
						return CommonUtil.getSetting(getBaseContext(), Const.SKU_LEARN8, false);
				}
				return false;
			}
		}
	}
}
