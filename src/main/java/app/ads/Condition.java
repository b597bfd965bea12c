package app.ads;

/**
 * The triggers of the server's config: key is the trigger's name in ApiResponse.triggers, value the broadcast
 * action that fires it (SdkStarter schedules it once the config is loaded).
 */
public enum Condition {
    START("start", "app.ads.action.start");

    private final String key;
    private final String value;

    Condition(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static Condition fromString(String value) {
        for (Condition condition : values()) {
            if (condition.value.equalsIgnoreCase(value)) {
                return condition;
            }
        }
        return null;
    }
}
