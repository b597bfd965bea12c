package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.my.target.core.Logger;
import com.my.target.core.models.banners.CardItem;
import com.my.target.core.models.MediaData;
import com.my.target.core.net.ImageLoader;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.nativeads.banners.NativePromoCard;
import com.my.target.nativeads.models.ImageData;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a custom {@link RecyclerView} that will be using to render content on devices.
 */
public abstract class FSPromoRecyclerView extends RecyclerView
{
    private boolean moving;
    @Nullable
    FSPromoView.ClickHandler onPromoClickListener;
    @Nullable
    List<CardItem> cards;
    @Nullable
    FSPromoAdapter fspromoAdapter;

    final View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (moving)
                return;

            View view = getCardLayoutManager().findContainingItemView(v);
            if (view == null)
                return;
            if (getCardLayoutManager().isViewActive(view)) {
                if ((onPromoClickListener != null) && (cards != null)) {
                    int position = getCardLayoutManager().getPosition(view);
                    CardItem itemCard = cards.get(position);
                    onPromoClickListener.onBannerClick(itemCard);
                }
            } else { // an inactive card is scrolled into place instead
                int distanceInPixels = getCardLayoutManager().calculateScrollDistanceOnClick(view);
                smoothScrollBy(distanceInPixels, 0);
            }
        }
    };

    /**
     * Minimal constructor to instantiate {@link #FSPromoRecyclerView(Context, AttributeSet)}
     * from Java code.
     *
     * @param context the context the view is running in.
     */
    FSPromoRecyclerView(Context context)
    {
        this(context, null);
    }

    /**
     * Minimal constructor to instantiate this {@link RecyclerView} from XML layout.
     *
     * @param context  the context the view is running in.
     * @param attrs    a collection of attributes, as found associated with a tag in an XML document.
     */
    FSPromoRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Minimal constructor to instantiate this {@link RecyclerView} from XML layout.
     *
     * @param context  the context the view is running in.
     * @param attrs    a collection of attributes, as found associated with a tag in an XML document.
     * @param defStyle default style to apply to this view.
     */
    FSPromoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        moving = (state != RecyclerView.SCROLL_STATE_IDLE);

        if (!moving)
            checkCardChanged();
    }

    public void loadImages() {
        Logger.log(NativeStrings.decode(""));
        if (cards == null) {
            return;
        }

        ArrayList<MediaData> imagesToLoadList = new ArrayList<>();

        for (NativePromoCard banner : cards) {
            ImageData promoBanner = banner.getImage();
            if (promoBanner != null) {
                imagesToLoadList.add(promoBanner);
            }
        }
        ImageLoader.getInstance().loadImages(imagesToLoadList, super.getContext(), new ImageLoader.LoadCallback() {
            @Override
            public void onLoad() {
                Logger.log(NativeStrings.decode(""));
                if (fspromoAdapter != null) {
                    fspromoAdapter.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * @return an array with numbers of currently visible items
     */
    @NonNull
    private int[] getVisibleCardNumbers() {
        int firstPosition = getCardLayoutManager().findFirstCompletelyVisibleItemPosition();
        int lastPosition = getCardLayoutManager().findLastCompletelyVisibleItemPosition();
        int length = lastPosition - firstPosition + 1;
        if ((cards == null) || (firstPosition > lastPosition) || (firstPosition < 0) || (lastPosition >= cards.size()))
            return new int[0];

        int[] sections = new int[length];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = firstPosition++;
        }
        return sections;
    }

    /**
     * Notify a client about the currently visible cards
     */
    private void checkCardChanged() {
        if (onPromoClickListener != null) {
            onPromoClickListener.onSectionClick(getVisibleCardNumbers());
        }
    }

    /**
     * Set listener for promo clicks and visible card changes
     *
     * @param listenerHandler listener for clicks on promo
     */
    public void setOnPromoClickListener(@Nullable FSPromoView.ClickHandler listenerHandler) {
        onPromoClickListener = listenerHandler;
    }

    public void setSideSlidesMargins(int margin) {
        getCardLayoutManager().setSideSlidesMargins(margin);
    }

    /**
     * @return a custom layout manager to handle UX behaviour more accurately.
     */
    @NonNull
    protected abstract FSPromoLayoutManager getCardLayoutManager();

    void setCardLayoutManager(FSPromoLayoutManager layoutManager) {
        layoutManager.setOnLayoutCompletedListener(new FSPromoLayoutManager.OnLayoutCompletedListener() {
            @Override
            public void onLayoutCompleted() {
                checkCardChanged();
            }
        });
        super.setLayoutManager(layoutManager);
    }

    public abstract void createFSPromoCardAdapter(List<CardItem> cards);
}
