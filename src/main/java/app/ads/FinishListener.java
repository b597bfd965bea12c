package app.ads;

/** Hears each new ad that RequestManager loads for a spec it follows. */
interface FinishListener {
    void onFinish(AdInfo ad);
}
