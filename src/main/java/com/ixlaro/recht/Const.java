/*
 * Gathers the constants shared across the app: mode values, request codes for activity results,
 * string keys, and the SKU names used as setting keys for unlock checks.
 * CacheApplication.isUnlocked and LearnBoxesActivity pass SKU_FULL and the per-chapter SKU names
 * to CommonUtil.getSetting, so changing one of those strings changes which stored value is read.
 */
package com.ixlaro.recht;

public class Const {
	public final static int MODE_LEARN = 0x1004;
	public final static int MODE_TEST = 0x1068;
	
	/**
	 * Request codes for startActivityForResult; LearnBoxesActivity uses REQ_LEARNING when it opens
	 * LearningActivity. Every code in this class is distinct, so one result can be told apart from
	 * another.
	 */
	public final static int REQ_LEARN_BOXES = 22002;
	public final static int REQ_LEARNING = 22001;

	public final static int REQ_PROFILE = 11001;
	public final static int REQ_PURCHASE = 21001;

	public final static int REQ_TEST_OVERVIEW = 23002;
	public final static int REQ_TESTING = 23001;
	public final static int REQ_TEST_END_WARNING = 23003;
	public final static int REQ_TEST_RESULT = 23005;
	
	public final static String LEARN_CARD = "card";
	public final static String LEARN_MAKRED = "marked";
	public final static String LEARN_NOTE = "note";

    /**
     * One code per chapter with the chapter number as the last digit, matching SKU_LEARN1 to
     * SKU_LEARN8; the test series below follows the same scheme with a leading 2.
     */
    public final static int REQUEST_LEARN1 = 100001;
    public final static int REQUEST_LEARN2 = 100002;
    public final static int REQUEST_LEARN3 = 100003;
    public final static int REQUEST_LEARN4 = 100004;
    public final static int REQUEST_LEARN5 = 100005;
    public final static int REQUEST_LEARN6 = 100006;
    public final static int REQUEST_LEARN7 = 100007;
    public final static int REQUEST_LEARN8 = 100008;

    public final static int REQUEST_TEST1 = 200001;
    public final static int REQUEST_TEST2 = 200002;
    public final static int REQUEST_TEST3 = 200003;
    public final static int REQUEST_TEST4 = 200004;
    public final static int REQUEST_TEST5 = 200005;
    public final static int REQUEST_TEST6 = 200006;
    public final static int REQUEST_TEST7 = 200007;
    public final static int REQUEST_TEST8 = 200008;

    public final static int REQUEST_FULL = 300001;

    public final static int REQ_SEARCH_RESULT = 24001;
    public final static int REQ_SEARCH_RESULT_DETAIL = 24002;

    /**
     * Unlocks every chapter in both modes and is checked before any chapter key in isUnlocked.
     */
    public final static String SKU_FULL = "full_content";

    /**
     * Learn-mode keys for chapters 1 to 8, read by isUnlocked when isInTest is false and by
     * LearnBoxesActivity.initNotice.
     */
    public final static String SKU_LEARN1 = "learn_chapter1";
    public final static String SKU_LEARN2 = "learn_chapter2";
    public final static String SKU_LEARN3 = "learn_chapter3";
    public final static String SKU_LEARN4 = "learn_chapter4";
    public final static String SKU_LEARN5 = "learn_chapter5";
    public final static String SKU_LEARN6 = "learn_chapter6";
    public final static String SKU_LEARN7 = "learn_chapter7";
    public final static String SKU_LEARN8 = "learn_chapter8";

    /**
     * Test-mode keys for chapters 1 to 8, read by isUnlocked only when isInTest is true.
     */
    public final static String SKU_TEST1 = "test_chapter1";
    public final static String SKU_TEST2 = "test_chapter2";
    public final static String SKU_TEST3 = "test_chapter3";
    public final static String SKU_TEST4 = "test_chapter4";
    public final static String SKU_TEST5 = "test_chapter5";
    public final static String SKU_TEST6 = "test_chapter6";
    public final static String SKU_TEST7 = "test_chapter7";
    public final static String SKU_TEST8 = "test_chapter8";

    public final static String licence_key1 = "YOUR_LICENSE_KEY_PART1";
    public final static String licence_key2 = "YOUR_LICENSE_KEY_PART2";
    public final static String licence_key3 = "YOUR_LICENSE_KEY_PART3";
    public final static String licence_key4 = "YOUR_LICENSE_KEY_PART4";
}
