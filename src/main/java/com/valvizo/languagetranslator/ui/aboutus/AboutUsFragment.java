/*
 * Shows the about-us layout with a banner ad and a rewarded video ad, and thanks the user with a
 * toast once the video grants a reward. onViewCreated requests the banner, takes the rewarded-ad
 * instance, makes this fragment its listener and starts a load. onRewardedVideoAdLoaded then shows
 * the video, and onRewarded reacts to the reward. onPause, onResume and onDestroyView pass the
 * lifecycle on to the rewarded ad, so onViewCreated must have set rewardedVideoAd before they run.
 */
package com.valvizo.languagetranslator.ui.aboutus;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvizo.languagetranslator.R;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import unnamed.AdRequest;
import unnamed.Intrinsics;
import unnamed.MobileAds;
import unnamed.RewardItem;
import unnamed.RewardedVideoAd;
import unnamed.RewardedVideoAdListener;

public final class AboutUsFragment extends Fragment implements RewardedVideoAdListener {

    /**
     * Assigned in onViewCreated; while it is still null, onPause and onResume end in a throw.
     */
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Maps a view id, boxed as an Integer, to the view found for it in the current view hierarchy;
     * findCachedView creates it on first use.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views of the destroyed hierarchy from being returned after
        // a new view is created.
        this.clearViewCache();
        // onViewCreated sets the rewarded ad up again for a new view; this one lets go of the
        // fragment.
        RewardedVideoAd ad = this.rewardedVideoAd;
        if (ad != null) {
            ad.destroy(this.getActivity());
        }
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onPause() {
        // Pauses the rewarded ad against the host activity before the superclass call; a missing
        // ad or activity ends the method in a throw.
        RewardedVideoAd ad = this.rewardedVideoAd;
        if (ad != null) {
            Activity activity = this.getActivity();
            if (activity != null) {
                ad.pause(activity);
                super.onPause();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rewardedVideoAd");
            throw null;
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("AboutUsActivity:", "Rewarded: onRewardedVideoAdLoaded");

        // A NullPointerException, such as the one `throw null` raises when the ad is unset, is
        // printed and swallowed, so the listener callback returns normally.
        try {
            RewardedVideoAd ad = this.rewardedVideoAd;
            if (ad != null) {
                // This is the path that shows the video when the load started in onViewCreated
                // finishes after that method has returned.
                if (ad.isLoaded()) {
                    ad = this.rewardedVideoAd;
                    if (ad != null) {
                        ad.show();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rewardedVideoAd");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rewardedVideoAd");
                throw null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The superclass runs first, then the ad resumes; onViewCreated runs before onResume, so
        // the field is already set by the first resume.
        RewardedVideoAd ad = this.rewardedVideoAd;
        if (ad != null) {
            ad.resume(this.getActivity());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rewardedVideoAd");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.throwParameterIsNullException("inflater");
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.throwParameterIsNullException("view");
            throw null;
        }

        Activity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The ads library is initialized with the app id before any request. The banner line after
        // it needs an AdView with id adView in the layout, or the cast or a null from
        // findCachedView makes it throw.
        MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");

        // Banner ad
        AdRequest bannerRequest = (new AdRequest.Builder()).build();
        ((AdView) this.findCachedView(R.id.adView)).loadAd(bannerRequest);

        activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");

        // Rewarded video ad
        activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // getActivity() can be null only when the fragment is detached, and then this method ends
        // in a throw before any ad is fetched.
        RewardedVideoAd instance = MobileAds.getRewardedVideoAdInstance(activity);
        Intrinsics.checkExpressionValueIsNotNull(instance, "MobileAds.getRewardedVideoAdInstance(activity!!)");
        this.rewardedVideoAd = instance;
        RewardedVideoAd ad = this.rewardedVideoAd;
        if (ad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rewardedVideoAd");
            throw null;
        }
        // The listener is set before loadAd so that the load and reward callbacks reach this
        // fragment.
        ad.setRewardedVideoAdListener(this);
        AdRequest rewardedRequest = (new AdRequest.Builder()).build();
        ad = this.rewardedVideoAd;
        if (ad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rewardedVideoAd");
            throw null;
        }
        ad.loadAd("ca-app-pub-0000000000000000/0000000000", rewardedRequest);
        ad = this.rewardedVideoAd;
        if (ad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rewardedVideoAd");
            throw null;
        }
        // If the ad is already loaded it is shown here; otherwise onRewardedVideoAdLoaded shows it
        // when loading finishes.
        if (ad.isLoaded()) {
            ad = this.rewardedVideoAd;
            if (ad == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rewardedVideoAd");
                throw null;
            }
            ad.show();
        }
    }

    @Override
    public void C() {
    }

    @Override
    public void D() {
    }

    @Override
    public void M() {
    }

    /**
     * A failed load is ignored; another load starts only when onViewCreated runs for a new view.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void n() {
    }

    @Override
    public void o() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (rewardItem == null) {
            Intrinsics.throwParameterIsNullException("rewardItem");
        }

        // The toast needs the host activity; if the fragment is detached, the method ends in a
        // throw instead.
        Activity activity = this.getActivity();
        if (activity != null) {
            // The reward's type and amount are never read.
            Toast.makeText(activity, "( ThankYou ) ", Toast.LENGTH_SHORT).show();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    // Looks up a view of this fragment by id, caching the result.
    public View findCachedView(int id) {
        // Example: the first call for R.id.adView misses, finds the view under getView() and
        // stores it, and a second call returns the stored view without searching again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null stored for an id that findViewById did not find reads back as a miss, so that id
        // is searched again on every call.
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
            } else {
                // Before onCreateView has returned, or after the view is destroyed, getView() is
                // null; then null is returned and nothing is cached.
                return null;
            }
        }

        return view;
    }
}
