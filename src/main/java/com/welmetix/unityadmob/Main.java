/*
 * Shows one AdMob smart banner on top of the Unity activity. init turns the int arguments into
 * enums and, on the UI thread, builds a full-screen RelativeLayout, the AdView and the banner's
 * placement rules just once. show(true) attaches the banner and requests an ad, optionally with a
 * new placement, and show(false) detaches it. All state is kept in static fields that the
 * runnables use on the UI thread. Before init has run, show(true) finds no adView and show(false)
 * finds no layout, so both do nothing.
 */
package com.welmetix.unityadmob;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

// Utility class to wrap Google AdMob Ads
public class Main {
	private static RelativeLayout layout;
	private static RelativeLayout.LayoutParams layoutParams;
	private static AdView adView;
	
	public enum AdmobOrientation {
		AdmobOrientationPortrait,
		AdmobOrientationLandscape
	}
	
	public enum AdmobVerticalAlignment {
		AdmobVerticalAlignmentTop,
		AdmobVerticalAlignmentBottom
	}
	
	public enum AdmobHorizontalAlignment {
		AdmobHorizontalAlignmentCenter,
		AdmobHorizontalAlignmentLeft,
		AdmobHorizontalAlignmentRight
	}
	
	// Initialize the AdMob Ads
	public static void init (final String adUnitId, int orientationValue, int alignmentVTValue, int alignmentHTValue) {
		Log.d("Unity", "init called -----");
		InitRunnable r = new InitRunnable();
		r.adUnitId = adUnitId;
		// The ints are ordinals in declaration order: orientationValue 1 is Landscape, and
		// alignmentHTValue 2 is Right. A value out of range throws ArrayIndexOutOfBoundsException
		// here, on the caller's thread.
		r.orientation = AdmobOrientation.values()[orientationValue];
		r.vertical = AdmobVerticalAlignment.values()[alignmentVTValue];
		r.horizontal = AdmobHorizontalAlignment.values()[alignmentHTValue];
		UnityPlayer.currentActivity.runOnUiThread(r);
	}
	
	private static class InitRunnable implements Runnable {
		public String adUnitId;
		public AdmobOrientation orientation;
		public AdmobVerticalAlignment vertical;
		public AdmobHorizontalAlignment horizontal;
		
		@Override
		public void run() {
			// Only the first init builds anything. Later calls with another unit id or another
			// placement change nothing.
			if (layout == null) {
				ViewGroup.LayoutParams rootParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layout = new RelativeLayout(UnityPlayer.currentActivity);
				// The banner is not attached here. The first show(true) adds it to the layout.
				adView = new AdView(UnityPlayer.currentActivity, AdSize.SMART_BANNER, adUnitId);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				switch (vertical) {
					case AdmobVerticalAlignmentTop:
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						break;
					case AdmobVerticalAlignmentBottom:
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						break;
					default:
						break;
				}
				switch (horizontal) {
					case AdmobHorizontalAlignmentLeft:
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						break;
					case AdmobHorizontalAlignmentRight:
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						break;
					default:
						// Center has no case of its own, so it falls to the default and gets
						// CENTER_HORIZONTAL.
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						break;
				}
				// These stored rules are reused by any show call that gives no placement.
				layoutParams = lp;
				// The layout fills the content area and is added over the content that is already
				// there.
				UnityPlayer.currentActivity.addContentView(layout, rootParam);
			}
		}
	}

	public static void show(boolean value) {
		UnityPlayer.currentActivity.runOnUiThread(new ShowView(value));
	}

	public static void show(boolean value, int vertical, int horizontal) {
		// The ints are ordinals, as in init.
		UnityPlayer.currentActivity.runOnUiThread(new ShowView(value, AdmobVerticalAlignment.values()[vertical], AdmobHorizontalAlignment.values()[horizontal]));
	}

	private static class ShowView implements Runnable {
		public boolean show;
		public AdmobVerticalAlignment vertical;
		public AdmobHorizontalAlignment horizontal;
		
		public ShowView(boolean value) {
			show = value;
		}
		
		public ShowView(boolean value, AdmobVerticalAlignment v, AdmobHorizontalAlignment h) {
			show = value;
			vertical = v;
			horizontal = h;
		}
		
		@Override
		public void run() {
			if (show) {
				if (adView != null) {
					// vertical is null after the one-argument constructor, and then the stored
					// layoutParams are kept. When vertical is given, horizontal must be given as
					// well, because the switch below reads it.
					if (vertical != null) {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						switch (vertical) {
							case AdmobVerticalAlignmentTop:
								lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								break;
							case AdmobVerticalAlignmentBottom:
								lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								break;
							default:
								break;
						}
						switch (horizontal) {
							case AdmobHorizontalAlignmentLeft:
								lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								break;
							case AdmobHorizontalAlignmentRight:
								lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								break;
							default:
								lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
								break;
						}
						layoutParams = lp;
					}
					
					// A banner that already shows is taken out first, so that it moves to the new placement.
					layout.removeView(adView);
					layout.addView(adView, layoutParams);
					// Each show(true) requests a fresh ad, even when the banner was already
					// showing.
					adView.loadAd(new AdRequest());
				}		
			}
			else {
				// Hiding only detaches the view. adView is kept for the next show. Before init there
				// is no layout, and nothing to hide.
				if (layout != null) {
					layout.removeView(adView);
				}
			}
		}
	}
}
