package app.ads;

interface ResultListener {
   void onResult(String result);

   void onResult(AdListener3 spec, int code);
}
