/*
 * Turns postback entries from a parsed ad response into request URLs and queues them with the
 * SDK's persistent postback manager, and offers checks on what an ad holds. Collection methods
 * walk lists of ga nodes, turn each through l.a into an l, and add the non-null results to a
 * HashSet or to a map of sets grouped by a key. The dispatch method a(Set, long, Uri, h,
 * AppLovinSdkImpl) then replaces macro tokens in each URL with the postback type, playback time,
 * target URI, a random number and the current time. A shared static DateFormat and Random serve
 * every expansion.
 */
package com.applovin.impl.a;

import android.net.Uri;
import android.webkit.URLUtil;

import com.applovin.impl.sdk.AppLovinSdkImpl;
import com.applovin.impl.sdk.fy;
import com.applovin.impl.sdk.ga;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import app.delegate.NativeStrings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class n
{

    /**
     * Used to generate our SDK timestamp for our macros.
     */
    private static DateFormat a = new SimpleDateFormat( NativeStrings.decode("") );

    /**
     * Random source to generate our random cache buster.
     */
    private static Random b = new Random( System.currentTimeMillis() );

    /**
     * Expands a postback URL.
     *
     * @param postbackUrl          Postback URL containing macros to replace.
     * @param videoPlaybackSeconds Current video offset in seconds.
     * @param requestTarget        URI substituted into the postback, may be null.
     * @param postbackType         Type of the postback generating this expansion.
     * @param sdk                  AppLovin SDK.
     * @return Expanded postback URI, null on failure.
     */
    public static Uri a(String postbackUrl, long videoPlaybackSeconds, Uri requestTarget, h postbackType, AppLovinSdk sdk)
    {
        // An invalid URL is logged and gives null without any substitution being tried.
        if ( URLUtil.isValidUrl(postbackUrl) )
        {
            try
            {
                String postbackTypeString = Integer.toString( postbackType.a() );

                // String.replace swaps every occurrence of the token; a URL without the token
                // passes through unchanged.
                String fullUrl = postbackUrl.replace( NativeStrings.decode(""), postbackTypeString );

                // generate and set video playback timestamp if value is non-negative
                if ( videoPlaybackSeconds >= 0 )
                {
                    // Zero still reaches the helper and gets its fallback text; a negative value,
                    // such as the -1 the short overloads pass, skips this step and leaves the
                    // token in the URL.
                    String videoTimestamp = a( videoPlaybackSeconds );
                    fullUrl = fullUrl.replace( NativeStrings.decode(""), videoTimestamp );
                }

                // A null target leaves its token untouched rather than replacing it with text.
                if ( requestTarget != null )
                {
                    fullUrl = fullUrl.replace( NativeStrings.decode(""), requestTarget.toString() );
                }

                // A fresh random number is drawn for each expanded URL, so two postbacks in one
                // batch get different values.
                fullUrl = fullUrl.replace( NativeStrings.decode(""), a() );

                // current timestamp
                fullUrl = fullUrl.replace( NativeStrings.decode(""), b() );

                return Uri.parse( fullUrl );


            }
            catch ( Throwable th )
            {
                // Any Throwable from the substitutions or from Uri.parse is logged together with
                // the original URL, and control falls through to the null return.
                sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode("") + postbackUrl, th );
            }

            return null;

        }
        else
        {
            sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode("") );
            return null;
        }
    }

    /**
     * Returns h.c when the ad has neither a non-empty entry list nor a usable resource.
     *
     * @return h.c, null otherwise.
     */
    public static h a(a ad)
    {
        // h.c is returned only when both checks fail; an ad that passes either check gets null.
        if ( !b( ad ) && !c( ad ) )
        {
            return h.c;
        }

        return null;
    }

    private static String a()
    {
        // nextInt(89999999) gives 0 to 89999998, so the result runs from 10000000 to 99999998 and
        // always has eight digits.
        return Integer.toString( 10000000 + b.nextInt( 89999999 ) );
    }

    private static String a(long videoPlaybackSeconds)
    {
        // Ensure that video playback timestamp is positive
        if ( videoPlaybackSeconds > 0 )
        {
            // Hours are not reduced, while minutes and seconds are taken modulo 60; for 3725
            // seconds this gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds.
            long hours = TimeUnit.SECONDS.toHours( videoPlaybackSeconds );
            long minutes = TimeUnit.SECONDS.toMinutes( videoPlaybackSeconds ) % TimeUnit.MINUTES.toSeconds( 1 );
            long seconds = videoPlaybackSeconds % TimeUnit.MINUTES.toSeconds( 1 );

            return String.format( NativeStrings.decode(""), hours, minutes, seconds );
        }

        // Reached for zero, since the caller already excludes negative values.
        return NativeStrings.decode("");
    }

    /**
     * Get the value of a child node of the last item.
     *
     * @return Value of that node, null otherwise.
     */
    public static String a(g adResponse)
    {
        if ( adResponse == null )
        {
            // A null response is rejected with an exception rather than returning null.
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }

        List<ga> ads = adResponse.b();
        int ads_size = adResponse.b().size();
        if ( ads_size > 0 )
        {
            // Only the last element of the list is inspected; earlier elements are ignored.
            ga lastNode = ads.get( ads_size - 1 ).c( NativeStrings.decode("") );
            if ( lastNode != null )
                return lastNode.c();
        }
        return null;
    }
    /**
     * Retrieves a string value within a node, returning defaultValue if not found.
     */
    public static String a(ga parentNode, String nodeName, String defaultValue)
    {
        // The default is returned both when the lookup finds nothing and when the found value
        // fails fy.isValidString.
        ga node = parentNode.b( nodeName );
        if ( node != null )
        {
            String value = node.c();
            if ( fy.isValidString( value ) )
            {
                return value;
            }
        }

        return defaultValue;
    }

    // Collects all postbacks to a set.
    private static Set<l> a(g response, AppLovinSdk sdk)
    {
        if ( response != null )
        {
            List<ga> ads = response.b();
            // A HashSet, so postbacks that are equal as l objects are kept once even if several
            // entries list them.
            Set<l> outcome = new HashSet<>( ads.size() );

            for ( ga nodeOrWrapper : ads )
            {
                // A second name is tried when the first finds nothing; if both fail, event nodes
                // are read straight from the entry itself.
                ga inlineNode = nodeOrWrapper.c( NativeStrings.decode("") );
                if ( inlineNode == null )
                    inlineNode = nodeOrWrapper.c( NativeStrings.decode("") );

                List<ga> eventNodes = inlineNode != null ? inlineNode.a( NativeStrings.decode("") )
                        : nodeOrWrapper.a( NativeStrings.decode("") );

                // The same set is passed through each round, so results from all entries build up
                // in one collection.
                outcome = a( outcome, eventNodes, response, sdk );
            }

            // Log all recorded postbacks
            sdk.getLogger().d( NativeStrings.decode(""), NativeStrings.decode("") + outcome.size() + NativeStrings.decode("") + outcome );

            return outcome;
        }

        // A null response gives null, which the dispatch method treats the same as an empty set.
        return null;
    }

    /**
     * A null source leaves the destination as it was; entries for which l.a returns null are
     * dropped.
     */
    private static Set<l> a(Set<l> destination, List<ga> source, g response, AppLovinSdk sdk)
    {
        if ( source != null )
        {
            for ( ga currentNode : source )
            {
                l parsed = l.a( currentNode, response, sdk );

                if ( parsed != null )
                    destination.add( parsed );
            }
        }
        return destination;
    }

    public static void a(g response,
                         AppLovinAdLoadListener adLoadListener,
                         h postbackType, int errorCode, AppLovinSdkImpl sdk)
    {
        // Only a null sdk throws; response must not be null because response.f() is read before
        // anything else.
        if ( sdk != null )
        {
            // The listener is told of the failure first, and only then are the response's
            // collected postbacks queued with the given type.
            fy.a( adLoadListener, response.f(), errorCode, sdk );
            n.a( a( response, sdk ), postbackType, sdk );
        }
        else
        {
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }
    }

    public static void a(ga parentNode,
                         Map<String, Set<l>> destination,
                         g response, AppLovinSdk sdk)
    {
        if ( sdk != null )
        {
            if ( parentNode != null )
            {
                if ( destination != null )
                {
                    ga postbacksNode = parentNode.b( NativeStrings.decode("") );
                    if ( postbacksNode != null )
                    {
                        List<ga> postbacks = postbacksNode.a( NativeStrings.decode("") );
                        if ( postbacks != null )
                        {
                            for ( ga currentNode : postbacks )
                            {
                                // The key is read from the node's b() map and cast to String, so a
                                // non-string value there would throw ClassCastException.
                                String key = (String) currentNode.b().get( NativeStrings.decode("") );

                                // Entries without a valid key are logged and skipped, while the
                                // loop goes on with the remaining nodes.
                                if ( fy.isValidString( key ) )
                                {
                                    l parsed = l.a( currentNode, response, sdk );

                                    if ( parsed != null )
                                    {
                                        // add to destination
                                        Set<l> existing = destination.get( key );
                                        if ( existing != null )
                                        {
                                            existing.add( parsed );
                                        }
                                        else
                                        {
                                            Set<l> sources = new HashSet<>();
                                            sources.add( parsed );
                                            destination.put( key, sources );
                                        }
                                    }
                                }
                                else
                                {
                                    sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode("") + currentNode );
                                }
                            }
                        }
                    }
                }
                else
                {
                    // A null destination or parent is only logged, so callers get no exception for
                    // those cases.
                    sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode("") );
                }
            }
            else
            {
                sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode("") );
            }
        }
        else
        {
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }
    }

    public static void a(List<ga> postbackNodes, Set<l> destination, g response, AppLovinSdk sdk)
    {
        if ( sdk != null )
        {
            if ( postbackNodes != null )
            {
                if ( destination != null )
                {
                    // Parsed postbacks are added to the caller's set in place; null results from
                    // l.a are skipped.
                    for ( ga currentNode : postbackNodes )
                    {
                        l parsed = l.a( currentNode, response, sdk );

                        if ( parsed != null )
                        {
                            destination.add( parsed );
                        }
                    }
                }
                else
                {
                    sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode("") );
                }
            }
            else
            {
                sdk.getLogger().e( NativeStrings.decode(""), NativeStrings.decode("") );
            }
        }
        else
        {
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }
    }

    public static void a(Set<l> postbacks, long playbackSeconds, Uri targetUrl, h postbackType, AppLovinSdkImpl sdk)
    {
        if ( sdk != null )
        {
            // A null or empty set queues nothing and raises no error.
            if ( postbacks != null && !postbacks.isEmpty() )
            {
                for ( l postback : postbacks )
                {
                    // URLs that fail to expand come back null and are skipped, so one bad URL does
                    // not stop the rest of the batch.
                    Uri postbackUrl = a( postback.b(), playbackSeconds, targetUrl, postbackType, sdk );
                    if ( postbackUrl != null )
                    {
                        // Each expanded URI is handed to the persistent postback manager as a
                        // string.
                        sdk.getPersistentPostbackManager().a( postbackUrl.toString(), null, false );
                    }
                }
            }

        }
        else
        {
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }
    }

    public static void a(Set<l> postbacks, h postbackType, AppLovinSdkImpl sdk)
    {
        // Passing -1 and null leaves the playback and target tokens unreplaced in every URL.
        a( postbacks, -1, null, postbackType, sdk );
    }

    public static void a(Set<l> postbacks, AppLovinSdkImpl sdk)
    {
        // Uses h.a as the postback type when the caller gives none.
        a( postbacks, -1, null, h.a, sdk );
    }

    public static boolean a(ga response)
    {
        if ( response != null )
        {
            // True only when the lookup by name finds something; a null response throws instead of
            // returning false.
            ga childNode = response.c( NativeStrings.decode("") );

            return ( childNode != null );
        }
        else
        {
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }

    }

    private static String b()
    {
        a.setTimeZone( TimeZone.getDefault() );
        // A new Date is formatted on each call, so every expansion carries the time it was built.
        return a.format( new Date() );
    }

    /**
     * Checks whether the ad has a non-empty entry list.
     *
     * @param ad Ad to query
     * @return true if the list holds at least one entry, false otherwise
     */
    public static boolean b(a ad)
    {
        if ( ad == null )
        {
            return false;
        }

        final o container = ad.a();
        if ( container != null )
        {
            final List<r> entries = container.a();
            // A list that is null or empty counts the same as a missing container.
            return entries != null && !entries.isEmpty();
        }

        return false;
    }

    public static boolean b(ga response)
    {
        if ( response != null )
        {
            // Same shape as a(ga) but looks up by its own decoded name.
            ga childNode = response.c( NativeStrings.decode("") );

            return ( childNode != null );
        }
        else
        {
            throw new IllegalArgumentException( NativeStrings.decode("") );
        }

    }

    /**
     * Checks whether the ad has a resource with a URI or a valid text value.
     *
     * @param ad Ad to query
     * @return true if such a resource exists, false otherwise
     */
    public static boolean c(a ad)
    {
        if ( ad == null )
        {
            return false;
        }

        final f media = ad.e();
        if ( media != null )
        {
            final i resource = media.b();
            // Either a non-null b() or a c() that passes fy.isValidString is enough for the
            // resource to count.
            return resource != null && ( resource.b() != null || fy.isValidString( resource.c() ) );
        }

        return false;
    }
}
