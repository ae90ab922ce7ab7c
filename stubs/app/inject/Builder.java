// Stand-in for the injection factory type of a library whose Dagger-style factory R8 merged into
// app/curve/ComponentFactory: build() makes one instance.
package app.inject;

public interface Builder {
    Object build();
}
