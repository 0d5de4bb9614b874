/*
 * Runs a photo editor in which a sharp copy of the image sits in a scratch layer over a background
 * view, and scratching the top layer shows the blurred, grey or colour background under it.
 * onCreate takes the shared Utils.bits, scales it to at most 700 px on its longer side and starts
 * loadimage, which makes a greyscale copy and then calls defaultBlur for the first blurred
 * background. Every tool repeats the same compose step: draw the background's drawing cache, draw
 * the scratch layer over it, and give the result back to the scratch view as its new bitmap.
 * Several helpers pass their results through static fields (outputBitmap, bmOut, scaledBitmap), so
 * callers read whatever the last call wrote. Saving draws that same composite into a PNG on
 * external storage and opens My_ImageView on it.
 */
package app.getright.dslrdualcamera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.MotionBlurOp;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.winsontan520.WScratchView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.qiujuer.genius.blur.StackBlur;

@SuppressLint("NewApi")
public class Splash_Main_Edit extends Activity implements View.OnClickListener {

	/**
	 * Toolbar buttons; the tool handlers switch their pressed and unpressed drawables to mark the
	 * active tool.
	 */
	ImageView save, undo, redo, blur, gray, size, original, reset, imglow, back;

	/**
	 * Top layer: its bitmap is what the user scratches through, and its mPathList holds the
	 * strokes that undo and redo move.
	 */
	private WScratchView scratchView;
	/**
	 * Frame size in pixels, set by LayoutListener after the first layout; both stay 0 until then.
	 */
	int newh, neww;
	private ImageButton ib_brush_size_reject, ib_filter_cancel;
	private SeekBar sliderSeekBar;

	private ZoomControls zoomControls;
	FrameLayout flEditor;
	private ProgressDialog pDialog;
	public static final int progress_bar_type = 0;
	private LinearLayout Include_Effect_Filter, ll_slider_Effect_Filter;
	LinearLayout Include_sliderview, SliderView;

	Bitmap savedbits;
	/**
	 * mybits is the working photo after the 700 px resize; every composite is built at its size,
	 * and imgoverbitmap is the scratch layer stretched to that size.
	 */
	Bitmap imgoverbitmap, mybits;
	boolean success;
	int inputWidth;
	int inputHeight;
	int bitmapHeight;
	int bitmapWidth;
	/**
	 * Latest composite; it becomes the scratch view's new bitmap and is also the bitmap save
	 * writes.
	 */
	Bitmap bmp;
	/**
	 * imglow's drawing cache, stretched to mybits' size before it is drawn into a composite.
	 */
	Bitmap bit;
	DisplayMetrics displayMetrics;
	/**
	 * Screen size in pixels, read from the default display's metrics.
	 */
	int fl_width;
	int fl_height;
	public boolean isPhotosave;
	/**
	 * Static results written as side effects: bmOut by doGreyscale, viewBitmap by
	 * loadBitmapFromView, outputBitmap by getResizedBitmap and blurr.
	 */
	static Bitmap bmOut;
	static Bitmap viewBitmap;
	static Bitmap outputBitmap;
	/**
	 * Factor blurr scales the input by before blurring; at 1.0 the size stays the same.
	 */
	private static final float BITMAP_SCALE = 1.0f;
	private static final float BLUR_RADIUS = 7.5f;
	ProgressDialog pd;
	/**
	 * Written by each scaleBitmap call, so it always holds the latest scaled bitmap.
	 */
	static Bitmap scaledBitmap;
	Animation Anim;
	File file;

	/**
	 * Set by the blur button; GrayClickListener reads it to draw outputBitmap instead of mybits,
	 * and gray, reset and size clear it.
	 */
	public boolean blur_clicked = false;
	public boolean color_clicked = false;
	public boolean gry_clicked = false;
	public boolean gry_clicked_for_blur = false;

	Camera mCamera = null;
	private HorizontalScrollView filter_hv;
	private LinearLayout ll_filter_hv;
	private FrameLayout pCameraLayout;
	AdView adView;

	/**
	 * Redo stack: undo pushes the stroke it takes from scratchView.mPathList, and redo pops it
	 * back.
	 */
	public List<Path> moldPathList = new ArrayList<Path>();
	/**
	 * Thumbnail width and height in pixels, converted from the thumb_size resource in dp.
	 */
	private int wdpx;
	private int htpx;
	int cellSize;

	private boolean doubleBackToExitPressedOnce;
	/**
	 * One listener serves every filter thumbnail; it tells them apart by the view tag.
	 */
	View.OnClickListener onBlurArtisticClickListener = new BlurArtisticClickListener();
	public boolean reset_clicked = false;
	public boolean size_clicked = false;
	String image;
	int linwidth;
	int linheight;
	int linbottomwidth;
	int linbottomheight;
	int linslidermwidth;
	int linsliderheight;
	/**
	 * Height left for the editor frame, worked out in LayoutListener.
	 */
	int getheightofview;

	RelativeLayout rel;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_effect);
		// The banner becomes visible only once an ad loads, and is removed from layout if loading
		// fails.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
				adView.setVisibility(View.GONE);
			}
		});
		AdManager3.getInstance();
		AdManager3.createAd(this);
		AdManager2.getInstance();

		// The interstitial is shown only if it has already loaded; nothing here waits for it.
		InterstitialAd interstitial = AdManager2.getAd();

		if (interstitial.isLoaded()) {
			interstitial.show();
		}

		// The deprecated getWidth/getHeight values go to LayoutListener, while the metrics values
		// fill fl_width and fl_height.
		displayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		int widthdisplay = display.getWidth();
		int heightdisplay = display.getHeight();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		fl_height = displayMetrics.heightPixels;
		fl_width = displayMetrics.widthPixels;
		// Utils.bits must be set before this activity starts; a null bitmap makes
		// getResizedToMaxSize throw a NullPointerException.
		mybits = Utils.bits;

		// For example, a 4000x3000 photo becomes 700x525.
		mybits = getResizedToMaxSize(mybits, 700);
		bitmapHeight = mybits.getHeight();
		bitmapWidth = mybits.getWidth();
		// FindViewByID starts loadimage on mybits, so the resize above has to happen first.
		FindViewByID();
		LinearLayout lintop = (LinearLayout) findViewById(R.id.toplinear);
		// Sizing waits for the global layout pass, because the top bar's measured height is 0
		// before it.
		lintop.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(lintop, heightdisplay, widthdisplay));
		// The colour button starts in the pressed state.
		original.setImageResource(R.drawable.color_presed);
		original.setOnClickListener(new OriginalClickListener());
		gray.setOnClickListener(new GrayClickListener());

	}

	private void FindViewByID() {
		scratchView = (WScratchView) findViewById(R.id.scratch_view);
		flEditor = (FrameLayout) findViewById(R.id.frame);
		save = (ImageView) findViewById(R.id.okbtn);
		save.setOnClickListener(this);
		// loadimage's onPostExecute runs on the main thread after onCreate returns, so imglow and
		// the other views found below are set by the time it uses them.
		loadimage loadinbitmap = new loadimage();
		loadinbitmap.execute(mybits);

		reset = (ImageView) findViewById(R.id.reset_button);
		reset.setOnClickListener(this);

		blur = (ImageView) findViewById(R.id.blur);
		blur.setOnClickListener(this);
		undo = (ImageView) findViewById(R.id.undo);
		undo.setOnClickListener(this);
		redo = (ImageView) findViewById(R.id.redo);
		redo.setOnClickListener(this);
		size = (ImageView) findViewById(R.id.size);
		size.setOnClickListener(this);

		imglow = (ImageView) findViewById(R.id.imglow);
		gray = (ImageView) findViewById(R.id.gray);
		original = (ImageView) findViewById(R.id.original);

		// The dp value from resources becomes pixels for the current density; width and height use
		// the same resource, so thumbnails are square.
		wdpx = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						getResources().getInteger(R.integer.thumb_size),
						getResources().getDisplayMetrics());
		htpx = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						getResources().getInteger(R.integer.thumb_size),
						getResources().getDisplayMetrics());

		Include_sliderview = (LinearLayout) findViewById(R.id.sliderview);
		SliderView = (LinearLayout) findViewById(R.id.ll_slider_view);
		sliderSeekBar = (SeekBar) findViewById(R.id.slider_view_seek_bar);

		Include_Effect_Filter = (LinearLayout) findViewById(R.id.include_filter_sliderview);
		ll_slider_Effect_Filter = (LinearLayout) findViewById(R.id.ll_slider_filter_style);

		filter_hv = (HorizontalScrollView) findViewById(R.id.filter_image_hv_scrollview);
		ll_filter_hv = (LinearLayout) findViewById(R.id.filterlayout);
		ib_filter_cancel = (ImageButton) findViewById(R.id.ib_filter_cancel);
		ib_filter_cancel.setOnClickListener(this);

		ib_brush_size_reject = (ImageButton) findViewById(R.id.ib_brush_size_reject);
		ib_brush_size_reject.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.btn_back_back);
		back.setOnClickListener(this);

	}

	/**
	 * Builds the first blurred background: it composes the background and the scratch layer into
	 * bmp, blurs bmp with filter 0 and shows the result in imglow, while bmp becomes the new
	 * scratch layer.
	 */
	public void defaultBlur() {
		Utils.tempbitmap = mybits;
		imgoverbitmap = scratchView.getBitmap();
		imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
				mybits.getHeight());

		bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// The drawing cache has to be enabled before imglow's rendered content can be read; it is
		// turned off again at the end.
		imglow.setDrawingCacheEnabled(true);
		imglow.buildDrawingCache();
		bit = imglow.getDrawingCache();
		// The cache has imglow's on-screen size, so it is stretched to mybits' size to line up
		// with the scratch layer.
		bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
		canvas.drawBitmap(bit, 0, 0, null);
		// The scratch layer is drawn last, so its unscratched pixels cover the background in the
		// composite.
		canvas.drawBitmap(imgoverbitmap, 0, 0, null);

		// The return value is dropped; the blurred bitmap arrives through outputBitmap, which
		// getResizedBitmap writes inside blurImage.
		blurImage(bmp, 0);
		// Forces outputBitmap to exactly mybits' size, whatever size blurImage left it at.
		outputBitmap = Bitmap.createScaledBitmap(outputBitmap,
				mybits.getWidth(), mybits.getHeight(), false);
		imglow.setImageBitmap(outputBitmap);

		// Clears the old strokes so the new bmp starts whole, with no pixels scratched away.
		scratchView.resetView();
		scratchView.setScratchAll(false);
		scratchView.setScratchBitmap(bmp);
		gray.setClickable(true);
		gry_clicked = false;
		reset_clicked = false;
		imglow.setDrawingCacheEnabled(false);

	}

	/**
	 * Each call flips the slider's visibility with a 200 ms animation.
	 */
	protected void BrushSize_seekbar_open_close() {

		if (Include_sliderview.getVisibility() == View.GONE) {
			Include_sliderview.setVisibility(View.VISIBLE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);

		} else {
			Include_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
		}
	}

	/**
	 * Brush size follows the bar as it moves, e.g. progress 40 gives setRevealSize(40); lifting
	 * the finger hides the slider.
	 */
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Include_sliderview.setVisibility(View.GONE);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			scratchView.setRevealSize(sliderSeekBar.getProgress());

		}
	}

	/**
	 * Every call, opening or closing, also rebuilds the thumbnail strip from a center-cropped wdpx
	 * x htpx thumbnail of mybits.
	 */
	private void Filter_Thumbs_open_close() {

		if (Include_Effect_Filter.getVisibility() == View.GONE) {

			Include_Effect_Filter.setVisibility(View.VISIBLE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);

		} else {

			Include_Effect_Filter.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);

		}

		Utils.tempbitmap = mybits;

		addBlurArtisticThumbToHs addBlurThumbs = new addBlurArtisticThumbToHs(
				ThumbnailUtils.extractThumbnail(Utils.tempbitmap, wdpx, htpx));
		addBlurThumbs.execute();

	}

	/**
	 * Renders one preview per txt entry in the background and posts each cell to the UI thread.
	 * The position in txt becomes the tag on the thumbnail and caption, and that tag is the id
	 * BlurArtisticTask later passes to blurImage.
	 */
	private class addBlurArtisticThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		Bitmap filteredThumb, bmp;
		String title = null, txt[] = { "Average", "Normal", "Box V", "Gaussian",
				"Motion", "Pixel", "Stack", "Box H", "Smart", "Glossy",
				"Vertical", "Iris", "Star" };

		public addBlurArtisticThumbToHs(Bitmap bmp) {
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			// Old cells are removed first so reopening the strip does not add a second set.
			ll_filter_hv.removeAllViewsInLayout();
			ll_filter_hv.refreshDrawableState();

			// pd is a field shared with BlurArtisticTask; this dialog cannot be cancelled by back
			// or by an outside touch.
			pd = new ProgressDialog(Splash_Main_Edit.this);
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			cellSize = bmp.getWidth();

			// cellSize, the thumbnail's width, is both the width and height of each thumbnail cell
			// and caption. It shrinks by 15 px when Utils.height is below 1000.
			if (Utils.height < 1000)
				cellSize = cellSize - 15;

			// Each index picks a filter for its preview; the radii are larger than in blurImage,
			// which blurs an image shrunk to one eighth.
			for (int i = 0; i < txt.length; i++) {
				filteredThumb = null;
				// Final copy of the index for the posted runnable.
				final int pos = i;
				switch (i) {
				case 0:
					// Index 0 shows the unfiltered thumbnail.
					filteredThumb = bmp;
					break;
				case 1:
					filteredThumb = JHLabs_GaussianBlur(bmp, 30);
					break;
				case 2:
					filteredThumb = JHLabs_BoxBlurFilter(bmp, 20);
					break;
				case 3:
					filteredThumb = JHLabs_GaussianBlur(bmp, 30);
					break;
				case 4:
					filteredThumb = JHLabs_GaussianBlur(bmp, 30);
					break;
				case 5:
					filteredThumb = JHLabs_GaussianBlur(bmp, 30);
					break;
				case 6:
					filteredThumb = blurNativelyPixels(bmp, 4);
					break;
				case 7:
					filteredThumb = blurNatively(bmp, 20);
					break;
				case 8:
					filteredThumb = JHLabs_SmartBlur(bmp);
					break;
				case 9:
					filteredThumb = JHLabs_GaussianBlur(bmp, 30);
					break;
				case 10:
					filteredThumb = JHLabs_MotionType1Blur(bmp);
					break;
				case 11:
					filteredThumb = JHLabs_GaussianBlur(bmp, 30);
					break;
				case 12:
					filteredThumb = JHLabs_MotionType3Blur(bmp);
					break;

				}

				// Adds one thumbnail with its caption to the filter strip
				class ThumbRunnable implements Runnable {
					private final Bitmap thumb;
					private final int position;

					ThumbRunnable(Bitmap thumbBitmap, int pos) {
						thumb = thumbBitmap;
						position = pos;
					}

					/**
					 * Runs on the UI thread, where views must be created and added; each cell is a
					 * vertical layout with the picture above its caption.
					 */
					public void run() {

						LinearLayout llayout = new LinearLayout(
								getApplicationContext());
						llayout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
								cellSize, cellSize);
						lparams.setMargins(5, 5, 5, 5);
						llayout.setLayoutParams(lparams);
						llayout.setGravity(Gravity.CENTER);
						llayout.setPadding(4, 4, 4, 4);

						ImageView imgView = new ImageView(
								getApplicationContext());
						imgView.setLayoutParams(new ViewGroup.LayoutParams(
								cellSize, cellSize));
						imgView.setScaleType(ImageView.ScaleType.FIT_XY);
						imgView.setImageBitmap(thumb);
						// The tag is read back as an int by BlurArtisticClickListener.
						imgView.setTag(position);
						llayout.addView(imgView);
						imgView.setOnClickListener(onBlurArtisticClickListener);

						TextView tv = new TextView(getApplicationContext());
						tv.setLayoutParams(new ViewGroup.LayoutParams(cellSize,
								cellSize));
						tv.setTextSize(11);
						tv.setTextColor(Color.parseColor("#0D475F"));
						tv.setTag(position);
						tv.setText(txt[position]);
						llayout.addView(tv);
						ll_filter_hv.addView(llayout);
					}
				}

				// doInBackground does not wait for these posts, so cells appear one by one;
				// onPostExecute is queued on the main looper after them, so the dialog closes
				// after the last cell is added.
				runOnUiThread(new ThumbRunnable(filteredThumb, pos));
			}

			// The thumbnails reach the screen through the runnables, so no result is returned.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			pd.dismiss();
		}
	}

	class BlurArtisticClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag set on the thumbnail or caption is the filter index.
			new BlurArtisticTask(Integer.parseInt(v.getTag().toString()))
					.execute();
		}

		/**
		 * doInBackground does nothing, so the compose and blur all run in onPostExecute on the
		 * main thread while the dialog is showing.
		 */
		class BlurArtisticTask extends AsyncTask<Void, Void, Bitmap> {
			private final int id;

			BlurArtisticTask(int i) {
				id = i;
			}

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(Splash_Main_Edit.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected Bitmap doInBackground(Void... params) {

				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// Same compose as defaultBlur: background cache, then scratch layer, at mybits'
				// size.
				imgoverbitmap = scratchView.getBitmap();
				imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
						mybits.getHeight());
				bmp = Bitmap.createBitmap(mybits.getWidth(),
						mybits.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);

				imglow.setDrawingCacheEnabled(true);
				imglow.buildDrawingCache();
				bit = imglow.getDrawingCache();
				bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
				canvas.drawBitmap(bit, 0, 0, null);
				canvas.drawBitmap(imgoverbitmap, 0, 0, null);

				// Ids 0 to 12 map straight to blurImage's cases; any other id skips the blur, so
				// outputBitmap keeps its last value.
				switch (id) {
				case 0:
					blurImage(bmp, 0);
					break;
				case 1:
					blurImage(bmp, 1);
					break;
				case 2:
					blurImage(bmp, 2);
					break;
				case 3:
					blurImage(bmp, 3);
					break;
				case 4:
					blurImage(bmp, 4);
					break;
				case 5:
					blurImage(bmp, 5);
					break;
				case 6:
					blurImage(bmp, 6);
					break;
				case 7:
					blurImage(bmp, 7);
					break;
				case 8:
					blurImage(bmp, 8);
					break;
				case 9:
					blurImage(bmp, 9);
					break;
				case 10:
					blurImage(bmp, 10);
					break;
				case 11:
					blurImage(bmp, 11);
					break;
				case 12:
					blurImage(bmp, 12);
					break;
				}
				outputBitmap = Bitmap.createScaledBitmap(outputBitmap,
						mybits.getWidth(), mybits.getHeight(), false);

				imglow.setImageBitmap(outputBitmap);

				scratchView.resetView();
				scratchView.setScratchAll(false);
				scratchView.setScratchBitmap(bmp);
				gray.setClickable(true);
				gry_clicked = false;
				reset_clicked = false;
				imglow.setDrawingCacheEnabled(false);

				pd.dismiss();

				// The strip closes once the chosen blur is applied.
				if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {

					Include_Effect_Filter.setVisibility(View.GONE);
					Anim = AnimationUtils.loadAnimation(Splash_Main_Edit.this,
							R.anim.close_menu);
					Anim.setDuration(200);
					Include_Effect_Filter.startAnimation(Anim);

				}

			}
		}
	}

	/**
	 * Each press closes one panel, the filter strip before the brush slider, and only finishes the
	 * activity when neither is open.
	 */
	@Override
	public void onBackPressed() {
		if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {

			Include_Effect_Filter.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);

		} else if (Include_sliderview.getVisibility() == View.VISIBLE) {

			Include_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
		} else {
			imglow.setDrawingCacheEnabled(false);
			finish();
		}
	}

	/**
	 * Stretches to exactly newWidth x newHeight without keeping the aspect ratio, e.g. a 540x405
	 * cache to 700x525 scales both axes by about 1.296. The filter flag smooths the scaling.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {

		scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);
		float ratioX = newWidth / (float) bitmap.getWidth();
		float ratioY = newHeight / (float) bitmap.getHeight();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, 0, 0);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	/**
	 * Renders v into a new bitmap the size of bit, so a compose step must have set bit first.
	 */
	public Bitmap loadBitmapFromView(View v) {

		viewBitmap = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
				Bitmap.Config.ARGB_8888);
		int viewWidth = v.getWidth();
		int viewHeight = v.getHeight();
		Log.d("scratchview height", viewWidth + " " + viewHeight);

		Canvas c = new Canvas(viewBitmap);

		v.layout(0, 0, bit.getHeight(), bit.getWidth());
		v.draw(c);

		return viewBitmap;

	}

	/**
	 * Pads the bitmap by borderSize on each side, filled with #0D475F, e.g. 100x100 with border 5
	 * gives 110x110.
	 */
	private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize
				* 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(Color.parseColor("#0D475F"));
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return bmpWithBorder;
	}

	/**
	 * Truncates, e.g. 48 dp at density 2.0 gives 96, and 10.5 dp at 1.5 gives 15.
	 */
	public static int pxFromDp(final Context context, final float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Blurs cheaply by shrinking to one eighth, filtering the small copy and scaling it back up.
	 * For example, 700x525 shrinks to 87x65 through integer division; a side under 8 px gives 0,
	 * and createBitmap throws an IllegalArgumentException.
	 */
	private Bitmap blurImage(Bitmap bkg, int bit_id) {

		inputWidth = bkg.getWidth();
		inputHeight = bkg.getHeight();
		Bitmap overlay = Bitmap.createBitmap(inputWidth / 8,
				inputHeight / 8, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// With the canvas scaled by 1/8, drawing the full bitmap at the origin fills the small
		// overlay.
		canvas.scale(1 / 8f, 1 / 8f);
		Paint paint = new Paint();
		// Bitmap filtering averages pixels while shrinking, which softens the image on its own.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		switch (bit_id) {

		case 0:
			// Case 0 adds no filter, so its blur comes only from the shrink and enlarge.
			overlay = overlay.copy(Bitmap.Config.ARGB_8888, true);
			break;
		case 1:
			overlay = BlurView.doBlur(overlay, 1, true);
			break;
		case 2:
			overlay = JHLabs_BoxBlurFilter(overlay, 10);
			break;
		case 3:
			overlay = JHLabs_GaussianBlur(overlay, 15);
			break;
		case 4:
			overlay = JHLabs_GaussianBlur(overlay, 15);
			break;
		case 5:
			overlay = JHLabs_MotionType3Blur(overlay);
			break;
		case 6:
			overlay = blurNativelyPixels(overlay, 2);
			break;
		case 7:
			overlay = blurNatively(overlay, 10);
			break;
		case 8:
			overlay = JHLabs_SmartBlur(overlay);
			break;
		case 9:
			overlay = JHLabs_GaussianBlur(overlay, 15);
			break;
		case 10:
			overlay = JHLabs_MotionType1Blur(overlay);
			break;
		case 11:
			overlay = JHLabs_MotionType2Blur(overlay);
			break;
		case 12:
			overlay = JHLabs_MotionType3Blur(overlay);
			break;

		}

		// The result is also stored in outputBitmap by getResizedBitmap, and that is where callers
		// read it.
		return getResizedBitmap(overlay, inputWidth, inputHeight, true);
	}

	/**
	 * A horizontal-only box blur of the given radius; the output uses ARGB_4444, which stores 2
	 * bytes per pixel instead of 4.
	 */
	protected Bitmap blurNatively(Bitmap bitmap, int radius) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Asking for the bitmap's own size returns a copy covering the whole image.
		Bitmap bmpImage = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		int[] bytes = AndroidUtils.bitmapToIntArray(bmpImage);
		BoxBlurFilter opRad = new BoxBlurFilter(1, 1, 1);
		opRad.setHRadius(radius);
		opRad.setPremultiplyAlpha(true);
		int[] res = opRad.filter(bytes, w, h);
		Bitmap bmpImageOut = Bitmap.createBitmap(res, w, h,
				Bitmap.Config.ARGB_4444);
		return bmpImageOut;
	}

	protected Bitmap blurNativelyPixels(Bitmap bitmap, int radius) {
		return StackBlur.blurNativelyPixels(bitmap, radius, true);
	}

	protected Bitmap JHLabs_SmartBlur(Bitmap bitmap) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bmpImage = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		int[] bytes = AndroidUtils.bitmapToIntArray(bmpImage);
		// SmartBlurFilter blurs only where neighbouring pixels differ by less than the threshold
		// (34 here), so strong edges stay sharp.
		SmartBlurFilter fSmart = new SmartBlurFilter();
		fSmart.setRadius(16);
		fSmart.setThreshold(34);
		int[] resSmart = fSmart.filter(bytes, w, h);
		Bitmap bmpImageOut = Bitmap.createBitmap(resSmart, w, h,
				Bitmap.Config.ARGB_4444);
		return bmpImageOut;
	}

	protected Bitmap JHLabs_GaussianBlur(Bitmap bitmap, int intencity) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bmpImage = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		int[] bytes = AndroidUtils.bitmapToIntArray(bmpImage);
		// The intensity is used as the Gaussian radius in pixels.
		GaussianFilter gaussian = new GaussianFilter(intencity);
		int[] res = gaussian.filter(bytes, w, h);
		Bitmap bmpImageOut = Bitmap.createBitmap(res, w, h,
				Bitmap.Config.ARGB_4444);
		return bmpImageOut;
	}

	protected Bitmap JHLabs_MotionType1Blur(Bitmap bitmap) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bmpImage = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		int[] bytes = AndroidUtils.bitmapToIntArray(bmpImage);
		// MotionBlurOp takes distance, angle, rotation and zoom; this one is a straight 50 px
		// streak at angle 0.
		MotionBlurOp motBlurOp = new MotionBlurOp(50f, 0f, 0f, 0.0f);
		int[] res = motBlurOp.filter(bytes, w, h);
		Bitmap bmpImageOut = Bitmap.createBitmap(res, w, h,
				Bitmap.Config.ARGB_4444);
		return bmpImageOut;
	}

	protected Bitmap JHLabs_MotionType2Blur(Bitmap bitmap) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bmpImage = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		int[] bytes = AndroidUtils.bitmapToIntArray(bmpImage);
		// Only rotation is set, giving a spin blur around the center.
		MotionBlurOp motBlurOp = new MotionBlurOp(0.0f, 0f, 80f, 0.0f);
		int[] res = motBlurOp.filter(bytes, w, h);
		Bitmap bmpImageOut = Bitmap.createBitmap(res, w, h,
				Bitmap.Config.ARGB_4444);
		return bmpImageOut;
	}

	protected Bitmap JHLabs_BoxBlurFilter(Bitmap bitmap, int intencity) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bmpImage = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		int[] bytes = AndroidUtils.bitmapToIntArray(bmpImage);
		// Box radii of 1 and 1 with one iteration, then the vertical radius is replaced, so this
		// blurs mainly vertically.
		BoxBlurFilter opRad = new BoxBlurFilter(1, 1, 1);
		opRad.setVRadius(intencity);
		opRad.setPremultiplyAlpha(true);
		int[] res = opRad.filter(bytes, w, h);
		Bitmap bmpImageOut = Bitmap.createBitmap(res, w, h,
				Bitmap.Config.ARGB_4444);
		return bmpImageOut;
	}

	protected Bitmap JHLabs_MotionType3Blur(Bitmap bitmap) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bmpImage = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		int[] bytes = AndroidUtils.bitmapToIntArray(bmpImage);
		// Only zoom is set, giving a radial zoom blur.
		MotionBlurOp motBlurOp = new MotionBlurOp(0.0f, 0f, 0.0f, 0.9f);
		int[] res = motBlurOp.filter(bytes, w, h);
		Bitmap bmpImageOut = Bitmap.createBitmap(res, w, h,
				Bitmap.Config.ARGB_4444);
		return bmpImageOut;
	}

	private void enablezoom() {
		zoomControls = new ZoomControls(getApplicationContext());
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(true);

		zoomControls.setOnZoomInClickListener(new ZoomInListener());
		zoomControls.setOnZoomOutClickListener(new ZoomOutListener());
		flEditor.addView(zoomControls);
	}

	class ZoomOutListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			zoomCamera(true);

		}
	}

	class ZoomInListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			zoomCamera(false);
		}
	}

	/**
	 * Moves the camera zoom one step, up for true and down for false, and stays inside 0 to
	 * getMaxZoom. Nothing happens while mCamera is null.
	 */
	public void zoomCamera(boolean zoomInOrOut) {

		if (mCamera != null) {
			Camera.Parameters parameter = mCamera.getParameters();
			if (parameter.isZoomSupported()) {
				int MAX_ZOOM = parameter.getMaxZoom();
				int currnetZoom = parameter.getZoom();
				if (zoomInOrOut) {
					if (currnetZoom < MAX_ZOOM && currnetZoom >= 0) {
						parameter.setZoom(++currnetZoom);
					}

				} else {

					if (currnetZoom <= MAX_ZOOM && currnetZoom > 0) {
						parameter.setZoom(--currnetZoom);
					}
				}

			} else {
				Toast.makeText(getApplicationContext(), "Zoom Not Avaliable",
						Toast.LENGTH_LONG).show();

			}
			// Parameters are written back even when zoom is unsupported and nothing changed.
			mCamera.setParameters(parameter);
		}
	}

	public void onClickHandler(View view) {
		final int id = view.getId();

		switch (id) {

		}

	}

	/**
	 * Creates the spinner that loadimage shows and dismisses, and keeps it in pDialog; any other
	 * id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int i) {
		switch (i) {

		case progress_bar_type:
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading");
			pDialog.setProgress(2);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();

			return pDialog;

		default:
			return null;
		}
	}

	/**
	 * Makes the greyscale copy in the background, then sets up the first background and scratch
	 * layer on the main thread.
	 */
	@SuppressLint("ShowToast")
	public class loadimage extends AsyncTask<Bitmap, Bitmap, Bitmap> {

		int progress = 0;

		@SuppressLint("ShowToast")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		protected void onProgressUpdate(String... progress) {
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			// The grey result goes to the static bmOut, which GrayClickListener later shows;
			// mybits is not changed.
			Splash_Main_Edit.doGreyscale(mybits);
			return null;

		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// Both calls close the same dialog: dismissDialog through the activity's managed
			// dialogs, then dismiss on the stored reference.
			dismissDialog(progress_bar_type);
			pDialog.dismiss();
			imglow.setImageBitmap(mybits);
			Log.d("g w", mybits.getHeight() + "" + mybits.getWidth());
			Log.d("gg ww", flEditor.getHeight() + "" + flEditor.getWidth());
			// The scratch layer starts as the sharp photo; defaultBlur then blurs the background
			// under it.
			scratchView.setScratchBitmap(mybits);
			defaultBlur();

		}

	}

	/**
	 * Converts to grey with the weights 0.299, 0.587 and 0.114 and keeps alpha; e.g. (200,100,50)
	 * gives 59.8 + 58.7 + 5.7 = 124.2, so grey 124. The output keeps the input's config, and each
	 * call replaces the static bmOut.
	 */
	public static Bitmap doGreyscale(Bitmap myBitmap) {
		bmOut = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(),
				myBitmap.getConfig());

		int width = myBitmap.getWidth();
		int height = myBitmap.getHeight();

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {

				int pixel = myBitmap.getPixel(x, y);
				int R = (int) ((Color.red(pixel) * 0.299)
						+ (Color.green(pixel) * .587) + (Color.blue(pixel) * .114));
				bmOut.setPixel(x, y,
						Color.argb(Color.alpha(pixel), R, R, R));

			}
		}
		return bmOut;
	}

	/**
	 * Uses the system density, e.g. 300 px at 3.0 gives 100 dp.
	 */
	public static int pxToDp(final int px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Gives the scratch view a 4:3 box in the top left corner, built from the shorter screen side.
	 * In portrait, 1080 px wide gives 1080x810; the divide comes first, so 1078 gives 269*3 = 807.
	 */
	private void create43RatioSurface() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int previewWidth, previewHeight;
		if (metrics.widthPixels < metrics.heightPixels) {
			previewWidth = metrics.widthPixels;
			previewHeight = (metrics.widthPixels / 4) * 3;
		} else {
			previewHeight = metrics.heightPixels;
			previewWidth = (metrics.heightPixels / 4) * 3;
		}

		RelativeLayout.LayoutParams layout43 = new RelativeLayout.LayoutParams(
				previewWidth, previewHeight);
		layout43.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		layout43.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		scratchView.setLayoutParams(layout43);
	}

	/**
	 * Blurs with RenderScript's intrinsic blur at radius 10 (the intrinsic accepts up to 25). The
	 * U8_4 element needs ARGB_8888 pixels, and the result is kept in the static outputBitmap.
	 */
	@SuppressLint("NewApi")
	public static Bitmap blurr(Context context, Bitmap image) {
		float width = image.getWidth();
		float height = image.getHeight();
		Bitmap inputBitmap = Bitmap.createScaledBitmap(image,
				Math.round(width * BITMAP_SCALE),
				Math.round(height * BITMAP_SCALE), false);
		outputBitmap = Bitmap.createBitmap(inputBitmap);

		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(10.f);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(outputBitmap);
		return outputBitmap;
	}

	/**
	 * One-argument variant that always uses BlurView.doBlur; its local width and height hide the
	 * fields of the same name.
	 */
	private Bitmap blurImage(Bitmap bkg) {
		int inputWidth = bkg.getWidth();
		int inputHeight = bkg.getHeight();
		Bitmap overlay = Bitmap.createBitmap(inputWidth / 8,
				inputHeight / 8, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.scale(1 / 8f, 1 / 8f);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		return getResizedBitmap(BlurView.doBlur(overlay, 1, true), inputWidth,
				inputHeight, true);
	}

	/**
	 * Takes the target height before the width. Each axis scales by new over old, and the result
	 * is kept in the static outputBitmap as well as returned.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth,
								   boolean willDelete) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		outputBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);

		return outputBitmap;
	}

	/**
	 * Scales a bitmap so that its longer side equals maxSize, keeping the
	 * aspect ratio.
	 *
	 * @param image
	 *            bitmap which want to scale
	 * @param maxSize
	 *            length of the longer side after scaling
	 * @return new bitmap image scaled to the new size
	 */
	public Bitmap getResizedToMaxSize(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / (float) height;
		// A ratio above 1 means landscape; a square image takes the else branch, so 500x500
		// becomes 700x700.
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			// For example, 3000x4000 has ratio 0.75 and becomes 525x700; smaller images are
			// enlarged too, so 350x200 becomes 700x400.
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Before Android M, saving needs no runtime prompt. On M and later save runs at once only if
	 * write access is already granted; otherwise it waits for onRequestPermissionsResult with
	 * request code 1.
	 */
	private void checkPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			save();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					Log.e("testing", "Permission is granted");
					save();
				} else {

					// ask for permission
					ActivityCompat
							.requestPermissions(
									this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									1);
					Log.e("testing", "Permission is revoked");
				}
			}
		}
	}

	@SuppressWarnings("all")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {

		switch (requestCode) {
		case 1: {
			// An empty result array, as when the prompt is dismissed, counts as a denial.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				save();

			} else {

				Toast.makeText(getApplicationContext(),
						"Permission Denied, You cannot access External Stroage.",
						Toast.LENGTH_LONG).show();

			}
		}

		}
	}

	/**
	 * Switches to the grey tool. It bakes the current strokes into a new scratch layer and puts
	 * the greyscale bmOut underneath, so scratching shows grey.
	 */
	class GrayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {

			scratchView.setVisibility(View.VISIBLE);

			original.setImageResource(R.drawable.color_unpresed);
			size.setImageResource(R.drawable.brush_off);
			gray.setImageResource(R.drawable.grey_presed);
			reset.setImageResource(R.drawable.reset_off);
			blur.setImageResource(R.drawable.blur_off);

			imgoverbitmap = scratchView.getBitmap();
			imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
					mybits.getHeight());
			bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			imglow.setDrawingCacheEnabled(true);
			imglow.buildDrawingCache();
			bit = imglow.getDrawingCache();
			bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
			canvas.drawBitmap(bit, 0, 0, null);
			// After a blur was chosen, the blurred outputBitmap is drawn as the middle layer;
			// otherwise the sharp mybits.
			if (blur_clicked)
				canvas.drawBitmap(outputBitmap, 0, 0, null);
			else
				canvas.drawBitmap(mybits, 0, 0, null);
			canvas.drawBitmap(imgoverbitmap, 0, 0, null);
			imglow.setImageBitmap(bmOut);
			scratchView.resetView();
			scratchView.setScratchAll(false);
			scratchView.setScratchBitmap(bmp);
			// Cleared so a later gray tap draws mybits again unless blur is chosen anew.
			blur_clicked = false;
			imglow.setDrawingCacheEnabled(false);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.undo:
			// Undo takes the newest stroke from the scratch view's path list and keeps it for
			// redo; with no strokes it only shows a toast.
			int sizeofarray = scratchView.mPathList.size();
			if (sizeofarray > 0) {
				moldPathList.add(scratchView.mPathList.remove(sizeofarray - 1));
			} else {
				Toast.makeText(getApplicationContext(), "Can't Undo More",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.redo:
			if (moldPathList.size() > 0) {
				// Redo puts back the stroke that undo removed most recently.
				scratchView.mPathList.add(moldPathList.remove(moldPathList
						.size() - 1));

			} else {
				Toast.makeText(getApplicationContext(), "Can't Redo More",
						Toast.LENGTH_SHORT).show();
			}
			gray.setClickable(true);
			break;

		// Reset returns to the starting state: panels hidden, strokes cleared, both layers on
		// mybits, then defaultBlur rebuilds the blurred background from the original.
		case R.id.reset_button:
			Include_sliderview.setVisibility(View.GONE);
			Include_Effect_Filter.setVisibility(View.GONE);

			original.setImageResource(R.drawable.color_unpresed);
			size.setImageResource(R.drawable.brush_off);
			gray.setImageResource(R.drawable.grey_unpresed);
			reset.setImageResource(R.drawable.reset_off);
			blur.setImageResource(R.drawable.blur_off);

			scratchView.setVisibility(View.VISIBLE);
			reset_clicked = true;
			scratchView.resetView();
			scratchView.setScratchAll(false);
			imglow.setImageBitmap(mybits);
			scratchView.setScratchBitmap(mybits);
			gry_clicked = false;
			blur_clicked = false;
			gry_clicked_for_blur = false;
			gray.setClickable(true);
			defaultBlur();

			break;

		case R.id.okbtn:
			checkPermission();
			break;
		// Opens or closes the brush slider and bakes the current strokes into a fresh scratch
		// layer, so the stroke list starts empty afterwards.
		case R.id.size:
			original.setImageResource(R.drawable.color_unpresed);
			size.setImageResource(R.drawable.brush_off);
			gray.setImageResource(R.drawable.grey_unpresed);
			reset.setImageResource(R.drawable.reset_off);
			blur.setImageResource(R.drawable.blur_off);

			size_clicked = true;
			scratchView.setVisibility(View.VISIBLE);
			BrushSize_seekbar_open_close();

			// The bar shows the current reveal size; the listener is attached only at the end, so
			// on the first tap this setProgress does not go through it.
			sliderSeekBar.setProgress(scratchView.mRevealSize);
			imgoverbitmap = scratchView.getBitmap();
			imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
					mybits.getHeight());
			bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			imglow.setDrawingCacheEnabled(true);
			imglow.buildDrawingCache();
			bit = imglow.getDrawingCache();
			bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
			canvas.drawBitmap(bit, 0, 0, null);
			canvas.drawBitmap(imgoverbitmap, 0, 0, null);
			scratchView.resetView();
			scratchView.setScratchAll(false);
			scratchView.setScratchBitmap(bmp);
			gry_clicked = false;
			gry_clicked_for_blur = false;
			blur_clicked = false;
			reset_clicked = false;
			size_clicked = false;
			gray.setClickable(true);
			imglow.setDrawingCacheEnabled(false);
			sliderSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
			break;
		case R.id.blur:
			original.setImageResource(R.drawable.color_unpresed);
			size.setImageResource(R.drawable.brush_off);
			gray.setImageResource(R.drawable.grey_unpresed);
			reset.setImageResource(R.drawable.reset_off);
			blur.setImageResource(R.drawable.blur_off);
			scratchView.setVisibility(View.VISIBLE);
			// Recorded so that a later gray tap draws the blurred background.
			blur_clicked = true;
			Filter_Thumbs_open_close();
			break;
		case R.id.ib_filter_cancel:
			// The cancel buttons close their panel only if it is open; otherwise they do nothing.
			if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {

				Include_Effect_Filter.setVisibility(View.GONE);

				Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
				Anim.setDuration(200);
				Include_Effect_Filter.startAnimation(Anim);

			}

			break;
		case R.id.ib_brush_size_reject:
			if (Include_sliderview.getVisibility() == View.VISIBLE) {

				Include_sliderview.setVisibility(View.GONE);
				Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
				Anim.setDuration(200);
				Include_sliderview.startAnimation(Anim);
			}
			break;
		case R.id.btn_back_back:
			onBackPressed();
			break;

		}
	}

	/**
	 * Switches to the colour tool. It bakes the current strokes into a new scratch layer and puts
	 * mybits in colour underneath.
	 */
	class OriginalClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			original.setImageResource(R.drawable.color_presed);
			size.setImageResource(R.drawable.brush_off);
			gray.setImageResource(R.drawable.grey_unpresed);
			reset.setImageResource(R.drawable.reset_off);
			blur.setImageResource(R.drawable.blur_off);

			imgoverbitmap = scratchView.getBitmap();
			Bitmap frameSized = Bitmap.createScaledBitmap(imgoverbitmap, neww, newh, true);
			imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
					mybits.getHeight());
			bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			imglow.setDrawingCacheEnabled(true);
			imglow.buildDrawingCache();
			bit = imglow.getDrawingCache();
			bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
			canvas.drawBitmap(bit, 0, 0, null);
			canvas.drawBitmap(imgoverbitmap, 0, 0, null);
			imglow.setImageBitmap(mybits);
			scratchView.resetView();
			scratchView.setScratchAll(false);
			scratchView.setScratchBitmap(bmp);
			gray.setClickable(true);
			gry_clicked = false;
			reset_clicked = false;
			imglow.setDrawingCacheEnabled(false);

		}

	}

	private void save() {
		// Images go into DslrImages under the external storage root; mkdirs returns false if the
		// folder already exists.
		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + "DslrImages");

		myDir.mkdirs();
		Random generator = new Random();
		// The name number is drawn again while an earlier image uses it, so none is replaced.
		String fname;
		do {
			fname = "Image-" + generator.nextInt(Integer.MAX_VALUE) + ".png";
			file = new File(myDir, fname);
		} while (file.exists());
		FileOutputStream out = null;
		try {

			// Same compose as the tools use, so the file matches what the screen shows at mybits'
			// size.
			imgoverbitmap = scratchView.getBitmap();
			imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
					mybits.getHeight());
			bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			imglow.setDrawingCacheEnabled(true);
			imglow.buildDrawingCache();
			bit = imglow.getDrawingCache();
			bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
			canvas.drawBitmap(bit, 0, 0, null);
			canvas.drawBitmap(imgoverbitmap, 0, 0, null);

			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect. A failed write, such as on
			// full storage, makes compress return false.
			if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out))
				throw new IOException("Could not write " + file);

			Toast.makeText(
					getApplicationContext(),
					"Your Image:" + fname
							+ " is stored in DSLR Folder in sd card",
					Toast.LENGTH_LONG).show();

			// The stream is flushed and closed before the viewer opens the file.
			out.flush();
			out.close();

			gray.setClickable(true);
			imglow.setDrawingCacheEnabled(false);
			Intent i = new Intent(getApplicationContext(), My_ImageView.class);
			i.putExtra("imageID", file.getAbsolutePath());
			startActivity(i);
			// The viewer gets the absolute path under "imageID". On any exception the trace is
			// printed, a toast tells it and the editor stays open.
			finish();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Image could not be saved",
					Toast.LENGTH_LONG).show();
		} finally {
			// After a failure this frees the file; a second close does nothing.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Carries the top bar and the display size from onCreate into the one-time sizing pass.
	 */
	class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private final LinearLayout lintop;
		private final int heightdisplay;
		private final int widthdisplay;

		LayoutListener(LinearLayout lintop, int heightdisplay, int widthdisplay) {
			this.lintop = lintop;
			this.heightdisplay = heightdisplay;
			this.widthdisplay = widthdisplay;
		}

		// Sizes the editor frame to the image's aspect ratio once the top bar is measured
		@Override
		public void onGlobalLayout() {
			// Removes itself so it runs only once; the method was renamed at Jelly Bean, hence the
			// two calls.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				lintop.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			} else {
				lintop.getViewTreeObserver().removeOnGlobalLayoutListener(
						this);
			}
			linwidth = lintop.getMeasuredWidth();
			linheight = lintop.getMeasuredHeight();
			int marginScale = 134400;
			// For example, a 1920 px display gives 134400 / 1920 = 70.
			int margin = marginScale / heightdisplay;
			// Display height minus twice the top bar's height and the margin, e.g. 1920 - (100 +
			// 100 + 70) = 1650.
			getheightofview = heightdisplay
					- (linheight + linheight + margin);
			int viw = mybits.getWidth();
			int hviw = mybits.getHeight();
			// A landscape image fills the display width; for example 700x525 on 1080 gives
			// 1080x810. A portrait or square image fills getheightofview, and its width follows,
			// unless that is wider than the display: then it fills the display width.
			if (mybits.getWidth() > mybits.getHeight()) {
				neww = widthdisplay;
				newh = (neww * (hviw)) / viw;
			} else {
				// For example, 525x700 on a 1080-wide display with 1650 left: min(1650,
				// 1080*700/525 = 1440) gives 1440, and the width is then 1440*525/700 = 1080.
				newh = Math.min(getheightofview, (widthdisplay * hviw) / viw);
				neww = (newh * (viw)) / hviw;
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(neww,
					newh);
			// The frame is centered in its parent with 150 px kept free below it.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.setMargins(0, 0, 0, 150);
			flEditor.setLayoutParams(lp);

		}
	}

}
