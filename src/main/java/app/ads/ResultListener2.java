package app.ads;

public interface ResultListener2 {
    void onResult(PromoStatus status, Callback callback);
}
