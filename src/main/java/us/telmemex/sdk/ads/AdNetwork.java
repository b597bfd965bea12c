package us.telmemex.sdk.ads;

import java.util.HashMap;
import java.util.Map;

// An ad network, named by the config; one instance per name, so networks compare with ==.
public final class AdNetwork {

    private static final Map<String, AdNetwork> NETWORKS = new HashMap<>();

    private final String name;

    private AdNetwork(String name) {
        this.name = name;
    }

    public static synchronized AdNetwork forName(String name) {
        AdNetwork network = NETWORKS.get(name);
        if (network == null) {
            network = new AdNetwork(name);
            NETWORKS.put(name, network);
        }
        return network;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
