/*
 * Creates the section model for a named type at a given position. SectionType.typeOf maps the name
 * to a type key, and each recognised key builds its section from the original name and position,
 * not from the key. A null key, or one not matched here, gives null.
 */
package com.my.target.core.factories;

import com.my.target.core.enums.SectionType;
import com.my.target.core.models.sections.BannerSection;
import com.my.target.core.models.sections.CategorySection;
import com.my.target.core.models.sections.GenreSection;
import com.my.target.core.models.sections.ImageSection;
import com.my.target.core.models.sections.Section;
import com.my.target.core.models.sections.SectionLayout;
import com.my.target.core.models.sections.Section2;
import com.my.target.core.models.sections.ContentSection;

import app.delegate.NativeStrings;

public final class SectionFactory {
    public static Section2 createSection(String namedType, int position) {
        String type = SectionType.typeOf(namedType);
        // Null from typeOf means the name is not recognised and no section is built.
        if (type == null) {
            return null;
        } else if (type.equals(NativeStrings.decode(""))) {
            return new ContentSection(namedType, position);
        } else {
            // Two type keys share BannerSection.
            if (type.equals(NativeStrings.decode("")) || type.equals(NativeStrings.decode(""))) {
                return new BannerSection(namedType, position);
            } else if (type.equals(NativeStrings.decode(""))) {
                return new ImageSection(namedType, position);
            } else if (type.equals(NativeStrings.decode(""))) {
                return new SectionLayout(namedType, position);
            } else if (type.equals(NativeStrings.decode(""))) {
                return new CategorySection(namedType, position);
            } else if (type.equals(NativeStrings.decode(""))) {
                return new Section(namedType, position);
            } else if (type.equals(NativeStrings.decode(""))) {
                return new GenreSection(namedType, position);
            } else {
                return null;
            }
        }
    }
}
