/*
 * Section of image-like banners (ImageBanner, CardBanner, RatedBanner or VideoBanner) together
 * with display and video settings, texts, icons and one SectionBannerData options object. Several
 * accessors share one field: isCloseable and isAllowClose both read closeable, isMute and
 * isAutoMute both read mute, setMute and setVideoMuted both write mute, and getOptions,
 * getBannerData and getCardSettings return the same options instance. The constructor replaces the
 * base class's default ClickArea with one built from 64.
 */
package com.my.target.core.models.sections;

import android.support.annotation.Nullable;

import com.my.target.core.models.ClickArea;
import com.my.target.core.models.SectionBannerData;
import com.my.target.core.models.banners.BannerType;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.banners.RatedBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.banners.Banner;
import com.my.target.nativeads.models.ImageData;

import app.delegate.NativeStrings;

public final class ImageSection extends AbstractSection<BannerType>
{

	private float allowCloseDelay;
	private int cardStyle;
	private String closeActionText;
	private String replayActionText;
	private ImageData defaultIcon;
	private ImageData playIcon;
	private ImageData storeIcon;
	private boolean autoPlay;
	private boolean showPlayerControls;
	private boolean bestFitVideo;
	private int progressBarType;
	private boolean progressBarVisible;
	private String proportionStyle;
	private boolean reloadButtonVisible;
	private boolean startMuted;
	private ImageData video;
	private String videoFormat;
	private float videoPlay;
	private float rating;
	private ImageData icon;
	private ImageData image;
	private boolean mute;
	private boolean hasVideo;
	/**
	 * closeable, clickable and showText start as true, so these features stay on until a setter
	 * turns them off.
	 */
	private boolean closeable = true;
	private int columns;
	private ImageData videoPreview;
	/**
	 * ctaText and title2 start from NativeStrings.decode(""), but their setters accept null, so
	 * their getters may return null afterwards.
	 */
	private String ctaText = NativeStrings.decode("");
	private String title2 = NativeStrings.decode("");
	private boolean clickable = true;
	private boolean showText = true;
	private final SectionBannerData options = new SectionBannerData();
	
	public ImageSection(String id, int position)
	{
		super(NativeStrings.decode(""), id, position);
		// Overwrites the provider the base constructor created; setProvider can still replace it
		// later.
		this.provider = new ClickArea(64);
	}

	public final float getRating()
	{
		return this.rating;
	}

	public final String getTitle2()
	{
		return this.title2;
	}

	public final ImageData getIcon()
	{
		return this.icon;
	}

	public final ImageData getImage()
	{
		return this.image;
	}

	public final String getCtaText()
	{
		return this.ctaText;
	}

	public final ImageData getVideoPreview()
	{
		return this.videoPreview;
	}

	public final int getColumns()
	{
		return this.columns;
	}

	public final SectionBannerData getOptions()
	{
		return this.options;
	}

	public final boolean isClickable()
	{
		return this.clickable;
	}

	public final boolean isShowText()
	{
		return this.showText;
	}

	public final boolean isMute()
	{
		return this.mute;
	}

	public final boolean hasVideo()
	{
		return this.hasVideo;
	}

	public final void setMute(boolean mute)
	{
		this.mute = mute;
	}

	public final boolean isCloseable()
	{
		return this.closeable;
	}

	public final void setClickable(boolean clickable)
	{
		this.clickable = clickable;
	}

	public final void setRating(float value)
	{
		this.rating = value;
	}

	public final void setShowText(boolean showText)
	{
		this.showText = showText;
	}

	public final void setTitle2(@Nullable String title)
	{
		this.title2 = title;
	}

	public final void setIcon(ImageData icon)
	{
		this.icon = icon;
	}

	public final void setHasVideo(boolean value)
	{
		this.hasVideo = value;
	}

	public final void setImage(ImageData image)
	{
		this.image = image;
	}

	public final void setCtaText(@Nullable String text)
	{
		this.ctaText = text;
	}

	public final void setCloseable(boolean closeable)
	{
		this.closeable = closeable;
	}

	public final void setVideoPreview(ImageData videoPreview)
	{
		this.videoPreview = videoPreview;
	}

	public final void setColumns(int columns)
	{
		this.columns = columns;
	}

	@Override
	public final boolean addBanner(Banner banner)
	{
		// Membership is decided by instanceof against four classes; any other banner, or one with
		// an id already present, returns false and count is not incremented.
		if((banner instanceof ImageBanner || banner instanceof CardBanner || banner instanceof RatedBanner || banner instanceof VideoBanner) && this.findBanner(banner.getId()) == null)
		{
			this.banners.add((BannerType)banner);
			++this.count;
			return true;
		}
		return false;
	}

	@Override
	public final boolean addBannerAt(int index, Banner banner)
	{
		// The index is ignored and the banner is appended, under the same rules as addBanner.
		return this.addBanner(banner);
	}

	public final float getAllowCloseDelay() {
		return allowCloseDelay;
	}

	public final SectionBannerData getBannerData() {
		return options;
	}

	public final SectionBannerData getCardSettings() {
		return options;
	}

	public final int getCardStyle() {
		return cardStyle;
	}

	public final String getCloseActionText() {
		return closeActionText;
	}

	public final String getReplayActionText() {
		return replayActionText;
	}

	public final ImageData getDefaultIcon() {
		return defaultIcon;
	}

	public final ImageData getPlayIcon() {
		return playIcon;
	}

	public final ImageData getStoreIcon() {
		return storeIcon;
	}

	/**
	 * Reads closeable, so setCloseable decides this value as well.
	 */
	public final boolean isAllowClose() {
		return closeable;
	}

	/**
	 * Reads mute, so setMute and setVideoMuted both change it; setStartMuted writes a separate
	 * field and has no effect here.
	 */
	public final boolean isAutoMute() {
		return mute;
	}

	public final boolean isAutoPlay() {
		return autoPlay;
	}

	public final boolean isShowPlayerControls() {
		return showPlayerControls;
	}

	public final void setBestFitVideo(boolean bestFitVideo) {
		this.bestFitVideo = bestFitVideo;
	}

	public final void setProgressBarType(int progressBarType) {
		this.progressBarType = progressBarType;
	}

	public final void setProgressBarVisible(boolean progressBarVisible) {
		this.progressBarVisible = progressBarVisible;
	}

	public final void setProportionStyle(String proportionStyle) {
		this.proportionStyle = proportionStyle;
	}

	public final void setReloadButtonVisible(boolean reloadButtonVisible) {
		this.reloadButtonVisible = reloadButtonVisible;
	}

	public final void setStartMuted(boolean startMuted) {
		this.startMuted = startMuted;
	}

	public final void setVideo(ImageData video) {
		this.video = video;
	}

	public final void setVideoFormat(String videoFormat) {
		this.videoFormat = videoFormat;
	}

	/**
	 * Writes the same mute field as setMute, so the last call of either one wins.
	 */
	public final void setVideoMuted(boolean mute) {
		this.mute = mute;
	}

	public final void setVideoPlay(float videoPlay) {
		this.videoPlay = videoPlay;
	}
}
