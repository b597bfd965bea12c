package com.my.target.core.models.sections;

import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.Banner;

/**
 * A section whose settings the answer may set (see SectionSettingsParser).
 */
public interface GenericSection<T extends Banner> extends Section2<T> {

    void setAdvertisingText(String text);

    default void setClickArea(ClickArea clickArea) {
        setProvider(clickArea);
    }
}
