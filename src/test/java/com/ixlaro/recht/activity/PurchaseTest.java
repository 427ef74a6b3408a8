/*
 * Drives the purchase screen opened from the first menu item of MainActivity's tab 0. IabHelper's
 * static store answer decides, per test, whether a purchase flow is paid and which items the
 * inventory already owns. Unlocks are read back through the settings and through
 * CacheApplication.isUnlocked, whose second argument is true for the test mode and false for the
 * learn mode.
 */
package com.ixlaro.recht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.ixlaro.recht.AppCase;
import com.ixlaro.recht.CacheApplication;
import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.ixlaro.recht.util.IabHelper;
import com.tigerlab.sdk.utils.CommonUtil;

import org.junit.After;
import org.junit.Test;

/** The purchase screen, opened from MainActivity's menu, and the unlock rules it feeds. */
public class PurchaseTest extends AppCase {
    /**
     * These are all 18 tick images: the eight learn chapters and the full learn item, then the
     * same nine for tests.
     */
    private static final int[] IMAGES = {R.id.imgLC1, R.id.imgLC2, R.id.imgLC3, R.id.imgLC4, R.id.imgLC5, R.id.imgLC6,
            R.id.imgLC7, R.id.imgLC8, R.id.imgLFull, R.id.imgTC1, R.id.imgTC2, R.id.imgTC3, R.id.imgTC4, R.id.imgTC5,
            R.id.imgTC6, R.id.imgTC7, R.id.imgTC8, R.id.imgTFull};

    /**
     * Kept by openPurchase so a test can check MainActivity's lock icons after leaving the
     * purchase screen.
     */
    private MainActivity main;

    private PurchaseActivity openPurchase() {
        main = startMain(0);
        shadowOf(main).clickMenuItem(0);
        return follow(main, PurchaseActivity.class).get();
    }

    private static boolean ticked(PurchaseActivity purchase, int image) {
        // True only when the row image's drawable was made from tick_icon; any other drawable
        // counts as unticked.
        return shadowOf(((ImageView) purchase.findViewById(image)).getDrawable()).getCreatedFromResId() == R.drawable.tick_icon;
    }

    @After
    public void closeStore() {
        // IabHelper keeps the paid answer and the owned items in static fields, so without this
        // reset they would carry into the next test.
        IabHelper.setStoreAnswer(false);
    }

    @Test
    public void unpaidChapterStaysUnboughtAndTheSwitchShowsTheOtherList() {
        PurchaseActivity purchase = openPurchase();
        for (int image : IMAGES) {
            assertFalse(ticked(purchase, image));
        }
        click(purchase, R.id.rlLC1);
        // The store answers unpaid here, so the click ticks nothing and stores no learn flag.
        assertFalse(ticked(purchase, R.id.imgLC1));
        assertFalse(CommonUtil.getSetting(app(), Const.SKU_LEARN1, false));

        ViewSwitcher switcher = (ViewSwitcher) purchase.findViewById(R.id.switcher);
        click(purchase, R.id.tvTest);
        assertEquals(R.id.testTab, switcher.getCurrentView().getId());
        click(purchase, R.id.tvLearn);
        assertEquals(R.id.learnTab, switcher.getCurrentView().getId());
    }

    @Test
    public void ownedItemIsTickedAndOpensOnlyItsChapterAndMode() {
        // The inventory owns the chapter 3 test item before the screen opens, so that item is
        // ticked and unlocked without any click.
        IabHelper.setStoreAnswer(false, Const.SKU_TEST3);
        PurchaseActivity purchase = openPurchase();
        assertTrue(ticked(purchase, R.id.imgTC3));
        assertFalse(ticked(purchase, R.id.imgLC3));
        assertTrue(app().isUnlocked("3", true));
        assertFalse(app().isUnlocked("3", false));
        assertFalse(app().isUnlocked("4", true));
    }

    @Test
    public void paidPurchaseIsTickedAndUnlocksTheLearnTab() {
        IabHelper.setStoreAnswer(true);
        PurchaseActivity purchase = openPurchase();
        click(purchase, R.id.rlLC2);
        assertTrue(ticked(purchase, R.id.imgLC2));
        // A bought row loses its click listener.
        assertFalse(purchase.findViewById(R.id.rlLC2).hasOnClickListeners());
        assertTrue(CommonUtil.getSetting(app(), Const.SKU_LEARN2, false));
        // A learn purchase opens only the learn mode of its chapter.
        assertFalse(app().isUnlocked("2", true));

        assertTrue(shown(main, R.id.imgLock2));
        // MainActivity still shows the lock until the test returns to it from the purchase screen.
        returnTo(main, purchase);
        assertFalse(shown(main, R.id.imgLock2));
    }

    @Test
    public void fullContentTicksEveryRowAndOpensEveryChapter() {
        IabHelper.setStoreAnswer(true);
        PurchaseActivity purchase = openPurchase();
        click(purchase, R.id.tvTest);
        // Buying the full item ticks all 18 rows, the learn ones included, and opens both modes.
        click(purchase, R.id.rlTFull);
        for (int image : IMAGES) {
            assertTrue(ticked(purchase, image));
        }
        assertTrue(app().isUnlocked("8", false));
        assertTrue(app().isUnlocked("1", true));
    }

    @Test
    public void unlockRules() {
        CacheApplication app = app();
        assertFalse(app.isUnlocked("1", false));
        CommonUtil.setSetting(app, Const.SKU_LEARN5, true);
        CommonUtil.setSetting(app, Const.SKU_TEST6, true);
        for (int chapter = 1; chapter <= 8; chapter++) {
            // Each item opens exactly one chapter in one mode: chapter 5 in learn mode and chapter
            // 6 in test mode.
            assertEquals(chapter == 5, app.isUnlocked(String.valueOf(chapter), false));
            assertEquals(chapter == 6, app.isUnlocked(String.valueOf(chapter), true));
        }
        assertFalse(app.isUnlocked(null, false));
        // Chapters match by their exact text, so null and a zero-padded "05" stay locked even with
        // chapter 5's learn item set.
        assertFalse(app.isUnlocked("05", false));
        CommonUtil.setSetting(app, Const.SKU_FULL, true);
        assertTrue(app.isUnlocked("3", false));
        assertTrue(app.isUnlocked("3", true));
    }
}
