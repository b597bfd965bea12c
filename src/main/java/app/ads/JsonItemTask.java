/*
 * Handles one element of a JSON array as a background task and moves on to the next element when
 * handling fails. run first schedules lookahead work for later elements and then dispatches the
 * current element, by its type string, to one of three task kinds on the thread pool. If that task
 * reports failure through onProgress, or the type is unknown, a new JsonItemTask for index + 1 is
 * submitted. Past the last element the parent ResponseTask's failWithCode is called instead.
 * onEvent forwards results to the parent's deliverError.
 */
package app.ads;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonItemTask extends AdTask implements PlaybackListener {
   final ResponseTask item;
   private final JSONArray items;
   private final int index;

   /**
    * Rejects a null array or an index outside 0..length-1, so later lookups at this index stay in
    * range.
    */
   JsonItemTask(ResponseTask parentTask, int index, JSONArray items) {
      super(NativeStrings.ACFKO(""), parentTask.appContext);
      this.item = parentTask;
      if(items == null) {
         throw new IllegalArgumentException(NativeStrings.ACFKO(""));
      } else if(index >= 0 && index < items.length()) {
         this.items = items;
         this.index = index;
      } else {
         throw new IllegalArgumentException(NativeStrings.ACFKO("") + index);
      }
   }

   /**
    * An out-of-range position or a JSONException while reading yields a fallback string instead of
    * throwing, so callers can still compare the result.
    */
   private String readItemType(int position) {
      if(position >= 0 && position < this.items.length()) {
         String type;
         try {
            type = JsonUtils.getString(this.items.getJSONObject(position), NativeStrings.ACFKO(""), NativeStrings.ACFKO(""), this.appContext);
         } catch (JSONException e) {
            this.logger.critical(this.tag, NativeStrings.ACFKO(""));
            return NativeStrings.ACFKO("");
         }

         return type;
      } else {
         return NativeStrings.ACFKO("");
      }
   }

   /**
    * Only elements whose type matches one string get a GenderCaptchaTask submitted; all other
    * elements are skipped without logging.
    */
   private void scheduleItem(int position) throws JSONException {
      String type = this.readItemType(position);
      if(NativeStrings.ACFKO("").equals(type)) {
         JSONObject itemJson = this.items.getJSONObject(position);
         this.appContext.getThreadPoolManager().submit(new GenderCaptchaTask(this.item.request, itemJson, this.item.json, this.appContext), AdKind.BACKGROUND);
      }
   }

   private void dispatchItem() throws JSONException {
      JSONObject itemJson = this.items.getJSONObject(this.index);
      String type = this.readItemType(this.index);
      ThreadPoolManager manager;
      AdTask task;
      if(NativeStrings.ACFKO("").equalsIgnoreCase(type)) {
         this.logger.debug(this.tag, NativeStrings.ACFKO(""));
         manager = this.appContext.getThreadPoolManager();
         task = new PromoResponseTask(this.item.request, itemJson, this.item.json, this, this.appContext);
      } else if(NativeStrings.ACFKO("").equalsIgnoreCase(type)) {
         this.logger.debug(this.tag, NativeStrings.ACFKO(""));
         manager = this.appContext.getThreadPoolManager();
         task = AdAction.createFromJson(this.item.request, itemJson, this.item.json, this, this.appContext);
      } else {
         // An unrecognised type is treated like a failed item: onProgress(-800) advances to the
         // next element or fails the parent.
         if(!NativeStrings.ACFKO("").equalsIgnoreCase(type)) {
            Logger log = this.logger;
            String logTag = this.tag;
            StringBuilder message = new StringBuilder();
            log.warn(logTag, message.append(NativeStrings.ACFKO("")).append(type).toString());
            this.onProgress(-800);
            return;
         }

         this.logger.debug(this.tag, NativeStrings.ACFKO(""));
         manager = this.appContext.getThreadPoolManager();
         task = new SubmitTask(this.item.request, itemJson, this.item.json, this, this.appContext);
      }

      manager.execute(task);
   }

   /**
    * Results from the child task go straight to the parent task.
    */
   public void onEvent(AdInfo ad) {
      this.item.deliverError(ad);
   }

   /**
    * The code argument is not examined. With 3 items, a failure at index 0 or 1 submits index 1 or
    * 2, while a failure at index 2 ends the chain with failWithCode.
    */
   public void onProgress(int code) {
      if(this.index < this.items.length() - 1) {
         Logger log = this.logger;
         String logTag = this.tag;
         StringBuilder message = new StringBuilder();
         log.error(logTag, message.append(NativeStrings.ACFKO("")).append(this.index).append(NativeStrings.ACFKO("")).toString());
         this.appContext.getThreadPoolManager().submit(new JsonItemTask(this.item, this.index + 1, this.items), AdKind.BACKGROUND);
      } else {
         this.item.failWithCode();
      }
   }

   public void run() {
      try {
         // Schedule the configured number of following items ahead of the current one
         if(this.index == 0) {
            // With a preload of 2 and 5 items, index 0 schedules positions 1 and 2, index 1
            // schedules 3, index 2 schedules 4, and later indices schedule nothing. Each lookahead
            // position is therefore scheduled once as the chain advances.
            int preloadCount = this.appContext.getSetting(SettingsRegistry.itemsToPreload).intValue();

            for(int position = 1; position <= preloadCount && position < this.items.length(); ++position) {
               this.scheduleItem(position);
            }
         } else {
            int position = this.index + this.appContext.getSetting(SettingsRegistry.itemsToPreload).intValue();
            if(position < this.items.length()) {
               this.scheduleItem(position);
            }
         }

         this.dispatchItem();
      } catch (Throwable e) {
         Logger log = this.logger;
         String logTag = this.tag;
         StringBuilder message = new StringBuilder();
         log.exception(logTag, message.append(NativeStrings.ACFKO("")).append(this.index).toString(), e);
         this.item.failWithCode();
      }
   }
}
