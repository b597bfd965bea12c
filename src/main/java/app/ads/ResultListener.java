package app.ads;

interface ResultListener {
   void onResult(String result);
}
