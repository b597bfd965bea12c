package app.ads;

/** Another name of SettingsRegistry that some callers use. */
class ConfigKey extends SettingsRegistry {
}
