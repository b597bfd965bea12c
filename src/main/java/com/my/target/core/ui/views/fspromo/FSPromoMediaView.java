/*
 * Shows the media of a fullscreen promo card: an image (a video preview or the banner image), an
 * optional play button, a video texture view (only on SDK 14 and up) and a translucent click
 * overlay. layoutViews must run first to attach the children. setBanner or showBanner then picks
 * video or image mode and records the media size, and onMeasure uses that size to keep the media's
 * aspect ratio. The playback methods forward to the video view. ClickHandler turns taps into play,
 * pause or resume callbacks based on the video view's state codes, while overlay taps go through
 * onClick.
 */
package com.my.target.core.ui.views.fspromo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.resources.IconBitmaps;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.core.utils.VideoUtils;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;

import app.delegate.NativeStrings;

@SuppressLint("ViewConstructor")
public class FSPromoMediaView extends RelativeLayout implements View.OnClickListener {
    
    @NonNull
    private final CacheImageView imageView;
    @NonNull
    private final IconButton iconButton;
    /**
     * Full-size overlay added last, so it sits on top and catches taps whenever it is visible; in
     * video mode it is hidden so taps reach the image and play button.
     */
    @NonNull
    private final FrameLayout clickArea;
    
    @Nullable
    private FSPromoView.MediaViewListener mediaListener;
    /**
     * Set only by setBanner in video mode; playVideo and startVideo do nothing while it is null.
     */
    @Nullable
    private VideoData videoData;
    /**
     * Created only on SDK 14 and up, which is why every video method checks it for null first.
     */
    @Nullable
    private VideoTextureView videoView;
    
    /**
     * Size of the current media, 0 until a banner is applied. While either value is 0, onMeasure
     * measures the view as 0 by 0.
     */
    private int mediaWidth;
    private int mediaHeight;
    
    /**
     * Picks the size of the fallback play icon: 140 dp when compact, 96 dp otherwise.
     */
    private final boolean compact;
    @NonNull
    private final ViewUtils viewUtils;
    
    @NonNull
    private final View.OnClickListener clickListener = new ClickHandler();
    
    
    public FSPromoMediaView(@NonNull Context context, @NonNull ViewUtils viewUtils, boolean compact) {
        super(context);
        this.viewUtils = viewUtils;
        this.compact = compact;
        
        imageView = new CacheImageView(context);
        iconButton = new IconButton(context);
        clickArea = new FrameLayout(context);
        ViewUtils.setColorBackground(clickArea, 0, 0x33C5EAF8);
        
        if (ViewUtils.isSdkAtLeast(14)) {
            videoView = new VideoTextureView(context);
        }
    }
    
    /**
     * true sends overlay taps to onClick, which forwards them to onMediaViewClick. false removes
     * the listener and disables the overlay.
     */
    public void setImageClickable(boolean clickable) {
        if (clickable) {
            clickArea.setOnClickListener(this);
            return;
        }
        clickArea.setOnClickListener(null);
        clickArea.setEnabled(false);
    }
    
    /**
     * Must be called once, before display: adding the same children a second time throws because
     * they already have a parent. The order of addView sets stacking from bottom to top: video,
     * image, play button, overlay.
     */
    public final void layoutViews() {
        iconButton.setContentDescription(NativeStrings.decode(""));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(layoutParams);
        
        if (videoView != null) {
            LayoutParams videoLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(videoLayout);
            addView(videoView);
        }
        addView(imageView);
        addView(iconButton);
        addView(clickArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Image, play button and this view all share one ClickHandler. The overlay uses onClick
     * instead.
     */
    public void setOnMediaViewClickListener(@Nullable FSPromoView.MediaViewListener listener) {
        mediaListener = listener;
        imageView.setOnClickListener(clickListener);
        iconButton.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
    }
    
    public void setBanner(@NonNull CardBanner banner) {
        // Video mode needs SDK 14 and a video banner. Otherwise the overlay is shown and only the
        // image is used.
        if (ViewUtils.isSdkAtLeast(14) && banner.getVideoBanner() != null) {
            clickArea.setVisibility(GONE);
            
            ImageData previewData = null;
            VideoBanner videoBanner = banner.getVideoBanner();
            if (videoBanner != null) {
                // Picks the video that VideoUtils rates closest to 360. If it finds none, the code
                // falls back to the plain image.
                videoData = VideoUtils.findClosestVideo(videoBanner.getVideos(), 360);
            }
            
            if (videoData == null) {
                applyImage(banner);
                return;
            }
            
            // Measuring by the video's size makes the view take the video's aspect ratio, not the
            // preview's.
            mediaWidth = videoData.getWidth();
            mediaHeight = videoData.getHeight();
            
            if (videoBanner != null) {
                previewData = videoBanner.getPreview();
            }
            // The video preview bitmap is preferred, and the banner image is used only when there
            // is no preview.
            if (previewData != null && previewData.getData() != null) {
                imageView.setImageBitmap(previewData.getData());
            } else {
                ImageData imageData = banner.getImage();
                if (imageData != null && imageData.getData() != null) {
                    imageView.setImageBitmap(imageData.getData());
                }
            }
            
            // Style 1 skips centering and filling the play button here, so it keeps whatever
            // layout and bitmap it already had.
            if (banner.getStyle() != 1) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconButton.setLayoutParams(layoutParams);
                ImageData buttonBitmap = banner.getPlayIcon();
                
                if (buttonBitmap != null && buttonBitmap.getData() != null) {
                    iconButton.setBitmap(buttonBitmap.getData(), true);
                    return;
                }
                
                // No play icon was delivered, so one is drawn at the dp size that compact selects.
                int minSize = compact ? viewUtils.dipToPx(140) : viewUtils.dipToPx(96);
                iconButton.setBitmap(IconBitmaps.playIcon(minSize), false);
            }
        } else {
            clickArea.setVisibility(VISIBLE);
            applyImage(banner);
        }
    }
    
    /**
     * Forces image mode even when the banner has a video.
     */
    public final void showBanner(@NonNull CardBanner banner) {
        clickArea.setVisibility(VISIBLE);
        applyImage(banner);
    }
    
    /**
     * Clears this view's own click listener and hides the play button (only once it is attached)
     * before showing the image. The media size comes from the image metadata.
     */
    private void applyImage(@NonNull CardBanner banner) {
        setOnClickListener(null);
        if (iconButton.getParent() != null) {
            iconButton.setVisibility(GONE);
        }
        Bitmap imageBitmap = null;
        
        ImageData image = banner.getImage();
        if (image != null) {
            mediaWidth = image.getWidth();
            mediaHeight = image.getHeight();
            imageBitmap = image.getData();
        }
        if (imageBitmap != null) {
            // Falls back to the bitmap's pixel size when the metadata gives 0; for example,
            // metadata 0 by 0 with a 640 by 360 bitmap gives 640 by 360.
            if (mediaWidth == 0 || mediaHeight == 0) {
                mediaWidth = imageBitmap.getWidth();
                mediaHeight = imageBitmap.getHeight();
            }
            imageView.setImageBitmap(imageBitmap);
            imageView.setClickable(false);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // UNSPECIFIED is treated as AT_MOST, so the given size acts as a bound. The "> 0" checks
        // below ignore a bound of 0.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthMode = MeasureSpec.AT_MOST;
        }
        
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightMode = MeasureSpec.AT_MOST;
        }
        
        if (mediaHeight == 0 || mediaWidth == 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            return;
        }
        
        // For example, a 1280 by 720 media gives an aspect of about 1.778.
        float aspect = (float) mediaWidth / (float) mediaHeight;
        float viewAspect = heightSize == 0 ? 0f : (float) widthSize / (float) heightSize;
        
        int watch = 0;
        int height = 0;
        
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            watch = widthSize;
            height = heightSize;
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
            int scaledSize = Math.round(widthSize / aspect);
            if (heightSize > 0 && scaledSize > heightSize) {
                watch = Math.round(heightSize * aspect);
                height = heightSize;
            } else {
                watch = widthSize;
                height = scaledSize;
            }
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            int scaledSize = Math.round(aspect * heightSize);
            if (widthSize > 0 && scaledSize > widthSize) {
                watch = widthSize;
                height = Math.round(widthSize / aspect);
            } else {
                watch = scaledSize;
                height = heightSize;
            }
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // If the media is narrower than the available box, the code fits by height; otherwise
            // it fits by width. For example, aspect 1.778 in a 720 by 1920 box fits by width and
            // gives 720 by 405.
            if (aspect < viewAspect) {
                int scaledSize = Math.round(aspect * heightSize);
                if (widthSize > 0 && scaledSize > widthSize) {
                    watch = widthSize;
                    height = Math.round(widthSize / aspect);
                } else {
                    watch = scaledSize;
                    height = heightSize;
                }
            } else {
                watch = widthSize;
                int scaledSize = Math.round(widthSize / aspect);
                if (heightSize > 0 && scaledSize > heightSize) {
                    height = heightSize;
                    watch = Math.round(heightSize * aspect);
                } else {
                    height = scaledSize;
                }
            }
        }
        // Children are measured with the exact computed size, so match_parent children fill the
        // aspect-fitted area.
        super.onMeasure(MeasureSpec.makeMeasureSpec(watch, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    
    /**
     * Releases the video and shows the image again. In fullscreen the play button is shown again;
     * otherwise all three click listeners are removed, so taps no longer reach ClickHandler.
     */
    public final void showImage(boolean fullscreen) {
        if (videoView != null) {
            videoView.release();
        }
        imageView.setVisibility(VISIBLE);
        if (fullscreen) {
            iconButton.setVisibility(VISIBLE);
        } else {
            imageView.setOnClickListener(null);
            iconButton.setOnClickListener(null);
            setOnClickListener(null);
        }
    }
    
    /**
     * Unlike startVideo, also hides the image so the video surface shows through.
     */
    public final void playVideo() {
        iconButton.setVisibility(GONE);
        imageView.setVisibility(GONE);
        if (videoData != null && videoView != null) {
            videoView.load(videoData, true);
        }
    }
    
    /**
     * Hides only the play button and leaves the image's visibility unchanged.
     */
    public final void startVideo() {
        if (videoView != null && videoData != null) {
            videoView.load(videoData, true);
        }
        iconButton.setVisibility(GONE);
    }
    
    /**
     * Shows the play button again so a tap can resume playback through ClickHandler.
     */
    public final void pauseVideo() {
        if (videoView != null) {
            videoView.pauseAndCapture(false);
        }
        iconButton.setVisibility(VISIBLE);
    }
    
    public final void seekTo(int timeMs) {
        if (videoView != null) {
            videoView.seekTo(timeMs);
        }
    }

    public final void stopVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }
    
    /**
     * Command 1 lowers the volume, 0 mutes, and any other value unmutes.
     */
    public final void controlVideo(int commandType) {
        if (videoView == null) {
            return;
        }
        
        if (commandType == 1) {
            videoView.lowerVolume();
        } else if (commandType == 0) {
            videoView.mute();
        } else {
            videoView.unmute();
        }
    }
    
    /**
     * These two checks treat the video view's state code 3 as playing and 4 as paused.
     * ClickHandler relies on them.
     */
    public final boolean isVideoPlaying() {
        return videoView != null && videoView.getState() == 3;
    }
    
    public final boolean isVideoPaused() {
        return videoView != null && videoView.getState() == 4;
    }
    
    /**
     * Ставит video listner
     *
     * @param videoListener listner
     */
    public void setVideoListener(@Nullable VideoTextureView.VideoListener videoListener) {
        if (videoView != null) {
            videoView.setVideoListener(videoListener);
        }
    }
    
    /**
     * Receives taps on the overlay once setImageClickable(true) has been called.
     */
    @Override
    public void onClick(View v) {
        if (mediaListener != null) {
            mediaListener.onMediaViewClick(v);
        }
    }
    
    /**
     * With no media listener, taps are ignored. A tap when the video is neither playing nor paused
     * asks to start the player, a tap while playing asks to pause, and a tap while paused asks to
     * resume.
     */
    private final class ClickHandler implements OnClickListener {
        @Override
        public final void onClick(View v) {
            if (mediaListener == null) {
                return;
            }
            if (!isVideoPlaying() && !isVideoPaused()) {
                mediaListener.onPlayerClick();
                return;
            }
            
            if (!isVideoPaused()) {
                mediaListener.onVideoPause();
                
            } else {
                mediaListener.onVideoResume();
            }
        }
    }
}
