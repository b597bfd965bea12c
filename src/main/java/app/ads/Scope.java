package app.ads;

/** The part of an ad whose tracking events are collected: its VAST rules or its envelope. */
enum Scope {
    RULES, GROUP
}
