package com.facebook.ads.internal.e;

/** A database task that runs off the main thread and may end with an error. */
public abstract class f<T> {

    public enum a {
        a(1, "Database error"),
        b(2, "Unknown error"),
        c(3, "Event not stored");

        private final int code;
        private final String message;

        a(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int a() {
            return code;
        }

        public String b() {
            return message;
        }
    }

    private a error;

    public abstract T b();

    public a c() {
        return error;
    }

    public void a(a error) {
        this.error = error;
    }
}
