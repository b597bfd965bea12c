package app.ads;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/** A VAST ad response: its spec, its JSON, and the VAST documents read so far (wrappers first). */
public class ActionParams
{
  private static final List<String> DEFAULT_MIME_TYPES = Arrays.asList(new String[] { NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode("") });
  protected List<TreeNode> events;
  private final AdListener3 spec;
  private final JSONObject responseJson;
  private final JSONObject adJson;
  private final long createdAt;

  public ActionParams(AdListener3 spec, JSONObject responseJson, JSONObject adJson)
  {
    this.spec = spec;
    this.responseJson = responseJson;
    this.adJson = adJson;
    this.events = new ArrayList<>();
    this.createdAt = System.currentTimeMillis();
  }

  public int getAttempts()
  {
    return this.events.size();
  }

  public List<TreeNode> getNodes()
  {
    return this.events;
  }

  public JSONObject getResponseJson()
  {
    return this.responseJson;
  }

  public JSONObject getAdJson()
  {
    return this.adJson;
  }

  public long getTimestamp()
  {
    return this.createdAt;
  }

  public AdListener3 getAdObject()
  {
    return this.spec;
  }

  public List<String> getMimeTypes()
  {
    String types = JsonUtils.getString(this.responseJson, NativeStrings.decode(""), null, null);
    if (AdUtils.isNonEmpty(types)) {
      return Arrays.asList(types.split(NativeStrings.decode("")));
    }
    return DEFAULT_MIME_TYPES;
  }
}
