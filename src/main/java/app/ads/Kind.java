package app.ads;

/** The kinds of tracking URLs an ad's router collects. */
enum Kind {
    PRIMARY, RULES, GROUP, RULES_TRACKING, GROUP_TRACKING, EXCLUDED
}
