/* Stand-in for the ad SDK's banner view, which can't be had here: it fetches and shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdRequest;

public class AdView extends View {
  /** The last request loaded, null until one is. */
  public AdRequest request;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only stores the request. The ad SDK's real banner fetches and displays an ad.
   */
  public void loadAd(AdRequest request) {
    this.request = request;
  }
}
