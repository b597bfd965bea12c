package com.my.target.core.facades;

/**
 * Something that an engine shows (see EngineFactory): a fullscreen ad's facade, a banner or an appwall.
 */
public interface AdComponent {
}
