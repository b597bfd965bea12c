/*
 * Keeps one list entry keyed by an id given at construction; name, description and image stay null
 * until they are assigned.
 */
package com.my.target.core.models;

/**
 * An item of a list section (a status with its name, description and image).
 */
public final class SectionItem {

    /**
     * Fixed at construction; the one field that can't change.
     */
    private final String id;
    private String name;
    private String description;
    private String image;

    public SectionItem(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getImage() {
        return image;
    }
}
