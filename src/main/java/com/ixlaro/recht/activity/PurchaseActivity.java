/*
 * Sells chapter content (eight "learn" chapters, eight "test" chapters and one full bundle)
 * through in-app billing, and marks owned items on screen. onCreate binds the views, routes every
 * tab and row tap to onClick, builds one non-cancelable progress dialog and then starts billing
 * setup. Successful setup chains into an inventory query whose listener calls updateData for each
 * of the 17 SKUs. A row tap launches a purchase flow whose result comes back through
 * onActivityResult to the helper and then to mPurchaseFinishedListener, which also ends in
 * updateData. The progress dialog is shared: it is shown before each asynchronous billing step and
 * dismissed in the callback that ends it.
 */
package com.ixlaro.recht.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixlaro.recht.R;
import com.ixlaro.recht.util.IabHelper;
import com.ixlaro.recht.util.IabResult;
import com.ixlaro.recht.util.Inventory;
import com.ixlaro.recht.util.Purchase;
import com.tigerlab.sdk.utils.CommonUtil;

public class PurchaseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab headers; onClick sets the learn flag from them and initType restyles both of them
	 * together.
	 */
	private TextView tvLearn, tvTest;
	/**
	 * Per-row status icons, the learn rows (LC), the test rows (TC) and the two full-bundle rows;
	 * updateData and setAllPurchased replace their image with the tick icon once the item is
	 * owned.
	 */
	private ImageView imgLC1, imgLC2, imgLC3, imgLC4, imgLC5, imgLC6,
			imgLC7, imgLC8, imgLFull, imgTC1, imgTC2, imgTC3, imgTC4, imgTC5, imgTC6,
			imgTC7, imgTC8, imgTFull;
	/**
	 * Tappable rows matching the icons one to one; each starts as a click target of this activity
	 * and loses its listener once its SKU is owned, so an owned item cannot be bought again.
	 */
	private RelativeLayout rlLC1, rlLC2, rlLC3, rlLC4, rlLC5, rlLC6, rlLC7, rlLC8,
			rlLFull, rlTC1, rlTC2, rlTC3, rlTC4, rlTC5, rlTC6, rlTC7, rlTC8, rlTFull;
	/**
	 * Holds the learnTab and testTab pages; initType flips between them with showNext and
	 * showPrevious.
	 */
	private ViewSwitcher switcher;
	/**
	 * Selected tab; set only by tab taps and read only by initType.
	 */
	private boolean learn = true;
	/**
	 * Shared by setup, inventory query and purchase; each code path that shows it relies on a
	 * billing callback to dismiss it, which is why it is not cancelable.
	 */
	private ProgressDialog progressDialog;
	private static final String TAG = "PurchaseActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase);
		setActionTitle(getString(R.string.purchase));
		tvLearn = (TextView) findViewById(R.id.tvLearn);
		tvLearn.setOnClickListener(this);
		tvTest = (TextView) findViewById(R.id.tvTest);
		tvTest.setOnClickListener(this);
		
		imgLC1 = (ImageView) findViewById(R.id.imgLC1);
		imgLC2 = (ImageView) findViewById(R.id.imgLC2);
		imgLC3 = (ImageView) findViewById(R.id.imgLC3);
		imgLC4 = (ImageView) findViewById(R.id.imgLC4);
		imgLC5 = (ImageView) findViewById(R.id.imgLC5);
		imgLC6 = (ImageView) findViewById(R.id.imgLC6);
		imgLC7 = (ImageView) findViewById(R.id.imgLC7);
		imgLC8 = (ImageView) findViewById(R.id.imgLC8);
		
		imgTC1 = (ImageView) findViewById(R.id.imgTC1);
		imgTC2 = (ImageView) findViewById(R.id.imgTC2);
		imgTC3 = (ImageView) findViewById(R.id.imgTC3);
		imgTC4 = (ImageView) findViewById(R.id.imgTC4);
		imgTC5 = (ImageView) findViewById(R.id.imgTC5);
		imgTC6 = (ImageView) findViewById(R.id.imgTC6);
		imgTC7 = (ImageView) findViewById(R.id.imgTC7);
		imgTC8 = (ImageView) findViewById(R.id.imgTC8);
		imgLFull = (ImageView) findViewById(R.id.imgLFull);
		imgTFull = (ImageView) findViewById(R.id.imgTFull);
		
		switcher = (ViewSwitcher) findViewById(R.id.switcher);
		
		rlLC1 = (RelativeLayout) findViewById(R.id.rlLC1);
		rlLC2 = (RelativeLayout) findViewById(R.id.rlLC2);
		rlLC3 = (RelativeLayout) findViewById(R.id.rlLC3);
		rlLC4 = (RelativeLayout) findViewById(R.id.rlLC4);
		rlLC5 = (RelativeLayout) findViewById(R.id.rlLC5);
		rlLC6 = (RelativeLayout) findViewById(R.id.rlLC6);
		rlLC7 = (RelativeLayout) findViewById(R.id.rlLC7);
		rlLC8 = (RelativeLayout) findViewById(R.id.rlLC8);
		
		
		rlTC1 = (RelativeLayout) findViewById(R.id.rlTC1);
		rlTC2 = (RelativeLayout) findViewById(R.id.rlTC2);
		rlTC3 = (RelativeLayout) findViewById(R.id.rlTC3);
		rlTC4 = (RelativeLayout) findViewById(R.id.rlTC4);
		rlTC5 = (RelativeLayout) findViewById(R.id.rlTC5);
		rlTC6 = (RelativeLayout) findViewById(R.id.rlTC6);
		rlTC7 = (RelativeLayout) findViewById(R.id.rlTC7);
		rlTC8 = (RelativeLayout) findViewById(R.id.rlTC8);
		rlLFull = (RelativeLayout) findViewById(R.id.rlLFull);
		rlTFull = (RelativeLayout) findViewById(R.id.rlTFull);
		
		rlLC1.setOnClickListener(this);
		rlLC2.setOnClickListener(this);
		rlLC3.setOnClickListener(this);
		rlLC4.setOnClickListener(this);
		rlLC5.setOnClickListener(this);
		rlLC6.setOnClickListener(this);
		rlLC7.setOnClickListener(this);
		rlLC8.setOnClickListener(this);
		
		rlTC1.setOnClickListener(this);
		rlTC2.setOnClickListener(this);
		rlTC3.setOnClickListener(this);
		rlTC4.setOnClickListener(this);
		rlTC5.setOnClickListener(this);
		rlTC6.setOnClickListener(this);
		rlTC7.setOnClickListener(this);
		rlTC8.setOnClickListener(this);
		
		rlLFull.setOnClickListener(this);
		rlTFull.setOnClickListener(this);
		
		// Built before initInAppBilling runs, because setup shows it right away.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		
		initInAppBilling();
	}

	@Override
	public void onClick(View v) {
		// Request codes follow the SKU: 1000n for learn chapter n, 2000n for test chapter n and
		// 300001 for the bundle, so learn_chapter3 uses 100003. Both full rows buy the same
		// full_content SKU. Rows already owned have no listener and never reach this switch.
		switch (v.getId()) {
		case R.id.tvLearn:
			learn = true;
			initType();
			break;
		case R.id.tvTest:
			learn = false;
			initType();
			break;
		case R.id.rlLC1:
			// The dialog stays up until mPurchaseFinishedListener dismisses it, which keeps the
			// user from starting a second flow in the meantime.
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "learn_chapter1", 100001, mPurchaseFinishedListener, "");
			break;
		case R.id.rlLC2:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "learn_chapter2", 100002, mPurchaseFinishedListener, "");
			break;
		case R.id.rlLC3:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "learn_chapter3", 100003, mPurchaseFinishedListener, "");
			break;
		case R.id.rlLC4:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "learn_chapter4", 100004, mPurchaseFinishedListener, "");
			break;
		case R.id.rlLC5:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "learn_chapter5", 100005, mPurchaseFinishedListener, "");
			break;
		case R.id.rlLC6:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "learn_chapter6", 100006, mPurchaseFinishedListener, "");
			break;
		case R.id.rlLC7:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "learn_chapter7", 100007, mPurchaseFinishedListener, "");
			break;
		case R.id.rlLC8:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "learn_chapter8", 100008, mPurchaseFinishedListener, "");
			break;
		case R.id.rlLFull:
		case R.id.rlTFull:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "full_content", 300001, mPurchaseFinishedListener, "");
			break;
		case R.id.rlTC1:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "test_chapter1", 200001, mPurchaseFinishedListener, "");
			break;
		case R.id.rlTC2:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "test_chapter2", 200002, mPurchaseFinishedListener, "");
			break;
		case R.id.rlTC3:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "test_chapter3", 200003, mPurchaseFinishedListener, "");
			break;
		case R.id.rlTC4:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "test_chapter4", 200004, mPurchaseFinishedListener, "");
			break;
		case R.id.rlTC5:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "test_chapter5", 200005, mPurchaseFinishedListener, "");
			break;
		case R.id.rlTC6:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "test_chapter6", 200006, mPurchaseFinishedListener, "");
			break;
		case R.id.rlTC7:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "test_chapter7", 200007, mPurchaseFinishedListener, "");
			break;
		case R.id.rlTC8:
			progressDialog.show();
			mHelper.launchPurchaseFlow(this, "test_chapter8", 200008, mPurchaseFinishedListener, "");
			break;
		default:break;
		}
	}
	
	/**
	 * Brings the switcher to the page matching the learn flag and styles the tabs, with the
	 * selected one white with orange text and the other transparent with white text. With two
	 * pages, showNext and showPrevious both toggle, so the current-view check keeps a repeated tap
	 * on the same tab from flipping to the wrong page.
	 */
	public void initType() {
		if (learn) {
			if (switcher.getCurrentView() != findViewById(R.id.learnTab)) {
				switcher.showNext();
			}
			tvTest.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			tvLearn.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tvLearn.setTextColor(Color.parseColor("#ff6200"));
			tvTest.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			if (switcher.getCurrentView() != findViewById(R.id.testTab)) {
				switcher.showPrevious();
			}
			tvTest.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tvLearn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			tvTest.setTextColor(Color.parseColor("#ff6200"));
			tvLearn.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}
	
	/**
	 * Created in initInAppBilling during onCreate, used by onClick and onActivityResult, and
	 * disposed and cleared in onDestroy.
	 */
	private IabHelper mHelper;
	private void initInAppBilling() {
		 Log.d(TAG, "Creating IAB helper.");
		 String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		 
		 // The helper is bound to this activity, and the key string is handed to it unchanged.
		 mHelper = new IabHelper(PurchaseActivity.this, base64EncodedPublicKey);

		 Log.d(TAG, "Starting setup.");
		 // On success the dialog stays visible through the inventory query and is dismissed by
		 // mGotInventoryListener; only the failure branch below dismisses it here.
		 progressDialog.show();
		 mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			 public void onIabSetupFinished(IabResult result) {
				 Log.d(TAG, "Setup finished.");
				 // After a setup failure no inventory query runs, so every row keeps its listener
				 // and its original icon.
				 if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					progressDialog.dismiss();
					Log.e(TAG, "**** Billing Error: Problem setting up in-app billing: " + result);
					return;
				 } else {
					 Log.d(TAG, "Setup successful. Querying inventory.");
					 // The query is chained here so it starts only after the helper reports setup
					 // complete.
					 mHelper.queryInventoryAsync(mGotInventoryListener);
				 }
			 }
		 });
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Dismisses the dialog before checking the result, so the dialog closes on both success
		// and failure.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			progressDialog.dismiss();
			
			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG, "**** Billing Error: Failed to query inventory: " + result);
				return;
			} else {
				Log.d(TAG, "Query inventory was successful.");
				// update the UI
				updateData("learn_chapter1", inventory.hasPurchase("learn_chapter1"));
				updateData("learn_chapter2", inventory.hasPurchase("learn_chapter2"));
				updateData("learn_chapter3", inventory.hasPurchase("learn_chapter3"));
				updateData("learn_chapter4", inventory.hasPurchase("learn_chapter4"));
				updateData("learn_chapter5", inventory.hasPurchase("learn_chapter5"));
				updateData("learn_chapter6", inventory.hasPurchase("learn_chapter6"));
				updateData("learn_chapter7", inventory.hasPurchase("learn_chapter7"));
				updateData("learn_chapter8", inventory.hasPurchase("learn_chapter8"));
				
				updateData("test_chapter1", inventory.hasPurchase("test_chapter1"));
				updateData("test_chapter2", inventory.hasPurchase("test_chapter2"));
				updateData("test_chapter3", inventory.hasPurchase("test_chapter3"));
				updateData("test_chapter4", inventory.hasPurchase("test_chapter4"));
				updateData("test_chapter5", inventory.hasPurchase("test_chapter5"));
				updateData("test_chapter6", inventory.hasPurchase("test_chapter6"));
				updateData("test_chapter7", inventory.hasPurchase("test_chapter7"));
				updateData("test_chapter8", inventory.hasPurchase("test_chapter8"));
				updateData("full_content", inventory.hasPurchase("full_content"));
				
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
			}
		}
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// The dialog is dismissed first so a failed or cancelled purchase also clears it; after a
		// failure the row keeps its listener and can be tapped again.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			progressDialog.dismiss();
			
			if (result.isFailure()) {
				Log.e(TAG, "**** Billing Error: Error purchasing: " + result);
				return;
			} else {
				Log.d(TAG, "Purchase successful.");
				// Only the SKU just bought is updated, for example a successful test_chapter5
				// purchase calls updateData("test_chapter5", true) and changes that one row. A
				// bundle purchase reaches setAllPurchased the same way.
				if (purchase.getSku() != null) {
					updateData(purchase.getSku(), true);
				}
			}
		}
	};

	/**
	 * Records an owned SKU and locks its row. Every branch requires status to be true, so false or
	 * an unrecognised SKU matches nothing and nothing changes; a null SKU would throw on equals,
	 * which is why the purchase listener checks getSku first. For example
	 * updateData("learn_chapter2", true) stores true under the key "learn_chapter2" through
	 * CommonUtil.setSetting, shows the tick on imgLC2 and removes the listener from rlLC2.
	 */
	public void updateData(String SKU, boolean status) {
		if (SKU.equals("learn_chapter1") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgLC1.setImageResource(R.drawable.tick_icon);
			rlLC1.setOnClickListener(null);
		} else if (SKU.equals("learn_chapter2") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgLC2.setImageResource(R.drawable.tick_icon);
			rlLC2.setOnClickListener(null);
		} else if (SKU.equals("learn_chapter3") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgLC3.setImageResource(R.drawable.tick_icon);
			rlLC3.setOnClickListener(null);
		} else if (SKU.equals("learn_chapter4") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgLC4.setImageResource(R.drawable.tick_icon);
			rlLC4.setOnClickListener(null);
		} else if (SKU.equals("learn_chapter5") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgLC5.setImageResource(R.drawable.tick_icon);
			rlLC5.setOnClickListener(null);
		} else if (SKU.equals("learn_chapter6") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgLC6.setImageResource(R.drawable.tick_icon);
			rlLC6.setOnClickListener(null);
		} else if (SKU.equals("learn_chapter7") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgLC7.setImageResource(R.drawable.tick_icon);
			rlLC7.setOnClickListener(null);
		} else if (SKU.equals("learn_chapter8") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgLC8.setImageResource(R.drawable.tick_icon);
			rlLC8.setOnClickListener(null);
		}  else if (SKU.equals("test_chapter1") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgTC1.setImageResource(R.drawable.tick_icon);
			rlTC1.setOnClickListener(null);
		} else if (SKU.equals("test_chapter2") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgTC2.setImageResource(R.drawable.tick_icon);
			rlTC2.setOnClickListener(null);
		} else if (SKU.equals("test_chapter3") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgTC3.setImageResource(R.drawable.tick_icon);
			rlTC3.setOnClickListener(null);
		} else if (SKU.equals("test_chapter4") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgTC4.setImageResource(R.drawable.tick_icon);
			rlTC4.setOnClickListener(null);
		} else if (SKU.equals("test_chapter5") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgTC5.setImageResource(R.drawable.tick_icon);
			rlTC5.setOnClickListener(null);
		} else if (SKU.equals("test_chapter6") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgTC6.setImageResource(R.drawable.tick_icon);
			rlTC6.setOnClickListener(null);
		} else if (SKU.equals("test_chapter7") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgTC7.setImageResource(R.drawable.tick_icon);
			rlTC7.setOnClickListener(null);
		} else if (SKU.equals("test_chapter8") && status) {
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			imgTC8.setImageResource(R.drawable.tick_icon);
			rlTC8.setOnClickListener(null);
		} else if (SKU.equals("full_content") && status) {
			// Only the full_content key is stored for the bundle; the individual chapter keys are
			// not written in this branch.
			CommonUtil.setSetting(PurchaseActivity.this, SKU, status);
			setAllPurchased();
		}
	}
	
	/**
	 * Ticks all 18 icons (16 chapters plus both full rows) and removes the listener from all 18
	 * rows, so after a bundle purchase onClick can be reached only from the two tabs. It writes no
	 * settings itself.
	 */
	private void setAllPurchased() {
		imgLC1.setImageResource(R.drawable.tick_icon);
		imgLC2.setImageResource(R.drawable.tick_icon);
		imgLC3.setImageResource(R.drawable.tick_icon);
		imgLC4.setImageResource(R.drawable.tick_icon);
		imgLC5.setImageResource(R.drawable.tick_icon);
		imgLC6.setImageResource(R.drawable.tick_icon);
		imgLC7.setImageResource(R.drawable.tick_icon);
		imgLC8.setImageResource(R.drawable.tick_icon);
		
		imgTC1.setImageResource(R.drawable.tick_icon);
		imgTC2.setImageResource(R.drawable.tick_icon);
		imgTC3.setImageResource(R.drawable.tick_icon);
		imgTC4.setImageResource(R.drawable.tick_icon);
		imgTC5.setImageResource(R.drawable.tick_icon);
		imgTC6.setImageResource(R.drawable.tick_icon);
		imgTC7.setImageResource(R.drawable.tick_icon);
		imgTC8.setImageResource(R.drawable.tick_icon);
		imgLFull.setImageResource(R.drawable.tick_icon);
		imgTFull.setImageResource(R.drawable.tick_icon);
		
		rlLC1.setOnClickListener(null);
		rlLC2.setOnClickListener(null);
		rlLC3.setOnClickListener(null);
		rlLC4.setOnClickListener(null);
		rlLC5.setOnClickListener(null);
		rlLC6.setOnClickListener(null);
		rlLC7.setOnClickListener(null);
		rlLC8.setOnClickListener(null);
		
		rlTC1.setOnClickListener(null);
		rlTC2.setOnClickListener(null);
		rlTC3.setOnClickListener(null);
		rlTC4.setOnClickListener(null);
		rlTC5.setOnClickListener(null);
		rlTC6.setOnClickListener(null);
		rlTC7.setOnClickListener(null);
		rlTC8.setOnClickListener(null);
		
		rlLFull.setOnClickListener(null);
		rlTFull.setOnClickListener(null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// dispose is wrapped so an exception while releasing the billing helper does not escape
		// onDestroy; the field is cleared either way.
		try {
			if (mHelper != null)
				mHelper.dispose();
		} catch (Exception e) {
			
		}
		mHelper = null;
	}
	
	/**
	 * Purchase flows launched by the helper return here, and the result has to be passed to
	 * handleActivityResult for mPurchaseFinishedListener to be called. Without this forwarding the
	 * progress dialog shown in onClick would never be dismissed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}
}
