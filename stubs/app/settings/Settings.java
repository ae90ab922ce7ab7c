// Stand-in for one part of the Component built by the factory merged into app/curve/ComponentFactory
// (no members are used).
package app.settings;

public interface Settings {
}
