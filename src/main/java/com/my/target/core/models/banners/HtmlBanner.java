/*
 * Final Banner subtype that adds no state of its own and is built from an id and a type.
 */
package com.my.target.core.models.banners;

public final class HtmlBanner extends Banner {

    public HtmlBanner(String id, String type) {
        super(id, type);
    }
}
