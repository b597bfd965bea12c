package app.ads;

/** Why ActionLimiter holds an action back. */
public enum LimitResult {
    FIRST_DELAY, MIN_INTERVAL, HOURLY_LIMIT, DAILY_LIMIT
}
