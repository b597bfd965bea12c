/*
 * Typed accessors over the styleJson inherited from StyleProperties. Reads and writes go through
 * JsonUtils or JSONObject with the inherited tracker, using keys from NativeStrings.decode. Some
 * getters build on others: getImageUri2 falls back to getFallbackUrl, isExpired depends on
 * getImageUri2, and getAction combines the action text with the placement and isExpired. The
 * setters change styleJson in place and swallow any failure.
 */
package app.ads;

import android.net.Uri;

import app.delegate.NativeStrings;

import org.json.JSONObject;

public final class PromoSettings extends StyleProperties
{
    public PromoSettings(AdListener3 adObject, JSONObject styleJson, JSONObject parentStyle, AdSource adSource)
    {
        super(adObject, styleJson, parentStyle, adSource);
    }

    private String getImageUrl()
    {
        return JsonUtils.getString(styleJson, NativeStrings.decode(""), NativeStrings.decode(""), this.tracker);
    }

    public ActionType getAction()
    {
        String action = JsonUtils.getString(styleJson, NativeStrings.decode(""), NativeStrings.decode(""), this
                                            .tracker);
        return resolveAction(action, getPlacement(), isExpired());
    }

    /**
     * Matching is by substring and the first check that passes wins. Either of the first two
     * markers gives PRIMARY, and the third gives SECONDARY. Empty or unmatched text falls back to
     * PRIMARY when expired or when the placement is INTERSTITIAL, and to SECONDARY otherwise. For
     * example, no action text on a non-expired BANNER placement gives SECONDARY.
     */
    private ActionType resolveAction(String action, AdType adType, boolean isExpired)
    {
        ActionType button = null;

        if (AdUtils.isNotEmpty(action))
        {
            if (action.contains(NativeStrings.decode(""))
                    || action.contains(NativeStrings.decode("")))
            {
                button = ActionType.PRIMARY;
            }
            else if (action.contains(NativeStrings.decode("")))
            {
                button = ActionType.SECONDARY;
            }
        }

        if (button == null)
        {
            if (isExpired || adType.equals(AdType.INTERSTITIAL))
            {
                button = ActionType.PRIMARY;
            }
            else
            {
                button = ActionType.SECONDARY;
            }
        }

        return button;
    }

    /**
     * An empty link string gives null rather than an empty Uri.
     */
    @Override
    public Uri getLinkUri2()
    {
        String w = JsonUtils.getString(styleJson, NativeStrings.decode(""), NativeStrings.decode(""), tracker);
        Uri uri = null;

        if (AdUtils.isNotEmpty(w))
        {
            uri = Uri.parse(w);
        }

        return uri;
    }

    /**
     * Uri.parse does not validate its input, so any non-empty image or fallback string produces a
     * Uri.
     */
    @Override
    public Uri getImageUri2()
    {
        String imageUrl = getImageUrl();
        Uri imageUri = null;

        if (AdUtils.isNotEmpty(imageUrl))
        {
            imageUri = Uri.parse(imageUrl);
        }
        else
        {
            String website = getFallbackUrl();

            if (AdUtils.isNotEmpty(website))
            {
                imageUri = Uri.parse(website);
            }
        }

        return imageUri;
    }

    /**
     * getImageUri2 can use the fallback URL, so this is true when either the image URL or the
     * fallback string is non-empty.
     */
    @Override
    public boolean isExpired()
    {
        return getImageUri2() != null;
    }

    /**
     * JSONObject.remove on an absent key does nothing, so repeated calls are harmless.
     */
    public void clearDismissed()
    {
        styleJson.remove(NativeStrings.decode(""));
    }

    /**
     * A null imageUri throws inside the try and is swallowed, which leaves styleJson unchanged.
     */
    public void setImageUri2(Uri imageUri)
    {
        try
        {
            styleJson.put(NativeStrings.decode(""), imageUri.toString());
        }
        catch (Throwable e)
        {
            ;
        }
    }

    /**
    	getter for the close button position, falls back to the default position
    */
    public Alignment getPosition()
    {
        // The default is the ordinal of CloseButtonPosition.DEFAULT, so reordering that enum
        // changes which code is used when the key is absent. alignmentForCode then maps the
        // integer.
        int pos = JsonUtils.getInt(styleJson, NativeStrings.decode(""),
                                   CloseButtonPosition.DEFAULT.ordinal(), this.tracker);

        return alignmentForCode(pos);
    }

    /**
     * With org.json, putting a null url removes the key instead of storing null.
     */
    public void setCtaUrl(String url)
    {
        try
        {
            styleJson.put(NativeStrings.decode(""), url);
        }
        catch (Throwable t)
        {
            ;
        }
    }

    /**
     * This checks only that the key is present. The stored value is never read.
     */
    @Override
    public boolean hashKey()
    {
        return styleJson.has(NativeStrings.decode(""));
    }

    /**
    	getter for the title
    	@return the title, or null if not set
    */
    public String getTitle()
    {
        return JsonUtils.getString(styleJson, NativeStrings.decode(""), (String) null, tracker);
    }

    public String getFallbackUrl()
    {
        return JsonUtils.getString(styleJson, NativeStrings.decode(""),
                                   NativeStrings.decode(""), tracker);
    }

    /**
     * Returns 0f when the key is absent or unreadable.
     */
    public float getScale()
    {
        return JsonUtils.getFloat(styleJson, NativeStrings.decode(""), 0f, tracker);
    }

    /**
    	getter for the auto dismiss flag
    	@return boolean, false if not set
    */
    public boolean isAutoDismiss()
    {
        return JsonUtils.getBoolean(styleJson, NativeStrings.decode(""), false, tracker);
    }

    /**
    	getter for the show flag
    	@return boolean, true if the flag is absent
    */
    public boolean shouldShow()
    {
        boolean show = true;

        if (styleJson.has(NativeStrings.decode("")))
        {
            show = JsonUtils.getBoolean(styleJson, NativeStrings.decode(""), false, tracker);
        }

        return show;
    }
}
