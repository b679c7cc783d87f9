/*
 * Pages full-screen through an image list taken from the launching intent and lets the user share,
 * save or set the current image as wallpaper. Each action stores its name in callFor, starts a
 * progress dialog and asks for internet permission. onPermissionResult then asks for storage
 * (share, save) or starts WallpaperDownloader (wallpaper), and the download callbacks stop the
 * dialog and finish the action. The static image list is set in onCreate and read by the adapter
 * and by PlaceholderFragment, which loads each page's screenshot URL with Glide. Interstitial ads
 * are requested at start, on every sixth page selection and on back press; the banner is reloaded
 * on connectivity changes.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pritatix.mahakal.shiva.ringtone.models.Images;
import com.pritatix.mahakal.shiva.ringtone.utility.Connectivity;
import com.pritatix.mahakal.shiva.ringtone.utility.ConnectivityReceiver;
import com.pritatix.mahakal.shiva.ringtone.utility.Constants;
import com.pritatix.mahakal.shiva.ringtone.utility.ImageDownloader;
import com.pritatix.mahakal.shiva.ringtone.utility.MarshMallowPermission;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Full-screen pager over the images passed in the launching intent. Share, save and wallpaper each
 * ask for internet permission first; callFor records which action the callbacks should finish.
 */
public class ImagesSliderActivity extends BaseActivity implements
		ImageDownloader.ImageDownloadable,
		MarshMallowPermission.MarshPermissionable,
		ConnectivityReceiver.ConnectivityReceiverListener,
		View.OnClickListener {

	private static final String TAG = "ImagesSliderActivity";


	private SectionsPagerAdapter mSectionsPagerAdapter;

	private ViewPager mViewPager;
	/**
	 * Index of the current page; share, save and wallpaper all take their image from listImages at
	 * this index.
	 */
	private int position = -1;
	/**
	 * Static so the static PlaceholderFragment.newInstance can read it; it must be set before the
	 * adapter asks for pages.
	 */
	private static List<Images> listImages;
	/**
	 * Becomes true once initializeAd's listener has shown an interstitial; onBackPressed checks it
	 * to choose between requesting a new ad and showing the current one.
	 */
	private boolean isAdLoaded = false;
	private InterstitialAd mInterstitialAd;
	/**
	 * Page selections since the last interstitial request, kept between 0 and 5.
	 */
	private int count = 0;
	/**
	 * Holds the "intent" extra; the wallpaper button is shown only when it matches the wallpaper
	 * label, ignoring case.
	 */
	private static String intent;
	/**
	 * One of "SHARE", "SAVE" or "WALLPAPER", set by the buttons before the permission request;
	 * onPermissionResult and OnImageDownloaded branch on it, and neither acts while it is empty.
	 */
	private String callFor = "";
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView adds content to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Falls back to page 0 when the extra has no position.
		int index = getIntent().getExtras().getInt("position", 0);
		listImages = (List<Images>) getIntent().getSerializableExtra("list");
		intent = getIntent().getExtras().getString("intent");

		setContentView(R.layout.activity_imageslider);

		findViewById(R.id.btnshare).setOnClickListener(this);
		findViewById(R.id.btnsave).setOnClickListener(this);
		findViewById(R.id.btnback).setOnClickListener(this);

		// Create the adapter that returns a fragment for each image.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pagerfull);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// The page listener is not attached yet, so it gets no call for this initial page;
		// position is therefore set by hand on the next line.
		mViewPager.setCurrentItem(index);
		position = index;

		mViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position,
											   float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int pos) {
						Log.e("TAG", "onPageSelected() called with: position = ["
								+ position + "]");
						if (pos > -1) {
							position = pos;
							// Example: starting at 0, five selections raise count to 5; the sixth
							// resets it to 0 and requests a new interstitial.
							if (count < 5) {
								count++;
							} else {
								count = 0;
								initializeAd();
							}
						}

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		AppCompatButton btn = (AppCompatButton) findViewById(R.id.btnsetwall);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// callFor has to be set before the permission request, because the permission
				// callback reads it to decide what to do.
				callFor = "WALLPAPER";
				startProgressDialog();
				permissionForInternet(ImagesSliderActivity.this);
			}
		});
		// Anywhere else the button keeps the visibility given in the layout.
		if (intent.equalsIgnoreCase(getString(R.string.lbl_wallpaper))) {
			btn.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.btnprevious).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// No move on the first page.
						if (position > 0) {
							mViewPager.setCurrentItem(position - 1);
						}
					}
				});
		findViewById(R.id.btnnext).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (position <= listImages.size() - 1) {
							mViewPager.setCurrentItem(position + 1);
						}
					}
				});
		// The banner is loaded at start and the first interstitial is requested.
		loadBannerAd();
		initializeAd();
	}

	/**
	 * The request is sent whether or not the device is online. The listener that reveals the view
	 * on load is only attached when connected; offline, the view is hidden. Each call attaches a
	 * new listener.
	 */
	protected void loadBannerAd() {
		Log.e(TAG, "loadBannerAd: ");
		final AdView mAdView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("FB18CBFFA3C8CCE3A086AF57774D0CEE").build();
		mAdView.loadAd(adRequest);
		if (Connectivity.isConnected(this)) {

			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					mAdView.setVisibility(View.VISIBLE);
				}
			});
		} else
			mAdView.setVisibility(View.GONE);
	}

	/**
	 * Each call replaces mInterstitialAd with a new instance and request; the ad is shown as soon
	 * as it loads, so a request made during a page change interrupts browsing.
	 */
	private void initializeAd() {
		Log.e(TAG, "initializeAd: ");
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_1));
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("FB18CBFFA3C8CCE3A086AF57774D0CEE").build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					isAdLoaded = true;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume: ");
		// ConnectivityReceiver keeps a single static listener, so whichever activity resumed last
		// receives the callbacks.
		Application.getInstance().setConnectivityListener(this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		Log.e(TAG, "onNetworkConnectionChanged() called with: isConnected = ["
				+ isConnected + "]");
		// Any change reloads the banner; loadBannerAd hides it when offline.
		loadBannerAd();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.e(TAG, "onBackPressed: ");
		// Without a shown interstitial, a new one is requested; its listener can still show it
		// after this activity finishes.
		if (!isAdLoaded) {
			initializeAd();
		} else {
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
		finish();
	}

	/**
	 * A fragment showing a single image.
	 */

	public static class PlaceholderFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		public PlaceholderFragment() {
		}

		/**
		 * The screenshot URL is copied into the fragment's arguments so that onCreateView can
		 * build the page from them.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putString("url", listImages.get(sectionNumber).getScreenshot());
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main2, container,
					false);
			final String imagepath = getArguments().getString("url");
			AppCompatImageView img = (AppCompatImageView) rootView
					.findViewById(R.id.imageview);
			final ProgressBar bar =
					(ProgressBar) rootView.findViewById(R.id.progress);
			// Tints the spinner with the primary colour until Glide reports success or failure.
			bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
			Log.e(TAG, "getView: " + imagepath);
			// Both callbacks only hide the spinner and return false, so Glide still puts the
			// result or its error handling into the image view.
			Glide.with(this).load(imagepath)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e,
													Object model, Target<Drawable> target,
													boolean isFirstResource) {
							bar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource,
													   Object model, Target<Drawable> target,
													   DataSource dataSource, boolean isFirstResource) {
							bar.setVisibility(View.GONE);
							return false;
						}
					}).into(img);
			return rootView;
		}
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			return PlaceholderFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// One page per image.
			return listImages.size();
		}

		/**
		 * Pages have no titles.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * The granted and request codes of each permission are handled the same way. The intent
	 * parameter hides the field and is passed on to the storage request. After internet is
	 * allowed, share and save go on to ask for storage, while wallpaper downloads at once because
	 * it writes no file. On denial the dialog is stopped, and the settings dialog appears only
	 * when isAskAgain is true. Other codes just stop the dialog.
	 */
	@Override
	public void onPermissionResult(boolean isAllow, boolean isAskAgain,
								   int permissionCode, String intent) {
		Log.e(TAG, "onPermissionResult() called with: isAllow = [" + isAllow
				+ "], isAskAgain = [" + isAskAgain + "], permissionCode = ["
				+ permissionCode + "], intent = [" + intent + "]");
		switch (permissionCode) {
			// internet permission
			case MarshMallowPermission.INTERNET_GRANTED:
			case MarshMallowPermission.INTERNET_REQUEST:
				if (isAllow) {
					if (callFor.equals("SHARE")) {
						permissionForReadAndWrite(this, intent);
					} else if (callFor.equals("SAVE")) {
						permissionForReadAndWrite(this, intent);
					} else if (callFor.equals("WALLPAPER")) {

						// Uses the page that is current when the permission result arrives, not
						// when the button was pressed.
						String imgurl = listImages.get(position).getScreenshot();
						WallpaperDownloader downloader = new WallpaperDownloader(this, callFor);
						downloader.execute(imgurl);
					}
				} else {
					stopProgressDialog();
					if (isAskAgain) {
						if (callFor.equals("SHARE"))
							showSettingDialog(String.format(
									getString(R.string.msg_dialog_settings_internet),
									"internet", "internet", "internet"));
						else if (callFor.equals("SAVE"))
							showSettingDialog(String.format(
									getString(R.string.msg_dialog_settings_internet),
									"internet", "internet", "internet"));
						else if (callFor.equals("WALLPAPER"))
							showSettingDialog(String.format(
									getString(R.string.msg_dialog_settings_internet),
									"internet", "internet", "internet"));
					}
				}
				break;
			// storage permission
			case MarshMallowPermission.STORAGE_GRANTED:
			case MarshMallowPermission.STORAGE_REQUEST:
				if (isAllow) {
					if (callFor.equals("SHARE")) {
						sharePhoto();
					} else if (callFor.equals("SAVE")) {
						savePhoto();

					}
				} else {
					stopProgressDialog();
					if (isAskAgain) {
						if (callFor.equals("SHARE")) {
							showSettingDialog(String.format(
									getString(R.string.msg_dialog_settings_internet),
									"share photo", "storage", "stroage"));
						} else if (callFor.equals("SAVE")) {
							showSettingDialog(String.format(
									getString(R.string.msg_dialog_settings_internet),
									"save photo", "storage", "stroage"));
						}
					}
				}
				break;

			default:
				// Any other code stops the dialog so it does not stay open.
				stopProgressDialog();
				break;
		}
	}

	private void savePhoto() {
		String imgurl = listImages.get(position).getScreenshot();
		// Save and share download the same way; OnImageDownloaded tells them apart by callFor.
		ImageDownloader downloader = new ImageDownloader(this, callFor);
		downloader.execute(imgurl);

	}

	/**
	 * Identical to savePhoto; ImageDownloader gets callFor, and OnImageDownloaded uses callFor to
	 * decide between saving and sharing.
	 */
	private void sharePhoto() {
		String imgurl = listImages.get(position).getScreenshot();
		ImageDownloader downloader = new ImageDownloader(this, callFor);
		downloader.execute(imgurl);
	}

	@Override
	public void onClick(View v) {
		Log.e(TAG, "onClick: ");
		switch (v.getId()) {
			case R.id.btnshare:
				Log.e(TAG, "onClick: " + position);
				callFor = "SHARE";
				startProgressDialog();
				permissionForInternet(this);
				break;
			case R.id.btnsave:
				Log.e(TAG, "onClick: " + position);
				callFor = "SAVE";
				startProgressDialog();
				permissionForInternet(this);
				break;
			case R.id.btnback:
				onBackPressed();
				break;
		}
	}

	@Override
	public void OnImageDownloaded(String filepath) {
		Log.e(TAG, "OnImageDownloaded: " + filepath);
		stopProgressDialog();
		if (filepath != null) {
			if (new File(filepath).exists()) {
				if (callFor.equals("SAVE")) {
					if (new File(filepath).exists()) {
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(new File(filepath))));
						Toast.makeText(this, "Photo Saved", Toast.LENGTH_SHORT).show();
					}
				} else if (callFor.equals("SHARE")) {
					Intent shareIntent = new Intent(
							Intent.ACTION_SEND);
					// The file is handed on as a content Uri of the app's file provider, and read
					// access is granted to the receiving app.
					shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
							getPackageName() + ".fileprovider", new File(filepath)));
					shareIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
					// The text is Constants.SHARE_TEXT followed by this app's package name.
					shareIntent.putExtra(
							Intent.EXTRA_TEXT,
							Constants.SHARE_TEXT + getPackageName());
					shareIntent.setType("image/*");
					shareIntent
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(Intent.createChooser(shareIntent, "Share image via"));
				}
			}
		}
	}

	/**
	 * Downloads the image at the given URL on a background thread and sets it as the system
	 * wallpaper on the main thread. The constructor arguments are stored; the wallpaper is set
	 * through the outer activity.
	 */
	public class WallpaperDownloader extends AsyncTask<String, Void, Bitmap> {

		private static final String TAG = "WallpaperDownloader";

		private Context context;
		private String type;

		public WallpaperDownloader(Context context, String type) {
			this.context = context;
			this.type = type;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bmp = null;
			Log.e(TAG, "doInBackground: ");
			try {
				// A null or empty URL skips the download, so the result is null.
				if (params[0] != null && !params[0].equals("")) {
					URL imageURL = new URL(params[0]);
					InputStream inputStream = imageURL.openConnection().getInputStream();
					// decodeStream gives null for data it cannot decode; any exception also leaves
					// bmp null.
					bmp = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "doInBackground: exception");
				e.printStackTrace();
			}
			return bmp;
		}


		@Override
		protected void onPostExecute(Bitmap bmp) {
			super.onPostExecute(bmp);
			Log.e(TAG, "onPostExecute: " + bmp);
			// The dialog is stopped on every outcome; a null bitmap ends the task with no message.
			stopProgressDialog();
			if (bmp != null) {
				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				try {
					// If setBitmap throws an IOException, only the stack trace is printed and no
					// toast is shown.
					myWallpaperManager
							.setBitmap(bmp);
					Toast.makeText(ImagesSliderActivity.this,
							"Wallpaper Changed", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
