/*
 * Turns delimited text into name/value pairs with lowercase names, and joins pairs back into a
 * comma-separated string. parseList splits the input and passes each piece to parse, keeping only
 * the pairs it returns. parse either splits an entry at its first colon or, when the entry lacks
 * the marker string, looks up the whole lowercased entry in PluginRegistry.aliases. join calls
 * encode on each pair, so its output has the same name/value layout that encode writes.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class KeyValueSpec {
    private final String name;
    private final String value;

    /**
     * Throws when logger is null, even for empty input. Otherwise it returns a new ArrayList,
     * which is empty when AdUtils.isNonEmpty rejects the input, and which leaves out every entry
     * that parse turns down.
     */
    static Collection parseList(String plugins, Logger logger) {
        if (logger == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        } else {
            List<KeyValueSpec> plugin = new ArrayList<>();
            if (AdUtils.isNonEmpty(plugins)) {
                String[] parts = plugins.split(NativeStrings.ACFKO(""));

                for (String pluginStr : parts) {
                    KeyValueSpec eventSpec = parse(pluginStr, logger);
                    if (eventSpec != null) {
                        plugin.add(eventSpec);
                    }
                }
            }

            return plugin;
        }
    }

    static KeyValueSpec parse(String plugin, Logger logger) {
        if (!AdUtils.isNonEmpty(plugin)) {
            return null;
        } else {
            KeyValueSpec result;
            if (plugin.contains(NativeStrings.ACFKO(""))) {
                try {
                    // 58 is ':'
                    int separatorIndex = plugin.indexOf(58);
                    // indexOf gives -1 when there is no colon, so this check rejects that case as
                    // well as an empty key or an empty value. For "ab:" the index 2 equals length
                    // 3 minus 1 and is rejected, and ":b" gives 0, while "ab:c" gives key "ab" and
                    // value "c".
                    if (separatorIndex <= 0 || separatorIndex >= plugin.length() - 1) {
                        logger.verbose(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + plugin + NativeStrings.ACFKO(""));
                        return null;
                    } else {
                        String key = plugin.substring(0, separatorIndex).toLowerCase();
                        String context = plugin.substring(separatorIndex + 1, plugin.length());
                        return new KeyValueSpec(key, context);
                    }
                } catch (Throwable t) {
                    logger.error(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + plugin + NativeStrings.ACFKO(""), t);
                    return null;
                }
            } else {
                String lowerName = plugin.toLowerCase();
                // The alias value becomes the pair's value; an unknown name is logged at verbose
                // level and dropped.
                if (PluginRegistry.aliases.containsKey(lowerName)) {
                    result = new KeyValueSpec(lowerName, (String) PluginRegistry.aliases.get(lowerName));
                } else {
                    logger.verbose(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + plugin + NativeStrings.ACFKO(""));
                    result = null;
                }

                return result;
            }
        }
    }

    /**
     * Null or empty input returns the fixed string below rather than an empty builder result.
     */
    static String join(Collection events) {
        if (events != null && !events.isEmpty()) {
            StringBuilder sb = new StringBuilder();

            KeyValueSpec filter;
            for (Iterator iterator = events.iterator(); iterator.hasNext(); sb.append(',')) {
                filter = (KeyValueSpec) iterator.next();
                sb.append(filter.encode());
            }

            // The loop adds a comma after every pair, so this removes the last one: pairs that
            // encode to "a" and "b" build "a,b," and return "a,b".
            sb.setLength(sb.length() - 1);
            return sb.toString();
        } else {
            return NativeStrings.ACFKO("");
        }
    }

    /**
     * Only the name is lowercased, so pairs that differ only in the case of the name are equal,
     * while the case of the value still counts.
     */
    KeyValueSpec(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        } else if (value == null) {
            throw new IllegalArgumentException(NativeStrings.ACFKO(""));
        } else {
            this.name = name.toLowerCase();
            this.value = value;
        }
    }

    String encode() {
        return this.name + NativeStrings.ACFKO("") + this.value;
    }

    String getValue() {
        return this.value;
    }

    String getName() {
        return this.name;
    }

    public String toString() {
        return NativeStrings.ACFKO("") + this.encode() + NativeStrings.ACFKO("");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            KeyValueSpec that = (KeyValueSpec) o;
            if (this.name != null) {
                if (!this.name.equals(that.name)) {
                    return false;
                }
            } else if (that.name != null) {
                return false;
            }

            if (this.value != null) {
                if (!this.value.equals(that.value)) {
                    return false;
                }
            } else if (that.value != null) {
                return false;
            }

            return true;
        }
    }

    /**
     * Combines both fields the same way equals compares them, so equal pairs give equal hashes.
     */
    public int hashCode() {
        int result = this.name != null ? this.name.hashCode() : 0;
        result = 31 * result + (this.value != null ? this.value.hashCode() : 0);
        return result;
    }
}
