/*
 * Rotates ad banners as a carousel built from two alternating ViewFlipper slots, each fed by its
 * own AdFacade2 loader. bindFacade stores a loaded facade, downloads its banner images and marks
 * the engine loaded. start fills the current slot with one StandardNativeView per banner and posts
 * rotateTask after the banner's timeout. Each tick steps within the current slot; at its end the
 * current loader's copy reloads into the other slot, and once that slot is filled showNextBanner
 * swaps activeIndex and the outer flipper. StateFlags gates pause, resume, stop and start, and
 * remainingDelay carries the unspent timeout across a pause.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.my.target.ads.MyTargetView;
import com.my.target.core.Logger;
import com.my.target.core.facades.AdComponent;
import com.my.target.core.facades.AdFacade2;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.StyleSettings;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.models.sections.ContentSection;
import com.my.target.core.net.ImageLoader;
import com.my.target.core.ui.views.AdView;
import com.my.target.core.ui.views.StandardNativeView;
import com.my.target.core.ui.views.controls.AdInfoButton;
import com.my.target.core.utils.AnimationFactory;
import com.my.target.core.utils.ViewUtils;

import app.delegate.NativeStrings;

import java.util.ArrayList;

/**
 * Serves as engine listener and click listener for every StandardNativeView that fillFlipper
 * creates.
 */
public final class CarouselEngine extends BaseEngine implements StandardNativeView.EngineListener, StandardNativeView.MyTargetClickListener {
  private final String adType;
  private final AdView adView;
  /**
   * These two inner flippers become children 0 and 1 of the outer flipper, so
   * setDisplayedChild(activeIndex) shows the matching slot.
   */
  private final ViewFlipper[] flippers;
  /**
   * loaders[i] feeds flippers[i]; the entry at activeIndex ^ 1 stays null except while a reload is
   * loading or waiting to be swapped in.
   */
  private final AdFacade2[] loaders;
  private final ViewFlipper flipper;
  private final MyTargetView view;
  private final StateFlags state = new StateFlags();
  /**
   * Always 0 or 1; for example, 1 ^ 1 gives 0 as the other slot.
   */
  private int activeIndex;
  private ArrayList<BannerData> banners;
  private BannerData currentBanner;
  private StyleSettings settings;

  /**
   * True from a flipper step until onAnimationEnd; while it is true, pause keeps the
   * remainingDelay already stored.
   */
  private boolean animating;
  private int viewWidth;
  private Handler rotateHandler;

  private AdInfoButton infoButton;
  /**
   * Set once the other slot's flipper holds views for the reloaded banners; showNextBanner swaps
   * only when it is true.
   */
  private boolean nextReady;
  private int bannerHeight;
  /**
   * Set when the timer fires while the current view still has slides; isEndOfSlides acts on it
   * later.
   */
  private boolean swapPending;
  /**
   * Points at the list that fillFlipper last laid out; after a swap, index 0 is the first banner
   * of the new slot.
   */
  private ArrayList<BannerData> displayedBanners;
  private long lastShownTime;

  /**
   * Milliseconds that scheduleRotation waits; zero or less means nothing is posted.
   */
  private long remainingDelay;

  /**
   * Keeps the non-null images in banner order; an empty result means nothing to download, and
   * callers then treat the banners as loaded at once.
   */
  private static ArrayList<MediaData> collectSections(ArrayList<BannerData> banners) {
    ArrayList<MediaData> result = new ArrayList<>();
    for (BannerData banner : banners) {
      if (banner.getImage() != null) {
        result.add(banner.getImage());
      }
    }
    return result;
  }

  public CarouselEngine(final MyTargetView view, final String adType, final Context context) {
    super(view, context);
    this.view = view;
    this.adType = adType;
    displayedBanners = new ArrayList<>();

    adView = new AdView(context);
    flipper = new ViewFlipper(context);
    flippers = new ViewFlipper[]{new ViewFlipper(context), new ViewFlipper(context)};
    loaders = new AdFacade2[2];

    ViewUtils viewUtils = new ViewUtils(this.context);
    // For the ad type matched by this string the height is 90 dp, otherwise 50 dp; the same check
    // fixes adView at 728 by 90 dp below rather than capping its width at 640 dp.
    if (NativeStrings.ACFKO("").equals(adType)) {
      bannerHeight = viewUtils.dipToPx(90);
    } else {
      bannerHeight = viewUtils.dipToPx(50);
    }

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    flipper.setLayoutParams(params);

    if (NativeStrings.ACFKO("").equals(adType)) {
      adView.setFixedSize(viewUtils.dipToPx(728), viewUtils.dipToPx(90));
    } else {
      adView.setMaxWidth(viewUtils.dipToPx(640));
    }

    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    adView.setLayoutParams(params);
    // The order of these two calls fixes which child index each slot has.
    flipper.addView(flippers[0]);
    flipper.addView(flippers[1]);
    adView.addView(flipper, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    container.addView(adView);
  }

  // The two loader/flipper slots alternate: activeIndex is the shown one, activeIndex ^ 1 the one being prepared.
  private AdFacade2 getCurrentSection() {
    return loaders[activeIndex];
  }

  private ViewFlipper getCurrentFlipper() {
    return flippers[activeIndex];
  }

  private AdFacade2 getNextSection() {
    return loaders[activeIndex ^ 1];
  }

  private ViewFlipper getNextFlipper() {
    return flippers[activeIndex ^ 1];
  }
  
  @Override
  public boolean isEndOfSlides() {
    // Returns true only when a deferred rotation was pending and the swap to the other slot
    // happened; stepping within the slot still returns false.
    if (swapPending) return showNextBanner();
    return false;
  }
  
  @Override
  public int calculateWidth(int width) {
    // The first width passed in sticks, so every banner that fillFlipper lays out gets the same
    // width.
    if (viewWidth == 0) viewWidth = width;
    return viewWidth;
  }

  @Override
  public void setEventListener(Engine.Listener listener) {
  }

  @Override
  public void bindFacade(AdComponent adComponent) {
    // Only an AdFacade2 is accepted; any other component is only logged.
    if (adComponent instanceof AdFacade2) {
      AdFacade2 loader = (AdFacade2) adComponent;
      loaders[activeIndex] = loader;
      settings = loader.getPromoAd();

      // Transitions are set from the promo section before any flipper changes use them.
      setupAnimations(loader.getPromoSection());
      banners = loader.getBanners();

      if (!banners.isEmpty()) {
        ArrayList<MediaData> sections = collectSections(banners);
        if (!sections.isEmpty()) {
          // When images exist, the loaded state and onLoad wait for loadListener; otherwise both
          // happen right away below.
          ImageLoader.getInstance().load(sections, context, loadListener);
        } else {
          state.markLoaded();
          if (view.getListener() != null) {
            view.getListener().onLoad(view);
          }
        }

        if (getCurrentSection() != null) {
          setInfoButtonUrl(getCurrentSection().getSectionName());
        }
        Logger.log(NativeStrings.ACFKO(""));
      } else if (view.getListener() != null) {
        view.getListener().onNoAd(NativeStrings.ACFKO(""), view);
      }
      return;
    }
    Logger.log(NativeStrings.ACFKO(""));
  }

  @Override
  public void onStart() {
  }

  @Override
  public void pause() {
    super.pause();

    if (state.isRunning()) {
      Logger.log(NativeStrings.ACFKO(""));
    } else {
      Logger.log(NativeStrings.ACFKO(""));
      return;
    }

    // Example: with a 15 s timeout and the banner shown 6000 ms ago, resume waits 15000 - 6000 =
    // 9000 ms.
    if (!animating && currentBanner != null) {
      remainingDelay = currentBanner.getTimeout() * 1000 - (System.currentTimeMillis() - lastShownTime);
    }
    // The handler is dropped, so scheduleRotation creates a new one on resume.
    if (rotateHandler != null) {
      rotateHandler.removeCallbacks(rotateTask);
      rotateHandler = null;
    }
    pauseCurrentView();
    // isRunning needs started and not paused, so a second pause only logs.
    state.markPaused();
  }

  @Override
  public void resume() {
    super.resume();
    // Acts only when started and paused; scheduleRotation then uses the delay stored by pause.
    if (state.isPaused()) {
      Logger.log(NativeStrings.ACFKO(""));
    } else {
      Logger.log(NativeStrings.ACFKO(""));
      return;
    }
    adView.setVisibility(View.VISIBLE);
    scheduleRotation();
    setViewPaused(false);
    state.markResumed();
  }

  @Override
  public void stop() {
    super.stop();
    // Works whether paused or not; it clears both slots, drops any pending swap and releases a
    // reload, but keeps loaded so start can rebuild the views.
    if (state.isStarted()) {
      Logger.log(NativeStrings.ACFKO(""));
    } else {
      Logger.log(NativeStrings.ACFKO(""));
      return;
    }
    adView.setVisibility(View.INVISIBLE);
    if (rotateHandler != null) {
      rotateHandler.removeCallbacks(rotateTask);
      rotateHandler = null;
    }
    pauseCurrentView();
    getCurrentFlipper().removeAllViews();
    getNextFlipper().removeAllViews();
    swapPending = false;
    nextReady = false;
    releaseNextSection();
    state.markStopped();
  }

  @Override
  public void start() {
    super.start();
    // Requires loaded, which bindFacade or loadListener sets.
    if (state.isLoaded()) {
      Logger.log(NativeStrings.ACFKO(""));
    } else {
      Logger.log(NativeStrings.ACFKO(""));
      return;
    }
    adView.setVisibility(View.VISIBLE);
    startRotation();
    state.markStarted();
  }

  @Override
  public void destroy() {
    super.destroy();
    // stop runs only if started; the loaders are then dropped and all flags cleared, so a later
    // start is ignored until a new bind loads.
    stop();
    Logger.log(NativeStrings.ACFKO(""));

    loaders[0] = null;
    loaders[1] = null;
    state.reset();
  }


  /**
   * Fires when the current slot's images finish downloading.
   */
  private ImageLoader.LoadCallback loadListener = new ImageLoader.LoadCallback() {
    @Override
    public void onLoad() {
      state.markLoaded();
      if (view.getListener() != null) {
        view.getListener().onLoad(view);
      }
    }
  };

  /**
   * Adds one info button lazily and reuses it for later URLs; a null URL removes it from its
   * parent and forgets it.
   */
  private void setInfoButtonUrl(String url) {
    if (url != null) {
      if (infoButton == null) {
        infoButton = new AdInfoButton(context);
        adView.addView(infoButton, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      }
      infoButton.setUrl(url);
    } else if (infoButton != null) {
      ViewGroup parent = (ViewGroup) infoButton.getParent();
      if (parent != null) {
        parent.removeView(infoButton);
      }
      infoButton = null;
    }
  }


  @Override
  public void onMyTargetClick(@Nullable String url) {
    Logger.log(NativeStrings.ACFKO("") + url);
    // The clicked URL goes to the current loader; the view listener's onClick fires even when no
    // loader is present.
    if (getCurrentSection() != null) {
      getCurrentSection().selectBanner(url);
    }

    if (view.getListener() != null) {
      view.getListener().onClick(view);
    }
  }

  /**
   * isRunning and isPaused both require started, so after markStopped neither pause nor resume
   * acts.
   */
  private static final class StateFlags {
    private boolean started, paused, loaded;

    private StateFlags() {
    }

    public boolean isRunning() {
      return started && !paused;
    }

    public boolean isStarted() {
      return started;
    }

    public boolean isPaused() {
      return started && paused;
    }

    public boolean isLoaded() {
      return loaded;
    }

    public void markLoaded() {
      loaded = true;
    }

    public void markPaused() {
      paused = true;
    }

    public void markResumed() {
      paused = false;
    }

    public void markStarted() {
      started = true;
    }

    public void markStopped() {
      started = false;
      paused = false;
    }

    public void reset() {
      started = false;
      paused = false;
      loaded = false;
    }
  }

  private Runnable rotateTask = new Runnable() {
    @Override
    public void run() {
      // Nothing rotates until startRotation has set currentBanner.
      if (displayedBanners == null || displayedBanners.isEmpty() || currentBanner == null) {
        return;
      }
      // A view still busy with its own slides defers the switch until it reports the end.
      if (getCurrentViewState() < 2) {
        showNextBanner();
      } else {
        swapPending = true;
      }
    }
  };

  /**
   * If the other slot is ready, it swaps slots, releases the old loader, tracks the first new
   * banner, schedules its full timeout and returns true. Otherwise it steps to the next view in
   * the slot. On the last view it may start a reload and, for shuffle, rewind to view 0, returning
   * false.
   */
  private boolean showNextBanner() {
    if (nextReady) {
      // Example: activeIndex 0 becomes 1, the outer flipper shows flippers[1], and loaders[0] is
      // now the old slot, which is detached and dropped.
      activeIndex = activeIndex ^ 1;
      flipper.setDisplayedChild(activeIndex);
      loaders[activeIndex ^ 1].setListener(null);
      loaders[activeIndex ^ 1] = null;
      setViewPaused(false);
      currentBanner = displayedBanners.get(0);
      if (getCurrentSection() != null) {
        getCurrentSection().trackBanner(currentBanner.getId());
        setupAnimations(getCurrentSection().getPromoSection());
        remainingDelay = currentBanner.getTimeout() * 1000;
        scheduleRotation();
      }
      swapPending = false;
      nextReady = false;

      return true;
    } else {
      // Not yet on the last view, so advance one; onAnimationEnd then restarts the timer.
      if (getCurrentFlipper().getDisplayedChild() < getCurrentFlipper().getChildCount() - 1) {
        pauseCurrentView();
        animating = true;
        swapPending = false;
        getCurrentFlipper().showNext();
      } else {
        if (getCurrentSection() == null || getCurrentSection().getPromoSection() == null) {
          return false;
        }
        // The null check on the other slot allows only one copyAd at a time, whether it is still
        // loading or ready and waiting.
        if (getCurrentSection().getPromoSection().isLooping() && getCurrentSection() != null && getCurrentSection().getEnabled() && getNextSection() == null) {
          AdFacade2 loader = getCurrentSection().copyAd();
          loaders[activeIndex ^ 1] = loader;
          getNextSection().setListener(sectionLoadListener);
          getNextSection().load();
        }

        // With a single view or no shuffle, nothing reposts rotateTask here; rotation then waits
        // for a reload listener to swap.
        if (getCurrentFlipper().getChildCount() > 1 && getCurrentSection().getPromoSection().isShuffle()) {
          animating = true;
          swapPending = false;
          getCurrentFlipper().setDisplayedChild(0);
        }
      }
    }
    return false;
  }

  /**
   * Ignores callbacks from a loader that is no longer in the other slot, for example one released
   * by stop.
   */
  private AdFacade2.AdFacadeListener sectionLoadListener = new AdFacade2.AdFacadeListener() {
    @Override
    public void onLoad(AdFacade2 adFacade) {
      if (adFacade != getNextSection()) {
        return;
      }

      getNextSection().setListener(null);
      // The banners field is replaced first because fillFlipper lays out that field.
      banners = getNextSection().getBanners();
      ArrayList<MediaData> sections = collectSections(banners);

      if (sections.isEmpty()) {
        fillFlipper(getNextFlipper());
        nextReady = true;
        // Swaps now only if the shown view has fewer than two slides and the timeout has run out;
        // e.g. a 10 s timeout shown 12000 ms ago gives 10000 <= 12000, so it swaps. Otherwise the
        // next rotateTask swaps.
        if (getCurrentViewState() < 2 && currentBanner.getTimeout() * 1000 <= System.currentTimeMillis() - lastShownTime) {
          showNextBanner();
        }
      } else if (sections.size() > 0) {
        ImageLoader.getInstance().load(sections, context, nextLoadListener);
      }
    }

    @Override
    public void onNoAd(String reason, AdFacade2 adFacade) {
      // Clearing the slot lets a later last-view tick try copyAd again.
      releaseNextSection();
    }
  };

  /**
   * Runs once the reloaded banners' images are downloaded, then follows the same swap test as the
   * image-less branch.
   */
  private ImageLoader.LoadCallback nextLoadListener = new ImageLoader.LoadCallback() {
    @Override
    public void onLoad() {
      fillFlipper(getNextFlipper());
      nextReady = true;
      if (getCurrentViewState() < 2 && currentBanner.getTimeout() * 1000 <= System.currentTimeMillis() - lastShownTime) {
        showNextBanner();
      }
    }
  };

  /**
   * Lays out the current slot, tracks its first banner and posts rotateTask after that banner's
   * full timeout.
   */
  private void startRotation() {
    fillFlipper(getCurrentFlipper());
    if (displayedBanners == null || displayedBanners.isEmpty()) {
      return;
    }
    currentBanner = displayedBanners.get(0);
    if (getCurrentSection() != null) {
      getCurrentSection().trackBanner(currentBanner.getId());
      lastShownTime = System.currentTimeMillis();
      rotateHandler = new Handler();
      rotateHandler.postDelayed(rotateTask, currentBanner.getTimeout() * 1000);
      setViewPaused(false);
    }
  }

  /**
   * Cancels any posted task first, so at most one rotateTask waits on this handler.
   */
  private void scheduleRotation() {
    if (rotateHandler != null) {
      rotateHandler.removeCallbacks(rotateTask);
    }
    if (displayedBanners == null || displayedBanners.isEmpty() || remainingDelay <= 0) {
      return;
    }
    if (rotateHandler == null) {
      rotateHandler = new Handler();
    }
    rotateHandler.postDelayed(rotateTask, remainingDelay);
  }

  /**
   * One in/out pair is shared by the outer and both inner flippers; only the in-animation carries
   * the listener, so onAnimationEnd runs once per transition.
   */
  private void setupAnimations(ContentSection section) {
    // 0 fades, 2 slides horizontally, anything else uses the default slide animations.
    final int transition = section != null ? section.getRepeatCount() : 0;
    Animation inAnimation, outAnimation;
    // The fade takes 10 ms in; the out fade starts after 10 ms and also lasts 10 ms.
    if (transition == 0) {
      inAnimation = new AlphaAnimation(0, 1);
      inAnimation.setDuration(10);
    } else if (transition == 2) {
      // The new view slides from the right edge (1.0 of the parent) to 0 while the old one moves
      // from 0 to -1.0, each over 400 ms with easing.
      inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
      inAnimation.setDuration(400);
      inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    } else {
      inAnimation = AnimationFactory.getSlideInAnimation();
    }

    if (transition == 0) {
      outAnimation = new AlphaAnimation(1, 0);
      outAnimation.setStartOffset(10);
      outAnimation.setDuration(10);
    } else if (transition == 2) {
      outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
      outAnimation.setDuration(400);
      outAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    } else {
      outAnimation = AnimationFactory.getSlideOutAnimation();
    }
    inAnimation.setAnimationListener(animationListener);
    flipper.setInAnimation(inAnimation);
    flipper.setOutAnimation(outAnimation);
    for (ViewFlipper flipper : flippers) {
      flipper.setInAnimation(inAnimation);
      flipper.setOutAnimation(outAnimation);
    }
  }

  /**
   * Builds one view per entry of the banners field, each with the current settings, both listeners
   * and the fixed viewWidth, then records that list as displayedBanners.
   */
  private void fillFlipper(ViewFlipper flipper) {
    getNextFlipper().removeAllViews();
    for (BannerData banner : banners) {
      StandardNativeView banView = new StandardNativeView(bannerHeight, adType, context);
      // The fullscreen flag is set when the banner type equals this string.
      final boolean fullscreen = NativeStrings.ACFKO("").equals(banner.getType());
      banView.setViewSettings(settings, fullscreen);
      banView.setMyTargetClickListener(CarouselEngine.this);
      banView.setEngineListener(CarouselEngine.this);
      flipper.addView(banView);
      banView.setBanner(banner, viewWidth);
    }
    displayedBanners = banners;
  }

  /**
   * Assumes every flipper child is a StandardNativeView.
   */
  private void pauseCurrentView() {
    if (getCurrentFlipper() != null && getCurrentFlipper().getCurrentView() != null) {
      ((StandardNativeView) getCurrentFlipper().getCurrentView()).stopSlideshow();
    }
  }

  private void setViewPaused(boolean isPaused) {
    if (getCurrentFlipper() != null && getCurrentFlipper().getCurrentView() != null) {
      ((StandardNativeView) getCurrentFlipper().getCurrentView()).restartSlideshow(isPaused);
    }
  }

  /**
   * Returns the shown view's slide count, or -1 when none is shown; callers treat values below 2
   * as no slideshow to wait for.
   */
  private int getCurrentViewState() {
    if (getCurrentFlipper() != null && getCurrentFlipper().getCurrentView() != null) {
      return ((StandardNativeView) getCurrentFlipper().getCurrentView()).getSlideCount();
    }
    return -1;
  }

  /**
   * After each transition, this stamps lastShownTime, picks the banner at the shown index and
   * restarts the full timer.
   */
  private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      animating = false;
      lastShownTime = System.currentTimeMillis();
      // The bounds check guards against displayedBanners holding fewer entries than the shown
      // index.
      if (displayedBanners.size() > getCurrentFlipper().getDisplayedChild()) {
        currentBanner = displayedBanners.get(getCurrentFlipper().getDisplayedChild());
      } else if (currentBanner == null) {
        Logger.log(NativeStrings.ACFKO(""));
        startRotation();
      }
      if (getCurrentSection() != null) {
        setInfoButtonUrl(getCurrentSection().getSectionName());
        remainingDelay = currentBanner.getTimeout() * 1000;
        // Passes true to restartSlideshow, unlike resume and a swap, which pass false.
        setViewPaused(true);
        scheduleRotation();
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  };

  /**
   * Detaches the listener before dropping the loader, so it makes no further calls into this
   * engine.
   */
  private void releaseNextSection() {
    if (loaders[activeIndex ^ 1] != null) {
      loaders[activeIndex ^ 1].setListener(null);
      loaders[activeIndex ^ 1] = null;
    }
  }
}
