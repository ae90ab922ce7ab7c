// Stand-in for the object built by the Dagger-style factory merged into app/curve/ComponentFactory:
// it holds the three parts the factory builds.
package app.component;

import app.settings.Settings;

public final class Component {
    public final ComponentSource source;
    public final CacheEntry cache;
    public final Settings settings;

    public Component(ComponentSource source, CacheEntry cache, Settings settings) {
        this.source = source;
        this.cache = cache;
        this.settings = settings;
    }
}
