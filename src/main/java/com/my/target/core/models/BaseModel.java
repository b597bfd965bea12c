package com.my.target.core.models;

/**
 * The base of the SDK's data models.
 */
public abstract class BaseModel {
}
