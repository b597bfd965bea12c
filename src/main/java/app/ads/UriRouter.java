/*
 * Builds an ad view model from a RequestBuilder and answers queries about the chosen media file,
 * the click-through link and sets of URLs. The VastAd rules and the Envelope group may each be
 * null, and every accessor that reads them checks for that first. The media file is picked from
 * the rules by an AdPosition chosen from a retry-count setting. URL sets are picked by Kind: some
 * are stored as given, some come from rules or group, and tracking URLs are merged from an
 * event-name map. equals and hashCode both combine the superclass state with all seven fields.
 */
package app.ads;

import android.net.Uri;

import app.delegate.NativeStrings;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告资源路由器（UriRouter）
 * <p>
 * 继承自 StyleProperties。
 * 持有 VAST 规则集、媒体组与 URL 集合，负责媒体文件选择，
 * 并按类别检索事件追踪 URL。
 *
 * @see RequestBuilder 构建器
 * @see VastAd VAST 规则集
 */
public class UriRouter extends StyleProperties {
    /**
     * Taken from the builder's appId, listener and adUnitId. In this class they are read only by
     * equals, hashCode and toString.
     */
    private final String label;
    private final UnitKey source;
    private final String extraIds;

    /** VAST 规则集 */
    private final VastAd rules;
    /** 媒体组 */
    private final Envelope group;
    /** 主 URL 集合 */
    private final Set primaryUrls;
    /** 排除集合 */
    private final Set excluded;

    /**
     * 构造函数（从 RequestBuilder）
     * <p>调用 StyleProperties 父类构造</p>
     */
    UriRouter(RequestBuilder builder) {
        // Fields are taken from the builder as they stand, with no null checks, so later methods
        // must guard rules, group and the sets themselves.
        super(builder.context, builder.headers, builder.params, builder.sizeFilter);
        this.label = builder.appId;
        this.source = builder.listener;
        this.extraIds = builder.adUnitId;
        this.rules = builder.format;
        this.group = builder.adUnit;
        this.primaryUrls = builder.keywords;
        this.excluded = builder.modules;
    }

    /**
     * 获取媒体组中的 URL 集合
     */
    private Set getPrimaryUrls() {
        // Kind.GROUP is answered here with the group's pending keys, not with the primaryUrls
        // field. With no group the result is an immutable empty set.
        return (this.group != null)
                ? group.getPendingKeys()
                : Collections.emptySet();
    }

    /**
     * 获取 VAST 规则中的 URL 集合
     */
    private Set getSecondaryUrls() {
        // Kind.RULES answers with the rules' impressions, or an immutable empty set when there are
        // no rules.
        return (this.rules != null)
                ? rules.getImpressions()
                : Collections.emptySet();
    }

    /**
     * 按设置中的索引选择 AdPosition，越界时返回默认值
     */
    private AdPosition selectMode() {
        AdPosition[] modes = AdPosition.all();
        // The retry count is used as an index. If all() returned three positions, a count of 2
        // picks modes[2], and a count of 3 or -1 falls back to DEFAULT.
        int step = new SettingsReader(tracker).getRetryCount();
        return (step >= 0 && step < modes.length)
                ? modes[step]
                : AdPosition.DEFAULT;
    }

    /**
     * 收集指定事件类别的追踪 URL
     *
     * @param scope      追踪范围（VAST 规则集/媒体组）
     * @param category   事件类别列表
     * @return 追踪 URL 的不可修改集合
     */
    private Set collectFor(Scope scope, String[] category) {
        // A null or empty category list returns early, before any scope is looked at.
        if ( category == null || category.length <= 0 ) {
            return Collections.emptySet();
        }

        Map trackingMap = null;

        // A scope whose source object is null leaves trackingMap null, so the result is an empty
        // set.
        if ( scope == Scope.RULES && this.rules != null ) {
            trackingMap = this.rules.getTrackingEvents();
        } else if ( scope == Scope.GROUP && this.group != null ) {
            trackingMap = this.group.getExtras();
        }

        Set relevant = new HashSet();
        if ( trackingMap != null && !trackingMap.isEmpty() ) {
            // Names that are missing from the map are skipped. A URL listed under several names
            // appears once, because the result is a HashSet. Each map value is cast to Collection.
            for (String eventName : category) {
                if (trackingMap.containsKey(eventName)) {
                    relevant.addAll((Collection) trackingMap.get(eventName));
                }
            }
        }

        // Callers get a read-only view and cannot change the collected set.
        return Collections.unmodifiableSet(relevant);
    }

    /**
     * 静态工厂方法：获取 RequestBuilder 实例
     *
     * @return 新的 RequestBuilder 实例
     */
    public static RequestBuilder builder() {
        return new RequestBuilder();
    }

    /**
     * 获取所选媒体文件的 URI
     *
     * @return Uri，可能为 null
     */
    @Override
    public Uri getImageUri2() {
        // Null when there are no rules or when no media file fits the current position.
        ResourceRef info = getInfo();
        return (info != null) ? info.getUri() : null;
    }

    /**
     * 返回所选媒体文件的标志，无媒体文件时为 false
     */
    @Override
    public boolean hashKey() {
        ResourceRef info = getInfo();
        // False both when no media file is chosen and when the chosen one is not HTML.
        return (info != null) ? info.isHtml() : false;
    }

    /**
     * 读取样式中的布尔开关（默认 true）
     *
     * @param tracker 日志追踪器
     * @return 开关值
     */
    public boolean checkAccess(Tracker tracker) {
        // True is passed to JsonUtils as the default value for this flag.
        return JsonUtils.getBoolean(this.styleJson, NativeStrings.decode(""), Boolean.valueOf(true), tracker);
    }

    /**
     * 从 VAST 规则中获取媒体文件信息（按当前选择模式）
     *
     * @return MediaFile，可能为 null
     */
    public ResourceRef getInfo() {
        // selectMode runs on each call, so the setting is read again every time. getImageUri2 and
        // hashKey each trigger their own read.
        return (this.rules != null)
                ? this.rules.pickMediaFile(selectMode())
                : null;
    }

    /**
     * 获取 VAST 规则集中的 Uri
     *
     * @return Uri，可能为 null
     */
    @Override
    public Uri getLinkUri2() {
        return (this.rules != null) ? this.rules.getClickThrough() : null;
    }

    /**
     * 获取 VAST 规则集
     */
    public VastAd getRules() {
        return this.rules;
    }

    // ===== Object 方法 =====

    /**
     * 比较两个 UriRouter 是否相等（按 label + extraIds + source 等）
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UriRouter)) return false;
        // The superclass state must match as well, before any field of this class is compared.
        if (!super.equals(obj)) return false;

        UriRouter other = (UriRouter) obj;

        if (this.label != null ? !this.label.equals(other.label) : other.label != null)
            return false;
        if (this.extraIds != null ? !this.extraIds.equals(other.extraIds) : other.extraIds != null)
            return false;
        if (this.source != null ? !this.source.equals(other.source) : other.source != null)
            return false;
        if (this.rules != null ? !this.rules.equals(other.rules) : other.rules != null)
            return false;
        if (this.group != null ? !this.group.equals(other.group) : other.group != null)
            return false;
        if (this.primaryUrls != null ? !this.primaryUrls.equals(other.primaryUrls) : other.primaryUrls != null)
            return false;
        if (this.excluded != null ? !this.excluded.equals(other.excluded) : other.excluded != null)
            return false;

        return true;
    }

    /**
     * 计算哈希码
     */
    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, in the same order, with the usual multiplier of
        // 31. A field added to equals must also be added here, or equal objects could get
        // different hashes.
        int result = super.hashCode();
        result = 31 * result + (this.label != null ? this.label.hashCode() : 0);
        result = 31 * result + (this.extraIds != null ? this.extraIds.hashCode() : 0);
        result = 31 * result + (this.source != null ? this.source.hashCode() : 0);
        result = 31 * result + (this.rules != null ? this.rules.hashCode() : 0);
        result = 31 * result + (this.group != null ? this.group.hashCode() : 0);
        result = 31 * result + (this.primaryUrls != null ? this.primaryUrls.hashCode() : 0);
        result = 31 * result + (this.excluded != null ? this.excluded.hashCode() : 0);
        return result;
    }

    /**
     * 判断 VAST 规则集是否提供 Uri
     *
     * @return true=getLinkUri2() 非 null
     */
    @Override
    public boolean isFocusable() {
        // True only when rules exist and they return a click-through URI.
        return getLinkUri2() != null;
    }

    /**
     * 生成字符串表示
     */
    @Override
    public String toString() {
        return NativeStrings.decode("") +
                this.label + "" + NativeStrings.decode("") +
                this.extraIds + "" + NativeStrings.decode("") +
                this.source + NativeStrings.decode("") +
                this.rules + NativeStrings.decode("") +
                this.group + NativeStrings.decode("") +
                this.primaryUrls + NativeStrings.decode("") +
                this.excluded + "";
    }

    /**
     * 解析目标 URL（将模板中的占位符替换为编码后的值）
     *
     * @param arg 替换用的参数，可为 null
     * @return 解析后的最终 URL 字符串
     */
    public String resolveUrl(String arg) {
        // Any Throwable raised while resolving is logged as a warning, and the method then returns
        // the fallback string below.
        try {
            String template = JsonUtils.getString(this.styleJson,
                    NativeStrings.decode(""), NativeStrings.decode(""), this.tracker);
            // An empty template skips all substitution and goes straight to the fallback return.
            if (AdUtils.isNotEmpty(template)) {
                String defaultLink = getClickUrl();

                // The click URL from the superclass is URL-encoded before it replaces the first
                // placeholder.
                String encoded = AdUtils.urlEncode(defaultLink);
                String replaced = template.replace(NativeStrings.decode(""), encoded);

                // A non-empty arg is encoded into the second placeholder. Otherwise that
                // placeholder is replaced with a fixed decoded string.
                if (AdUtils.isNotEmpty(arg)) {
                    String encoded2 = AdUtils.urlEncode(arg);
                    replaced = replaced.replace(NativeStrings.decode(""), encoded2);
                } else {
                    replaced = replaced.replace(NativeStrings.decode(""), NativeStrings.decode(""));
                }
                return replaced.toString();
            }
        } catch (Throwable t) {
            this.tracker.getLogger().warn(NativeStrings.decode(""), NativeStrings.decode(""), t);
        }

        return NativeStrings.decode("");
    }


    public Set getUrls(Kind kidn, String argt) {
        // The value is wrapped in a one-element array, so collectFor's null check does not apply.
        // A null argt becomes a single null element.
        return getUrls(kidn, new String[]{argt});
    }

    public Set getUrls(Kind kidn, String[] argt) {
        this.tracker.getLogger()
                .info(NativeStrings.decode(""), NativeStrings.decode("") + kidn + NativeStrings.decode("") + argt + NativeStrings.decode(""));
        // PRIMARY and EXCLUDED return the stored sets as they are, and the other kinds are
        // computed. An unmatched kind is logged at debug level and gets an empty set.
        if (kidn == Kind.PRIMARY) {
            return this.primaryUrls;
        }
        if (kidn == Kind.RULES) {
            return getSecondaryUrls();
        }
        if (kidn == Kind.GROUP) {
            return getPrimaryUrls();
        }
        if (kidn == Kind.RULES_TRACKING) {
            return collectFor(Scope.RULES, argt);
        }
        if (kidn == Kind.GROUP_TRACKING) {
            return collectFor(Scope.GROUP, argt);
        }
        if (kidn == Kind.EXCLUDED) {
            return excluded;
        }
        this.tracker.getLogger()
                .debug(NativeStrings.decode(""), NativeStrings.decode("") + kidn + NativeStrings.decode("") + argt + NativeStrings.decode(""));
        return Collections.emptySet();
    }


    @Override
    public boolean isExpired() {
        boolean isExp = false;
        // The result is true only when the rules have a non-empty media-file list. Null rules, or
        // a null or empty list, give false.
        if (this.rules != null) {
            List adlist = this.rules.getMediaFiles();
            if (adlist != null && adlist.size() > 0) {
                isExp = true;
            }
        }
        return isExp;
    }

    /**
     * 读取样式中的布尔开关（默认 true）
     *
     * @param tracker 日志追踪器
     * @return 开关值
     */
    public boolean isAllowed(Tracker tracker) {
        // True is passed to JsonUtils as the default value, as in checkAccess.
        return JsonUtils.getBoolean(this.styleJson, NativeStrings.decode(""), Boolean.valueOf(true), tracker);
    }


    public Envelope getGroup() {
        // Returns the stored group as it is, which may be null.
        return group;
    }
}
